/*
 * One row of the news drawer's alarm list, kept in the local DB. The category decides what
 * targetIndex refers to.
 */
package io.bluemoon.db.dto;

/**
 * An entry of the news drawer's alarm list, kept in the local DB.
 */
public class PushedAlarmDTO {

	public enum PushedAlarmCategory {
		/** a comment on a message, or a star SNS post; targetIndex is the message */
		BoardComment,
		/** an approved schedule; targetIndex is its page */
		ScheduleRegisted
	}

	/** the local DB row id; 0 before insert */
	public long alarmID;
	/**
	 * The message index or the schedule page, depending on category.
	 */
	public long targetIndex;
	public PushedAlarmCategory category;
	public String userImgUrl;
	public String userName;
	public String message;
	/**
	 * Whether the user has opened the alarm.
	 */
	public boolean isRead;
	/** local time, "yyyy-MM-dd HH:mm:ss" */
	public String registerTime;
	public String artistID;
	public String artistName;
	/** checked for deletion in the news list */
	public boolean isDeleteCheck;
}
