/*
 * Carries a user's page data (index, image link, name, artist id) between Android components as a
 * Parcelable; CREATOR rebuilds it through the parcel constructor.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user whose page is opened.
 */
public class UserPageInfoDTO implements Parcelable {

	public static final String NAME = "UserPageInfoDTO";

	public int userIndex;
	public String imgUrl;
	public String name;
	public String artistID;

	public UserPageInfoDTO() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, since a Parcel carries no
	 * field names; reordering either side mixes up the three strings.
	 */
	protected UserPageInfoDTO(Parcel in) {
		userIndex = in.readInt();
		imgUrl = in.readString();
		name = in.readString();
		artistID = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userIndex);
		dest.writeString(imgUrl);
		dest.writeString(name);
		dest.writeString(artistID);
	}

	public static final Parcelable.Creator<UserPageInfoDTO> CREATOR = new Parcelable.Creator<UserPageInfoDTO>() {
		public UserPageInfoDTO createFromParcel(Parcel in) {
			return new UserPageInfoDTO(in);
		}

		public UserPageInfoDTO[] newArray(int size) {
			return new UserPageInfoDTO[size];
		}
	};
}
