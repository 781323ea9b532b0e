/*
 * A calendar schedule entry, read from server JSON by parse and parcelled between screens. parse
 * maps the JSON milliseconds to Calendar objects and the constant names to the Category and
 * TimeType enums, keeping missing or null values as null. The parcel constructor and writeToParcel
 * must keep the same order of the eighteen fields. Category also supplies each entry's label,
 * icons and text color.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * A schedule (one calendar entry) and its page. In JSON, startTime and endTime are milliseconds,
 * category and timeType are constant names.
 */
public class ScheduleDTO implements Parcelable {

	/** Also the literal key that ScheduleListBaseActivity.onNewIntent reads. */
	public static final String CLASS_NAME = "ScheduleDTO";

	/**
	 * Each category holds a label string, a white icon, a colored icon and an ARGB text color.
	 */
	public enum Category {
		Broadcast(R.string.scheduleCategoryBroadcast, R.drawable.icon_schedule_broadcast_white, R.drawable.icon_schedule_broadcast_color, 0xFF3F51B5),
		Concert(R.string.scheduleCategoryConcert, R.drawable.icon_schedule_concert_white, R.drawable.icon_schedule_concert_color, 0xFFE91E63),
		Event(R.string.scheduleCategoryEvent, R.drawable.icon_schedule_event_white, R.drawable.icon_schedule_event_color, 0xFF43A047),
		Etc(R.string.scheduleCategoryEtc, R.drawable.icon_schedule_etc_white, R.drawable.icon_schedule_etc_color, 0xFFFB8C00);

		private final int stringId;
		private final int whiteIconId;
		private final int colorIconId;
		private final int textColorCode;

		/**
		 * The resource ids come from the library's R class, so a category changes its look only
		 * through these arguments.
		 */
		Category(int stringId, int whiteIconId, int colorIconId, int textColorCode) {
			this.stringId = stringId;
			this.whiteIconId = whiteIconId;
			this.colorIconId = colorIconId;
			this.textColorCode = textColorCode;
		}

		public int getStringId() {
			return stringId;
		}

		public int getWhiteIconId() {
			return whiteIconId;
		}

		public int getColorIconId() {
			return colorIconId;
		}

		/** ARGB */
		public int getTextColorCode() {
			return textColorCode;
		}
	}

	/**
	 * Parsed from the JSON by exact, case-sensitive constant name.
	 */
	public enum TimeType {
		UnKnown, AllDay,
		/** a set start and end time */
		Time
	}

	/** the schedule's id; 0 for one not yet stored */
	public int pageIndex;
	public int artistID;
	public Calendar startTime;
	public Calendar endTime;
	public TimeType timeType;
	public Category category;
	public String title;
	/** the members who attend, as written */
	public String attendMems;
	public String place;
	public String description;
	public int replyCount;
	public int cheerCount;
	public int shareCount;
	/** the writer */
	public int userIndex;
	public String userName;
	public String userImg;
	/** an edit carries the revision it started from */
	public int revision;
	/** 0 = pending, 1 = approved */
	public int status;

	public ScheduleDTO() {
	}

	/**
	 * Calendars and enums go through Java serialization, so a null one reads back as null, as do
	 * the nullable strings.
	 */
	protected ScheduleDTO(Parcel in) {
		pageIndex = in.readInt();
		artistID = in.readInt();
		startTime = (Calendar) in.readSerializable();
		endTime = (Calendar) in.readSerializable();
		timeType = (TimeType) in.readSerializable();
		category = (Category) in.readSerializable();
		title = in.readString();
		attendMems = in.readString();
		place = in.readString();
		description = in.readString();
		replyCount = in.readInt();
		cheerCount = in.readInt();
		shareCount = in.readInt();
		userIndex = in.readInt();
		userName = in.readString();
		userImg = in.readString();
		revision = in.readInt();
		status = in.readInt();
	}

	/**
	 * Missing times, enums and texts stay null (the screens hide what is null). An unknown
	 * category or timeType name throws IllegalArgumentException.
	 */
	public static ScheduleDTO parse(JSONObject json) {
		ScheduleDTO dto = new ScheduleDTO();
		// The ints use optInt, so a missing key gives 0, which leaves pageIndex at 0 for an entry
		// not yet stored.
		dto.pageIndex = json.optInt("pageIndex");
		dto.artistID = json.optInt("artistID");
		dto.startTime = calendar(json, "startTime");
		dto.endTime = calendar(json, "endTime");
		// isNull is true for both a missing key and JSON null, and then the value stays null; any
		// other value must be an exact constant name, such as "AllDay", or valueOf throws.
		dto.timeType = json.isNull("timeType") ? null : TimeType.valueOf(json.optString("timeType"));
		dto.category = json.isNull("category") ? null : Category.valueOf(json.optString("category"));
		dto.title = string(json, "title");
		dto.attendMems = string(json, "attendMems");
		dto.place = string(json, "place");
		dto.description = string(json, "description");
		dto.replyCount = json.optInt("replyCount");
		dto.cheerCount = json.optInt("cheerCount");
		dto.shareCount = json.optInt("shareCount");
		dto.userIndex = json.optInt("userIndex");
		dto.userName = string(json, "userName");
		dto.userImg = string(json, "userImg");
		dto.revision = json.optInt("revision");
		dto.status = json.optInt("status");
		return dto;
	}

	/**
	 * Turns milliseconds into a Calendar in the device's default time zone; for example, 0 gives
	 * the epoch instant shown in that zone.
	 */
	private static Calendar calendar(JSONObject json, String key) {
		if (json.isNull(key))
			return null;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(json.optLong(key));
		return c;
	}

	/**
	 * Gives null for a missing or null key, so the screens can hide the field, where optString
	 * alone would give a string.
	 */
	private static String string(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pageIndex);
		dest.writeInt(artistID);
		// Serializing the Calendar keeps its time zone along with the instant.
		dest.writeSerializable(startTime);
		dest.writeSerializable(endTime);
		dest.writeSerializable(timeType);
		dest.writeSerializable(category);
		dest.writeString(title);
		dest.writeString(attendMems);
		dest.writeString(place);
		dest.writeString(description);
		dest.writeInt(replyCount);
		dest.writeInt(cheerCount);
		dest.writeInt(shareCount);
		dest.writeInt(userIndex);
		dest.writeString(userName);
		dest.writeString(userImg);
		dest.writeInt(revision);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<ScheduleDTO> CREATOR = new Parcelable.Creator<ScheduleDTO>() {
		public ScheduleDTO createFromParcel(Parcel in) {
			return new ScheduleDTO(in);
		}

		public ScheduleDTO[] newArray(int size) {
			return new ScheduleDTO[size];
		}
	};
}
