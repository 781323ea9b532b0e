/*
 * Basic fandom info passed between screens as a Parcelable: an artist id, a name and a flag. The
 * parcel constructor and writeToParcel keep the same field order.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fandom a screen shows.
 */
public class FandomInfoBaseDTO implements Parcelable {

    /**
     * Holds the class name as a string constant.
     */
    public static final String CLASS_NAME = "FandomInfoBaseDTO";

    public String artistID;
    public String name;
    public boolean isMan;

    public FandomInfoBaseDTO() {
    }

    protected FandomInfoBaseDTO(Parcel in) {
        artistID = in.readString();
        name = in.readString();
        // The flag is written as an int, 1 for true and 0 for false, so only 1 reads back as true.
        isMan = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artistID);
        dest.writeString(name);
        dest.writeInt(isMan ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FandomInfoBaseDTO> CREATOR = new Creator<FandomInfoBaseDTO>() {
        @Override
        public FandomInfoBaseDTO createFromParcel(Parcel in) {
            return new FandomInfoBaseDTO(in);
        }

        @Override
        public FandomInfoBaseDTO[] newArray(int size) {
            return new FandomInfoBaseDTO[size];
        }
    };
}
