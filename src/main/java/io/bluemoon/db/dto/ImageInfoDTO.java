/*
 * An uploaded image's url and frame flag. It is parsed from JSON by parse and parcelled in a fixed
 * order, so ImageInfoDTO can nest inside comments and image parts.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An uploaded image.
 */
public class ImageInfoDTO implements Parcelable {

	public String url;
	/** whether the image was framed on upload */
	public boolean hasFrame;

	public ImageInfoDTO() {
	}

	protected ImageInfoDTO(Parcel in) {
		url = in.readString();
		// Stored as 1 or 0 in the parcel, the same as writeToParcel writes it.
		hasFrame = in.readInt() == 1;
	}

	public static ImageInfoDTO parse(JSONObject json) {
		ImageInfoDTO dto = new ImageInfoDTO();
		dto.url = json.optString("url");
		// A missing "hasFrame" gives false.
		dto.hasFrame = json.optBoolean("hasFrame");
		return dto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(hasFrame ? 1 : 0);
	}

	public static final Parcelable.Creator<ImageInfoDTO> CREATOR = new Parcelable.Creator<ImageInfoDTO>() {
		public ImageInfoDTO createFromParcel(Parcel in) {
			return new ImageInfoDTO(in);
		}

		public ImageInfoDTO[] newArray(int size) {
			return new ImageInfoDTO[size];
		}
	};
}
