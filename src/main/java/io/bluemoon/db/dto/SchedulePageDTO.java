/*
 * The month a calendar page asks for; day 0 asks for the whole month.
 */
package io.bluemoon.db.dto;

/**
 * The month a calendar page asks the server for.
 */
public class SchedulePageDTO {

	public int artistID;
	public int year;
	/** 1 to 12 */
	public int month;
	/** 1 to 31; 0 for the whole month */
	public int day;
}
