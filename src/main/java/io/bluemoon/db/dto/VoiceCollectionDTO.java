/*
 * Holds one voice collection entry, built from a server JSON object by parse or rebuilt from a
 * Parcel when passed between components. The parcel constructor and writeToParcel must list the
 * seven fields in the same order and with the same types.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A voice of the voice collection.
 */
public class VoiceCollectionDTO implements Parcelable {

	public static final String CLASS_NAME = "VoiceCollectionDTO";

	public long voiceCollectionID;
	public String imageLink;
	public int tagPresetID;
	public String audioLink;
	public String artistName;
	/** the uploader */
	public String userName;
	public String content;

	public VoiceCollectionDTO() {
	}

	protected VoiceCollectionDTO(Parcel in) {
		voiceCollectionID = in.readLong();
		imageLink = in.readString();
		tagPresetID = in.readInt();
		audioLink = in.readString();
		artistName = in.readString();
		userName = in.readString();
		content = in.readString();
	}

	/**
	 * optLong and optInt give 0 for a missing or unconvertible key and optString gives an empty
	 * string, so a partial object still yields a DTO without throwing.
	 */
	public static VoiceCollectionDTO parse(JSONObject json) {
		VoiceCollectionDTO dto = new VoiceCollectionDTO();
		dto.voiceCollectionID = json.optLong("voiceCollectionID");
		dto.imageLink = json.optString("imageLink");
		dto.tagPresetID = json.optInt("tagPresetID");
		dto.audioLink = json.optString("audioLink");
		dto.artistName = json.optString("artistName");
		dto.userName = json.optString("userName");
		dto.content = json.optString("content");
		return dto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here must match its read in the parcel constructor; writing the id as an int,
		// for instance, would shift every later field.
		dest.writeLong(voiceCollectionID);
		dest.writeString(imageLink);
		dest.writeInt(tagPresetID);
		dest.writeString(audioLink);
		dest.writeString(artistName);
		dest.writeString(userName);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<VoiceCollectionDTO> CREATOR = new Parcelable.Creator<VoiceCollectionDTO>() {
		public VoiceCollectionDTO createFromParcel(Parcel in) {
			return new VoiceCollectionDTO(in);
		}

		public VoiceCollectionDTO[] newArray(int size) {
			return new VoiceCollectionDTO[size];
		}
	};
}
