/*
 * Holds one gallery image's data, built from JSON by parse or rebuilt from a Parcel so it can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with the same types. CREATOR is the entry point Android uses to
 * unparcel it.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A picture of the gallery, with who committed and who categorized it.
 */
public class ArtistImageDTO implements Parcelable {

	public static final String CLASS_NAME = "ArtistImageDTO";

	public long imageIndex;
	public String url;
	public int commiterUserIndex;
	public String commiterPfUrl;
	public String commiterName;
	public int categorizerUserIndex;
	public String categorizerPfUrl;
	public String categorizerName;
	public int likeCount;
	public int shareCount;
	public int replyCount;
	/** whether the signed-in user likes it */
	public boolean isLiked;

	public ArtistImageDTO() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one without the other shifts every
	 * later field.
	 */
	protected ArtistImageDTO(Parcel in) {
		imageIndex = in.readLong();
		url = in.readString();
		commiterUserIndex = in.readInt();
		commiterPfUrl = in.readString();
		commiterName = in.readString();
		categorizerUserIndex = in.readInt();
		categorizerPfUrl = in.readString();
		categorizerName = in.readString();
		likeCount = in.readInt();
		shareCount = in.readInt();
		replyCount = in.readInt();
		// The boolean travels as an int, with 1 for true.
		isLiked = in.readInt() == 1;
	}

	/**
	 * Missing keys become 0, false or an empty string instead of throwing.
	 */
	public static ArtistImageDTO parse(JSONObject json) {
		ArtistImageDTO dto = new ArtistImageDTO();
		dto.imageIndex = json.optLong("imageIndex");
		dto.url = json.optString("url");
		dto.commiterUserIndex = json.optInt("commiterUserIndex");
		dto.commiterPfUrl = json.optString("commiterPfUrl");
		dto.commiterName = json.optString("commiterName");
		dto.categorizerUserIndex = json.optInt("categorizerUserIndex");
		dto.categorizerPfUrl = json.optString("categorizerPfUrl");
		dto.categorizerName = json.optString("categorizerName");
		dto.likeCount = json.optInt("likeCount");
		dto.shareCount = json.optInt("shareCount");
		dto.replyCount = json.optInt("replyCount");
		dto.isLiked = json.optBoolean("isLiked");
		return dto;
	}

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(imageIndex);
		dest.writeString(url);
		dest.writeInt(commiterUserIndex);
		dest.writeString(commiterPfUrl);
		dest.writeString(commiterName);
		dest.writeInt(categorizerUserIndex);
		dest.writeString(categorizerPfUrl);
		dest.writeString(categorizerName);
		dest.writeInt(likeCount);
		dest.writeInt(shareCount);
		dest.writeInt(replyCount);
		dest.writeInt(isLiked ? 1 : 0);
	}

	/**
	 * Android reads this static field by name to rebuild instances, and arrays of them, from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ArtistImageDTO> CREATOR = new Parcelable.Creator<ArtistImageDTO>() {
		public ArtistImageDTO createFromParcel(Parcel in) {
			return new ArtistImageDTO(in);
		}

		public ArtistImageDTO[] newArray(int size) {
			return new ArtistImageDTO[size];
		}
	};
}
