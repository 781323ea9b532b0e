/*
 * A voice part of a message, a flat set of voice fields. fromJson reads the fields from server
 * JSON, toJSONObject sends them back under the same keys with type 205, and a parcel carries them
 * in one fixed order. Any field added here has to go into all four places in step.
 */
package io.bluemoon.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import io.bluemoon.utils.JSonMessageUtil;

import org.json.JSONObject;

/**
 * A voice part, copied from a VoiceCollectionDTO. JSON: "type" 205 plus the fields below.
 */
public class ContentVoice implements Parcelable, Content {

	public String artistImage;
	public int voiceTagPresetID;
	/** the audio file */
	public String url;
	public String artistName;
	public String voiceUploader;
	public String voiceContent;
	public long voiceIndex;

	public ContentVoice() {
	}

	/**
	 * Reads in the order that writeToParcel writes; a mismatch would shift every later field.
	 */
	protected ContentVoice(Parcel in) {
		artistImage = in.readString();
		voiceTagPresetID = in.readInt();
		url = in.readString();
		artistName = in.readString();
		voiceUploader = in.readString();
		voiceContent = in.readString();
		voiceIndex = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(artistImage);
		dest.writeInt(voiceTagPresetID);
		dest.writeString(url);
		dest.writeString(artistName);
		dest.writeString(voiceUploader);
		dest.writeString(voiceContent);
		dest.writeLong(voiceIndex);
	}

	@Override
	public JSONObject toJSONObject() {
		// The keys match those that fromJson reads, so a part survives a round trip through JSON.
		return JSonMessageUtil.toJson("type", 205, "artistImage", artistImage, "voiceTagPresetID", voiceTagPresetID,
				"url", url, "artistName", artistName, "voiceUploader", voiceUploader, "voiceContent", voiceContent,
				"voiceIndex", voiceIndex);
	}

	public static ContentVoice fromJson(JSONObject json) {
		// org.json's opt getters give "" for a missing string and 0 for a missing number, so a
		// part with no fields still parses.
		ContentVoice c = new ContentVoice();
		c.artistImage = json.optString("artistImage");
		c.voiceTagPresetID = json.optInt("voiceTagPresetID");
		c.url = json.optString("url");
		c.artistName = json.optString("artistName");
		c.voiceUploader = json.optString("voiceUploader");
		c.voiceContent = json.optString("voiceContent");
		c.voiceIndex = json.optLong("voiceIndex");
		return c;
	}

	public static final Parcelable.Creator<ContentVoice> CREATOR = new Parcelable.Creator<ContentVoice>() {
		public ContentVoice createFromParcel(Parcel in) {
			return new ContentVoice(in);
		}

		public ContentVoice[] newArray(int size) {
			return new ContentVoice[size];
		}
	};

	@Override
	public int getViewType() {
		return 205;
	}
}
