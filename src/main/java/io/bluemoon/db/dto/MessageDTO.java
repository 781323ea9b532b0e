/*
 * A timeline message: the shared base fields, counters, a like flag and an ordered list of content
 * parts. parse reads server JSON and hands the "contents" string to JSonMessageUtil, while parcels
 * carry all fields, with the parts written as a list. The helper methods scan the parts in order
 * to find the first image or text for list rows. The parcel constructor and writeToParcel must
 * match field for field.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.recyclerView.IViewType;

import io.bluemoon.utils.JSonMessageUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A timeline message: the base fields, its counts and its contents (text, image, video link,
 * voice, schedule parts, in order). As a timeline row its view type is 100.
 */
public class MessageDTO extends MessageBaseDTO implements Parcelable, IViewType {

	/** GMT, "yyyy-MM-dd HH:mm:ss" */
	public String registTime;
	public int replyCount;
	public int likeCount;
	public int shareCount;
	/** 1 for a star SNS post */
	public int starID;
	/** the local alarm setting for its comments: -1 = off, 1 = on, 0 = never set */
	public int alarmStatus;
	/** whether the signed-in user likes it */
	public boolean isLiked;
	/**
	 * Final, so the list is never replaced; callers change it only through the add and clear
	 * methods or through the list that getContents returns.
	 */
	private final ArrayList<Content> contents = new ArrayList<Content>();

	public MessageDTO() {
	}

	/**
	 * After the base fields the order is registTime, the counts, starID, alarmStatus, the like
	 * flag and then the parts, the same order as writeToParcel.
	 */
	protected MessageDTO(Parcel in) {
		super(in);
		registTime = in.readString();
		replyCount = in.readInt();
		likeCount = in.readInt();
		shareCount = in.readInt();
		starID = in.readInt();
		alarmStatus = in.readInt();
		isLiked = in.readInt() == 1;
		// Each part comes back as its own class through its CREATOR, found with the given class
		// loader.
		in.readList(contents, Content.class.getClassLoader());
	}

	/**
	 * Reads the base fields, the counts, isLiked and "contents" (an array of content objects, see
	 * JSonMessageUtil). alarmStatus is local and is not read.
	 */
	public static MessageDTO parse(JSONObject json) {
		MessageDTO dto = new MessageDTO();
		dto.readBase(json);
		dto.registTime = json.optString("registTime");
		dto.replyCount = json.optInt("replyCount");
		dto.likeCount = json.optInt("likeCount");
		dto.shareCount = json.optInt("shareCount");
		dto.starID = json.optInt("starID");
		dto.isLiked = json.optBoolean("isLiked");
		// The fallback of null means a missing "contents" key passes null rather than "".
		JSonMessageUtil.parseContentsFromServerMessageContent(dto, json.optString("contents", null));
		return dto;
	}

	public ArrayList<Content> getContents() {
		// Returns the live list itself, so a change made through it changes the message.
		return contents;
	}

	public void addContent(Content content) {
		contents.add(content);
	}

	public void addAllContents(ArrayList<Content> arr) {
		contents.addAll(arr);
	}

	public void clearContents() {
		contents.clear();
	}

	/** The first image part, or null. */
	public ContentImage getFirstImage() {
		// Scans in list order, so with parts [text, image A, image B] it returns image A.
		for (Content c : contents)
			if (c instanceof ContentImage)
				return (ContentImage) c;
		return null;
	}

	/** The first image part's url, or null. */
	public String getFirstContentImageLink() {
		ContentImage image = getFirstImage();
		// Null when no image part exists; otherwise the url of the first image part.
		return image == null ? null : image.imageInfoDTO.url;
	}

	/** The first text part's text, or null. */
	public String getFirstText() {
		// Like getFirstImage, this returns only the first text part and ignores any later ones.
		for (Content c : contents)
			if (c instanceof ContentText)
				return ((ContentText) c).text;
		return null;
	}

	@Override
	public int getViewType() {
		return 100;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBase(dest);
		dest.writeString(registTime);
		dest.writeInt(replyCount);
		dest.writeInt(likeCount);
		dest.writeInt(shareCount);
		dest.writeInt(starID);
		// Although parse never reads alarmStatus, it does travel in parcels, so a local setting
		// survives being passed between screens.
		dest.writeInt(alarmStatus);
		dest.writeInt(isLiked ? 1 : 0);
		// Each part is written with its class, so every Content put in the list must be Parcelable
		// or writing fails.
		dest.writeList(contents);
	}

	public static final Parcelable.Creator<MessageDTO> CREATOR = new Parcelable.Creator<MessageDTO>() {
		public MessageDTO createFromParcel(Parcel in) {
			return new MessageDTO(in);
		}

		public MessageDTO[] newArray(int size) {
			return new MessageDTO[size];
		}
	};
}
