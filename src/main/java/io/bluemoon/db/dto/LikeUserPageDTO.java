/*
 * One user from a list of likers, parsed from JSON. The enum tells whether a message or a picture
 * was liked.
 */
package io.bluemoon.db.dto;

import org.json.JSONObject;

/**
 * One user who liked a message or a picture.
 */
public class LikeUserPageDTO {

	/** What was liked. */
	public enum LikeUserCategory {
		Message, Picture
	}

	public int userIndex;
	public String name;
	public String imgUrl;

	public static LikeUserPageDTO parse(JSONObject json) {
		LikeUserPageDTO dto = new LikeUserPageDTO();
		// Missing keys give 0 for the index and "" for the texts.
		dto.userIndex = json.optInt("userIndex");
		dto.name = json.optString("name");
		dto.imgUrl = json.optString("imgUrl");
		return dto;
	}
}
