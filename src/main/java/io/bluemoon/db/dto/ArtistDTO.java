/*
 * Built from one JSON object by parse; its opt getters give an empty string or 0 for a missing
 * key, so an absent field never throws.
 */
package io.bluemoon.db.dto;

import org.json.JSONObject;

/**
 * A member of the fandom's artist (group).
 */
public class ArtistDTO {

	public String artistID;
	public int artistPersonalID;
	public int tagPresetID;
	public String starTimeText;
	/** "yyyy-MM-dd" */
	public String birthDay;

	public static ArtistDTO parse(JSONObject json) {
		ArtistDTO dto = new ArtistDTO();
		dto.artistID = json.optString("artistID");
		dto.artistPersonalID = json.optInt("artistPersonalID");
		dto.tagPresetID = json.optInt("tagPresetID");
		dto.starTimeText = json.optString("starTimeText");
		dto.birthDay = json.optString("birthDay");
		return dto;
	}
}
