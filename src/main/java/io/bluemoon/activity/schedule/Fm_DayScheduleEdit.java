/*
 * Reuses the input form but fills it with the ScheduleDTO from the arguments instead of a blank
 * one; each ScheduleEditFrom value equals its ordinal, 0 and 1.
 */
package io.bluemoon.activity.schedule;

import android.os.Bundle;

import io.bluemoon.db.dto.ScheduleDTO;

/**
 * Edits a schedule (ScheduleDTO.CLASS_NAME, "scheduleEditFrom" = ScheduleEditFrom.value) in the
 * form of Fm_DayScheduleInput; the edit carries the revision it started from.
 */
public class Fm_DayScheduleEdit extends Fm_DayScheduleInput {

	/** The screen the edit was opened from. */
	public enum ScheduleEditFrom {
		DaySchedule(0), ActionHistory(1);

		public final int value;

		ScheduleEditFrom(int value) {
			this.value = value;
		}
	}

	@Override
	ScheduleDTO initSchedule(Bundle args) {
		return args.getParcelable(ScheduleDTO.CLASS_NAME);
	}
}
