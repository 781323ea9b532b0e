/*
 * A content part that carries no fields and only marks a message as edited. It sends type 207 to
 * the server, and a parcel round trip rebuilds it from nothing.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import io.bluemoon.utils.JSonMessageUtil;

import org.json.JSONObject;

/**
 * Marks a message as edited. The server adds it; the writing screen shows no box for it.
 */
public class ContentEdited implements Parcelable, Content {

	public ContentEdited() {
	}

	@Override
	public int getViewType() {
		return 207;
	}

	@Override
	public JSONObject toJSONObject() {
		return JSonMessageUtil.toJson("type", 207);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The mark has no fields; its class alone is the information.
	}

	public static final Parcelable.Creator<ContentEdited> CREATOR = new Parcelable.Creator<ContentEdited>() {
		public ContentEdited createFromParcel(Parcel in) {
			// Nothing was written, so nothing is read; a fresh instance is the whole value.
			return new ContentEdited();
		}

		public ContentEdited[] newArray(int size) {
			return new ContentEdited[size];
		}
	};
}
