/*
 * A message or comment reaction as sent to the server, with the type's int value as its code.
 */
package io.bluemoon.db.dto;

/**
 * A reaction (like, share, report) to a message or a comment, as sent to the server.
 */
public class MessageReactionDTO {

	/**
	 * The report reasons carry the same values as the reasons of Reaction.
	 */
	public enum MessageReactionType {
		/**
		 * Like is 1, share 2 and report 3; the specific report reasons are 11 to 14.
		 */
		G_Like(1), Share(2), B_Report(3),
		B_Abuse(11), B_Spam(12), B_Adult(13), B_Etc(14);

		public final int value;

		MessageReactionType(int value) {
			this.value = value;
		}
	}

	public enum ReactionCategory {
		Board
	}

	public int targetUserIndex;
	public long messageIndex;
	public long parentIndex;
	public MessageReactionType messageReactionType;
	public ReactionCategory reactionCategory;
	public String artistID;
}
