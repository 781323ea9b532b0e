package io.bluemoon.db.dto;

import android.support.v7.recyclerView.IViewType;

import org.json.JSONObject;

/**
 * One part of a message. The view type names the kind: 202 image, 203 schedule, 204 text,
 * 205 voice, 206 YouTube link, 207 edited mark. Every implementation is also Parcelable, so a
 * MessageDTO can carry its contents.
 */
public interface Content extends IViewType {

	/**
	 * The part as sent to the server: "type" (the view type) plus the part's fields.
	 */
	JSONObject toJSONObject();
}
