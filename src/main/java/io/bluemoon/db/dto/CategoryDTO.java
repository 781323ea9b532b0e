/*
 * Names the categories of counts that the server takes once a day.
 */
package io.bluemoon.db.dto;

/**
 * Holds the categories of once-a-day server counts.
 */
public class CategoryDTO {

	public enum CategoryType {
		/** the day's visit of the star main screen */
		LAST_VISIT
	}
}
