/*
 * A comment on a message or picture, read from server JSON by parse and passed between screens as
 * a Parcelable. The shared fields go through MessageBaseDTO's readBase and writeBase, and then the
 * comment's own text, time and optional image follow. The parcel constructor must read in exactly
 * the order that writeToParcel writes.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A comment on a message or a picture (parentID is what it belongs to). It may carry one image.
 */
public class CommentDTO extends MessageBaseDTO implements Parcelable {

	public String content;
	/** GMT, "yyyy-MM-dd HH:mm:ss" */
	public String registTime;
	/** the attached image, or null */
	public ImageInfoDTO imageInfoDTO;

	public CommentDTO() {
	}

	/**
	 * The base fields come first because writeToParcel calls writeBase before it writes anything
	 * else.
	 */
	protected CommentDTO(Parcel in) {
		super(in);
		content = in.readString();
		registTime = in.readString();
		imageInfoDTO = in.readParcelable(ImageInfoDTO.class.getClassLoader());
	}

	/** The image comes as an "imageInfoDTO" object. */
	public static CommentDTO parse(JSONObject json) {
		CommentDTO dto = new CommentDTO();
		dto.readBase(json);
		dto.content = json.optString("content");
		dto.registTime = json.optString("registTime");
		JSONObject image = json.optJSONObject("imageInfoDTO");
		// With no "imageInfoDTO" object the field stays null.
		if (image != null)
			dto.imageInfoDTO = ImageInfoDTO.parse(image);
		return dto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBase(dest);
		dest.writeString(content);
		dest.writeString(registTime);
		// A null image is written as null and read back as null.
		dest.writeParcelable(imageInfoDTO, flags);
	}

	public static final Parcelable.Creator<CommentDTO> CREATOR = new Parcelable.Creator<CommentDTO>() {
		public CommentDTO createFromParcel(Parcel in) {
			return new CommentDTO(in);
		}

		public CommentDTO[] newArray(int size) {
			return new CommentDTO[size];
		}
	};
}
