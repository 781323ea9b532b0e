/*
 * A schedule part of a message. It holds a page id and, when the server sends it, the full
 * schedule. fromJson reads both from server JSON, parcels carry both, and toJSONObject sends only
 * a page id.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import io.bluemoon.utils.JSonMessageUtil;

import org.json.JSONObject;

/**
 * A schedule part. JSON: {"type":203,"pageID":...}; the server may add the schedule itself as
 * "scheduleDTO" so a row can show it.
 */
public class ContentSchedule implements Parcelable, Content {

	/** The schedule when known; null when only its page is (e.g. from a push). */
	public ScheduleDTO scheduleDTO;
	private int pageID;

	public ContentSchedule() {
	}

	protected ContentSchedule(Parcel in) {
		// Reads in the order that writeToParcel writes: the schedule first, then the page id.
		scheduleDTO = in.readParcelable(ScheduleDTO.class.getClassLoader());
		pageID = in.readInt();
	}

	/** The schedule's page index. */
	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(scheduleDTO, flags);
		dest.writeInt(pageID);
	}

	/** A set scheduleDTO wins over setPageID. */
	@Override
	public JSONObject toJSONObject() {
		// With scheduleDTO.pageIndex 42 and setPageID(7), "pageID" is sent as 42; with no
		// scheduleDTO it is 7.
		return JSonMessageUtil.toJson("type", 203, "pageID", scheduleDTO != null ? scheduleDTO.pageIndex : pageID);
	}

	public static ContentSchedule fromJson(JSONObject json) {
		ContentSchedule c = new ContentSchedule();
		// A missing "pageID" gives 0.
		c.pageID = json.optInt("pageID");
		JSONObject schedule = json.optJSONObject("scheduleDTO");
		// With no "scheduleDTO" object the schedule stays null and only the page id is known.
		if (schedule != null)
			c.scheduleDTO = ScheduleDTO.parse(schedule);
		return c;
	}

	public static final Parcelable.Creator<ContentSchedule> CREATOR = new Parcelable.Creator<ContentSchedule>() {
		public ContentSchedule createFromParcel(Parcel in) {
			return new ContentSchedule(in);
		}

		public ContentSchedule[] newArray(int size) {
			return new ContentSchedule[size];
		}
	};

	@Override
	public int getViewType() {
		return 203;
	}
}
