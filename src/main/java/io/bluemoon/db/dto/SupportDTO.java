package io.bluemoon.db.dto;

import org.json.JSONObject;

public class SupportDTO {

	/********************
	 * 멤버 변수 정보
	 *********************/
	/* 서포트 고유번호 */
	private int supportID;

	/* 아티스트 고유번호 */
	private int artistID;

	/* 아티스트 개인 고유번호 */
	private int artistPersonalID;

	/* 서포트 시작시간 */
	private String startTime;

	/* 서포트 종료시간 */
	private String endTime;

	/* 서포트 진행상태 */
	private int status;

	/* 배너 컨텐츠 */
	private String bannerContent;

	/* 메인 컨텐츠 */
	private String mainContent;

	/* 목표 포인트 */
	private int goalPoint;

	/* 현재 참여 포인트 */
	private int currentPoint;

	/********************
	 * Setter / Getter
	 *********************/
	/* 서포트 고유번호 */
	public void setSupportID(int supportID) {
		this.supportID = supportID;
	}

	/* 아티스트 고유번호 */
	public void setArtistID(int artistID) {
		this.artistID = artistID;
	}

	/* 아티스트 개인 고유번호 */
	public void setArtistPersonalID(int artistPersonalID) {
		this.artistPersonalID = artistPersonalID;
	}

	/* 서포트 시작시간 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/* 서포트 종료시간 */
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/* 서포트 진행상태 */
	public void setStatus(int status) {
		this.status = status;
	}

	/* 배너 컨텐츠 */
	public String getBannerContent() {
		return bannerContent;
	}

	public void setBannerContent(String bannerContent) {
		this.bannerContent = bannerContent;
	}

	/* 메인 컨텐츠 */
	public void setMainContent(String mainContent) {
		this.mainContent = mainContent;
	}

	/* 목표 포인트 */
	public int getGoalPoint() {
		return goalPoint;
	}

	public void setGoalPoint(int goalPoint) {
		this.goalPoint = goalPoint;
	}

	/* 현재 참여 포인트 */
	public int getCurrentPoint() {
		return currentPoint;
	}

	/**
	 * A null value maps to 0. optInt already gives 0 for a missing key.
	 */
	public void setCurrentPoint(Integer currentPoint) {
		this.currentPoint = currentPoint == null ? 0 : currentPoint;
	}

	/********************
	 * ETC
	 *********************/
	public String bannerImg;
	public String bannerTxt;

	/**
	 * Always returns a non-null object, because dto is created before json is touched. A banner
	 * that can't be read leaves only bannerImg and bannerTxt unset.
	 */
	public static SupportDTO parse(JSONObject json) {

		SupportDTO dto = null;
		try {
			dto = new SupportDTO();
			dto.setSupportID(json.optInt("supportID"));
			dto.setArtistID(json.optInt("artistID"));
			dto.setArtistPersonalID(json.optInt("artistPersonalID"));
			dto.setStartTime(json.optString("startTime"));
			dto.setEndTime(json.optString("endTime"));
			dto.setStatus(json.optInt("status"));
			dto.setBannerContent(json.optString("bannerContent"));
			dto.setMainContent(json.optString("mainContent"));
			dto.setGoalPoint(json.optInt("goalPoint"));
			dto.setCurrentPoint(json.optInt("currentPoint"));

			// bannerContent must itself hold a JSON object. If it is absent or not an object, this
			// throws, after every other field is set.
			JSONObject banner = new JSONObject(dto.getBannerContent());
			if (banner != null) {
				// get throws when the key is missing, and the cast throws when the value is not a
				// string.
				dto.bannerImg = (String) banner.get("img");
				dto.bannerTxt = (String) banner.get("txt");
			}

		} catch (Exception e) {
			System.out.println("parsingJson_Support 에러 : " + e);
		}
		return dto;
	}

}
