/*
 * An image part of a message. It holds one ImageInfoDTO, which it parcels whole and sends to the
 * server as a nested object. fromJson builds it from server JSON.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import io.bluemoon.utils.JSonMessageUtil;

import org.json.JSONObject;

/**
 * An image part. JSON: {"type":202,"imageInfoDTO":{"url":...,"hasFrame":...}}.
 */
public class ContentImage implements Parcelable, Content {

	/** Never null after construction. */
	public ImageInfoDTO imageInfoDTO;

	public ContentImage() {
		// Gives the part an empty ImageInfoDTO so that the field is set from the start.
		this(new ImageInfoDTO());
	}

	public ContentImage(ImageInfoDTO imageInfoDTO) {
		this.imageInfoDTO = imageInfoDTO;
	}

	protected ContentImage(Parcel in) {
		imageInfoDTO = in.readParcelable(ImageInfoDTO.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(imageInfoDTO, flags);
	}

	@Override
	public JSONObject toJSONObject() {
		// Only url and hasFrame are sent, nested under "imageInfoDTO", the same shape that
		// fromJson reads back.
		return JSonMessageUtil.toJson("type", 202, "imageInfoDTO",
				JSonMessageUtil.toJson("url", imageInfoDTO.url, "hasFrame", imageInfoDTO.hasFrame));
	}

	/** A missing "imageInfoDTO" gives an empty ImageInfoDTO. */
	public static ContentImage fromJson(JSONObject json) {
		JSONObject info = json.optJSONObject("imageInfoDTO");
		// ImageInfoDTO.parse fills url and hasFrame from the nested object; a missing object falls
		// back to the no-arg constructor.
		return info == null ? new ContentImage() : new ContentImage(ImageInfoDTO.parse(info));
	}

	public static final Parcelable.Creator<ContentImage> CREATOR = new Parcelable.Creator<ContentImage>() {
		public ContentImage createFromParcel(Parcel in) {
			return new ContentImage(in);
		}

		public ContentImage[] newArray(int size) {
			return new ContentImage[size];
		}
	};

	@Override
	public int getViewType() {
		return 202;
	}
}
