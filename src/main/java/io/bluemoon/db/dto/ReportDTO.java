/*
 * A picture or picture-comment reaction as sent to the server.
 */
package io.bluemoon.db.dto;

/**
 * A reaction to a picture or a picture comment, as sent to the server.
 */
public class ReportDTO {

	public String artistID;
	/** the picture or comment */
	public long num;
	public long parentNum;
	public int badUserIndex;
	/**
	 * Sent by its value.
	 */
	public Reaction reaction;
}
