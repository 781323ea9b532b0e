/*
 * A schedule reaction as sent to the server.
 */
package io.bluemoon.db.dto;

/**
 * A reaction to a schedule, as sent to the server.
 */
public class ScheduleReactionDTO {

	public enum ScheduleReactionType {
		Cheer, Share, Report
	}

	public String artistID;
	public int pageIndex;
	public ScheduleReactionType scheduleReactionType;
}
