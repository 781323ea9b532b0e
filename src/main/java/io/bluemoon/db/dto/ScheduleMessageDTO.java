/*
 * A message written on a schedule's page, parsed from JSON, where missing keys give "" or 0.
 */
package io.bluemoon.db.dto;

import org.json.JSONObject;

/**
 * A message written on a schedule's page.
 */
public class ScheduleMessageDTO {

	public String text;
	public int pageIndex;
	public String artistID;
	public String userName;

	public static ScheduleMessageDTO parse(JSONObject json) {
		ScheduleMessageDTO dto = new ScheduleMessageDTO();
		dto.text = json.optString("text");
		dto.pageIndex = json.optInt("pageIndex");
		dto.artistID = json.optString("artistID");
		dto.userName = json.optString("userName");
		return dto;
	}
}
