package io.bluemoon.db.dto;

import org.json.JSONObject;

/**
 * A message written on a schedule's page.
 */
public class ScheduleMessageDTO {

	public String text;
	public int pageIndex;
	public String artistID;
	public int userIndex;
	public String userName;
	public String userImg;
	/** GMT, "yyyy-MM-dd HH:mm:ss" */
	public String registTime;

	public static ScheduleMessageDTO parse(JSONObject json) {
		ScheduleMessageDTO dto = new ScheduleMessageDTO();
		dto.text = json.optString("text");
		dto.pageIndex = json.optInt("pageIndex");
		dto.artistID = json.optString("artistID");
		dto.userIndex = json.optInt("userIndex");
		dto.userName = json.optString("userName");
		dto.userImg = json.optString("userImg");
		dto.registTime = json.optString("registTime");
		return dto;
	}
}
