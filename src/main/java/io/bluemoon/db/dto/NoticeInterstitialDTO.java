/*
 * A notice shown full screen, with its time window, a code and two texts.
 */
package io.bluemoon.db.dto;

import java.util.Calendar;

/**
 * A notice shown full screen between its start and end.
 */
public class NoticeInterstitialDTO {

	public Calendar start;
	public Calendar end;
	public int noticeCode;
	public String mainText;
	public String subText;
}
