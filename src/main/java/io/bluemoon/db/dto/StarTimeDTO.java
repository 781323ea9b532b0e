/*
 * One star-time slot of an artist: a set time with a label, parcelled between screens.
 * isEndStarTime compares the slot with the current clock, and getYyyyMMddHHmm formats it in the
 * slot's own time zone. The time field has no setter, so only the constructor and the parcel set
 * it.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One star-time slot of an artist: a local time made from the artist's birthday.
 */
public class StarTimeDTO implements Parcelable {

	public static final String NAME = "StarTimeDTO";

	public int artistPersonalID;
	public String starTimeText;
	private Calendar time;

	/**
	 * Only artistPersonalID, starTimeText and time are stored.
	 */
	public StarTimeDTO(String artistID, int artistPersonalID, int tagPresetID, String starTimeText, Calendar time) {
		this.artistPersonalID = artistPersonalID;
		this.starTimeText = starTimeText;
		this.time = time;
	}

	protected StarTimeDTO(Parcel in) {
		artistPersonalID = in.readInt();
		starTimeText = in.readString();
		// Reads back the full Calendar, time zone included, that writeToParcel serialized.
		time = (Calendar) in.readSerializable();
	}

	/** Whether the slot's time has come. */
	public boolean isEndStarTime() {
		// Becomes true once the current time reaches the slot's instant, and stays true after
		// that.
		return System.currentTimeMillis() >= time.getTimeInMillis();
	}

	/** The slot's time as "yyyyMMddHHmm", in the slot's time zone. */
	public String getYyyyMMddHHmm() {
		// Locale.US keeps ASCII digits whatever the device's locale is.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
		// Uses the slot's zone and not the device's, so the text shows the slot's own wall-clock
		// time; hour 21 and minute 5 end the text in "2105".
		f.setTimeZone(time.getTimeZone());
		return f.format(time.getTime());
	}

	public long getTimeInMillis() {
		return time.getTimeInMillis();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(artistPersonalID);
		dest.writeString(starTimeText);
		dest.writeSerializable(time);
	}

	public static final Parcelable.Creator<StarTimeDTO> CREATOR = new Parcelable.Creator<StarTimeDTO>() {
		public StarTimeDTO createFromParcel(Parcel in) {
			return new StarTimeDTO(in);
		}

		public StarTimeDTO[] newArray(int size) {
			return new StarTimeDTO[size];
		}
	};
}
