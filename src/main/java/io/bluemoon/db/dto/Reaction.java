/*
 * Reactions to pictures and picture comments. Each has a server value and, for report reasons
 * only, a string resource for its label. A reason picker can keep the constants whose string id is
 * not 0.
 */
package io.bluemoon.db.dto;

import com.bluemoon.fandomMainLibrary.R;

/**
 * A reaction to a picture or a picture comment. The report reasons (those with a string id) are
 * what a user picks from when reporting; their values match MessageReactionDTO.MessageReactionType.
 */
public enum Reaction {
	/**
	 * These three are not picked by the user, so their string id is 0.
	 */
	G_Like_Picture(1, 0), Share(2, 0), B_PictureCommentReport(3, 0),
	B_Abuse(11, R.string.reportReasonAbuse), B_Spam(12, R.string.reportReasonSpam),
	B_Adult(13, R.string.reportReasonAdult), B_Etc(14, R.string.reportReasonEtc);

	/**
	 * The code sent to the server.
	 */
	public final int value;
	private final int stringId;

	Reaction(int value, int stringId) {
		this.value = value;
		this.stringId = stringId;
	}

	/** The reason's label; 0 for a constant that is not a report reason. */
	public int getStringId() {
		return stringId;
	}
}
