/*
 * A text content item with a style code that can move between components through a Parcel and be
 * converted to and from JSON. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package io.bluemoon.db.dto;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import io.bluemoon.utils.JSonMessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ContentText implements Parcelable, Content {
	public int style = 2;
	public String text = "";

	public ContentText() {
	}

	/**
	 * Reads text before style, matching the write order in writeToParcel; swapping either side
	 * corrupts both fields.
	 */
	protected ContentText(Parcel in) {
		text = in.readString();
		style = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeInt(style);
	}

	@Override
	public JSONObject toJSONObject() {
		return JSonMessageUtil.toTextJson(text, style);
	}

	public static ContentText fromJson(JSONObject json) throws JSONException {
		ContentText c = new ContentText();
		c.text = json.optString("text");
		// optInt gives 0 for a missing key, so parsed objects get style 0 rather than the field
		// default of 2.
		c.style = json.optInt("style");
		return c;
	}

	public static final Parcelable.Creator<ContentText> CREATOR = new Parcelable.Creator<ContentText>() {
		public ContentText createFromParcel(Parcel in) {
			return new ContentText(in);
		}

		public ContentText[] newArray(int size) {
			return new ContentText[size];
		}
	};

	@Override
	public int getViewType() {
		return 204;
	}

	@Override
	public String toString() {
		return "ContentText [text=" + text + ", style=" + style + "]";
	}
}
