/*
 * Shows a swipeable month calendar for the schedule activity, one seven-column grid per month,
 * with each day cell listing the titles of that day's schedules. Month data is cached on the
 * activity. printMonth titles the page, then either redraws from the cache or starts a fetch whose
 * callback stores the month and redraws the grid. Grids are tagged with their page position so a
 * fetch that finishes later can find its page. A tap on a day opens the day-schedule dialog for
 * that date.
 */
package io.bluemoon.activity.schedule;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.SchedulePageDTO;

/**
 * The month calendar, a page per month; a day's cell lists its schedules' titles.
 */
public class Fm_ScheduleCalendar extends FragmentForReplace {

	ViewPager vpCalendar;
	PagerAdapter scheduleVpAdapter;
	/** The page last shown. */
	int lastVpPos;
	/** Reload tells the calendar to fetch its months again. */
	Fm_Dlg_DaySchedule.NeedParse needParse = Fm_Dlg_DaySchedule.NeedParse.None;
	TextView tvTitle;

	public Fm_ScheduleCalendar() {
		super(R.layout.fm_schedule_calendar);
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		ScheduleListBaseActivity a = getRealActivity();
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		vpCalendar = (ViewPager) v.findViewById(R.id.vpCalendar);
		scheduleVpAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// 360 pages cover the months from January 2000 through December 2029, with
				// position 0 as January 2000, as monthOf maps it.
				return 360;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				GridView grid = new GridView(container.getContext());
				grid.setNumColumns(7);
				// The position tag lets redraw find this page again once its month's data arrives.
				grid.setTag(position);
				fill(grid, position);
				container.addView(grid);
				return grid;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		vpCalendar.setAdapter(scheduleVpAdapter);
		// Starts on the page of today's month, as the activity converts it.
		lastVpPos = a.convertCalendarToPosition(a.sDate.format(new Date()));
		vpCalendar.setCurrentItem(lastVpPos);
		vpCalendar.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Remembered so onResume can print the month in view again.
				lastVpPos = position;
				printMonth(position);
			}
		});
		printMonth(lastVpPos);
		// When opened from a schedule notification with a schedule index, the day schedule is
		// shown right away.
		if (a.isFromNoti && a.pageIndex != 0)
			a.showDaySchedule(a.pageIndex, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		getRealActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getRealActivity().setBarItemVisible(7);
		// Reload is consumed once; printMonth then fetches only if the activity's cache no longer
		// holds the month, and otherwise just redraws.
		if (needParse == Fm_Dlg_DaySchedule.NeedParse.Reload) {
			needParse = Fm_Dlg_DaySchedule.NeedParse.None;
			printMonth(lastVpPos);
		}
	}

	@Override
	protected ScheduleListBaseActivity getRealActivity() {
		return (ScheduleListBaseActivity) getActivity();
	}

	static Calendar monthOf(int position) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day, so each month starts at midnight on its first
		// day. Calendar months are 0-based, so position 305 gives year 2000 + 25 = 2025 and month
		// index 5, which is June 1, 2025.
		c.clear();
		c.set(2000 + position / 12, position % 12, 1);
		return c;
	}

	/** Shows the month of the page at position, fetching its schedules the first time. */
	public void printMonth(final int position) {
		final ScheduleListBaseActivity a = getRealActivity();
		final Calendar month = monthOf(position);
		tvTitle.setText(new SimpleDateFormat("yyyy.MM").format(month.getTime()));
		// A month already cached is drawn at once, with no request.
		if (a.getScheduleList(month) != null) {
			redraw(position);
			return;
		}
		SchedulePageDTO page = new SchedulePageDTO();
		page.year = month.get(Calendar.YEAR);
		page.month = month.get(Calendar.MONTH) + 1;
		final ArrayList<ScheduleDTO> list = new ArrayList<ScheduleDTO>();
		// The callback stores the filled list under the month and redraws. If the page was
		// destroyed meanwhile, redraw finds no grid, and the page is filled from the cache when it
		// is built again.
		a.startDayScheduleListParse(page, list, () -> {
			a.putScheduleList(month, ScheduleListBaseActivity.ScheduleListCategory.DayList, list);
			redraw(position);
		});
	}

	private void redraw(int position) {
		// ViewPager keeps only the pages near the current one, so this grid may already be gone.
		GridView grid = (GridView) vpCalendar.findViewWithTag(position);
		if (grid != null)
			fill(grid, position);
	}

	@SuppressWarnings("unchecked")
	private void fill(GridView grid, int position) {
		final ScheduleListBaseActivity a = getRealActivity();
		final Calendar month = monthOf(position);
		// Before the month has been fetched, the grid is still drawn, with day numbers only.
		Map<ScheduleListBaseActivity.ScheduleListCategory, Object> cache = a.getScheduleList(month);
		List<ScheduleDTO> list = cache == null ? new ArrayList<ScheduleDTO>()
				: (List<ScheduleDTO>) cache.get(ScheduleListBaseActivity.ScheduleListCategory.DayList);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so a month starting on a Wednesday (4) gets 3
		// blank cells before day 1, keeping Sunday in the first column.
		final int offset = month.get(Calendar.DAY_OF_WEEK) - 1;
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < offset; i++)
			cells.add("");
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			// Only the day of the month is compared, so each schedule in the month's list lands in
			// the cell of its start date.
			StringBuilder sb = new StringBuilder().append(day);
			for (ScheduleDTO dto : list)
				if (dto.startTime.get(Calendar.DAY_OF_MONTH) == day)
					sb.append('\n').append(dto.title);
			cells.add(sb.toString());
		}
		grid.setAdapter(new ArrayAdapter<String>(a, R.layout.listitem_calendar_day, cells));
		grid.setOnItemClickListener((parent, view, pos, id) -> {
			// The blank lead cells open nothing.
			if (pos < offset)
				return;
			// The month is cloned so the Calendar captured by this listener stays on day 1 for
			// later taps. Cell pos - offset + 1 is the day: pos 3 with offset 3 is day 1. The date
			// is handed over through the activity's dlgCalendar, set before the dialog is shown.
			a.dlgCalendar = (Calendar) month.clone();
			a.dlgCalendar.set(Calendar.DAY_OF_MONTH, pos - offset + 1);
			new Fm_Dlg_DaySchedule().show(a.getSupportFragmentManager(), "Dlg_DaySchedule");
		});
	}
}
