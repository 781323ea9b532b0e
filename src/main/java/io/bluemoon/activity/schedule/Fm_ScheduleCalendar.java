package io.bluemoon.activity.schedule;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * The month calendar, a page per month.
 */
public class Fm_ScheduleCalendar extends FragmentForReplace {

	ViewPager vpCalendar;
	PagerAdapter scheduleVpAdapter;
	/** The page last shown. */
	int lastVpPos;
	/** Reload tells the calendar to fetch its months again. */
	Fm_Dlg_DaySchedule.NeedParse needParse = Fm_Dlg_DaySchedule.NeedParse.None;

	public Fm_ScheduleCalendar() {
		super(0); // TODO(J12): layout
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		// TODO(J12)
	}

	@Override
	protected ScheduleListBaseActivity getRealActivity() {
		return (ScheduleListBaseActivity) getActivity();
	}

	/** Shows the month of the page at position. */
	public void printMonth(int position) {
		// TODO(J12)
	}
}
