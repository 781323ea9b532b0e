/*
 * A YouTube link part of a message. It carries one string through JSON and through parcels, and
 * the getter and setter give access to it.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import io.bluemoon.utils.JSonMessageUtil;

import org.json.JSONObject;

/**
 * A YouTube video link. JSON: {"type":206,"youtubeLink":...}.
 */
public class ContentYoutube implements Parcelable, Content {

	private String youtubeLink;

	public ContentYoutube() {
	}

	protected ContentYoutube(Parcel in) {
		// A null link is written and read back as null.
		youtubeLink = in.readString();
	}

	public String getYoutubeLink() {
		return youtubeLink;
	}

	public void setYoutubeLink(String youtubeLink) {
		this.youtubeLink = youtubeLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(youtubeLink);
	}

	@Override
	public JSONObject toJSONObject() {
		return JSonMessageUtil.toJson("type", 206, "youtubeLink", youtubeLink);
	}

	public static ContentYoutube fromJson(JSONObject json) {
		ContentYoutube c = new ContentYoutube();
		// A missing "youtubeLink" gives an empty string, not null.
		c.youtubeLink = json.optString("youtubeLink");
		return c;
	}

	public static final Parcelable.Creator<ContentYoutube> CREATOR = new Parcelable.Creator<ContentYoutube>() {
		public ContentYoutube createFromParcel(Parcel in) {
			return new ContentYoutube(in);
		}

		public ContentYoutube[] newArray(int size) {
			return new ContentYoutube[size];
		}
	};

	@Override
	public int getViewType() {
		return 206;
	}
}
