/*
 * Builds the star main screen as a ViewPager of TabType pages under a fixed tab strip, with a
 * star-time banner above them. VpMainAdapter maps each page position to a TabType by ordinal. It
 * hands out one long-lived board per post filter, or a fresh contents list for the tab without a
 * filter. The strip's page listener keeps currTS_Pos in step with the page, and also the activity
 * subtitle while the strip is collapsed. showStarTime is started on resume and removed on pause,
 * and it checks the activity's valid star times every 10 seconds.
 */
package io.bluemoon.activity.eachStar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.CustomTabPagerAdapter;
import com.astuetz.PagerSlidingFixedTabStrip;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activity.startime.StarTimeResultActivity;
import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.base.GnbItem;
import io.bluemoon.db.dto.StarTimeDTO;
import io.bluemoon.values.POST_FILTER;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * The star main screen's content: a page per TabType under a tab strip, and the star time while
 * one of its slots is valid.
 */
public class Fm_EachStarMain extends FragmentForReplace {

	/** The pages' adapter: the tab of each page and the board of each post filter. */
	class VpMainAdapter extends CustomTabPagerAdapter {
		/**
		 * Filled once in the constructor, so getItem returns the same board for a filter every
		 * time, and onMessageChanged reaches every board the adapter made.
		 */
		Map<POST_FILTER, Fm_EachStarBoard> mpTimeLine = new EnumMap<POST_FILTER, Fm_EachStarBoard>(POST_FILTER.class);

		VpMainAdapter() {
			super(getRealActivity().getSupportFragmentManager());
			// One board per POST_FILTER value, created up front rather than when getItem first
			// asks for it.
			for (POST_FILTER filter : POST_FILTER.values())
				mpTimeLine.put(filter, Fm_EachStarBoard.newInstance(filter));
		}

		TabType getTabType(int position) {
			// Page position equals the TabType ordinal; a position outside 0 to count-1 throws
			// ArrayIndexOutOfBoundsException.
			return TabType.values()[position];
		}

		@Override
		public int getCount() {
			return TabType.values().length;
		}

		@Override
		public Fragment getItem(int position) {
			POST_FILTER filter = getTabType(position).postFilter;
			// A tab with a null post filter (Contents) gets a new list fragment on each call;
			// filter tabs reuse their board from mpTimeLine.
			return filter == null ? new Contents() : mpTimeLine.get(filter);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getCustomTab(int position) {
			// Inflated with a null parent, which is why InflateParams is suppressed above.
			TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.listitem__tab_supportstar, null);
			tab.setText(getTabType(position).getStringId());
			return tab;
		}
	}

	/** The contents menu: a tap opens the screen of the entry's string id, as the drawer's item of it does. */
	public static class Contents extends ListFragment {
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			setListAdapter(new AdapterContents(getActivity()));
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// && binds tighter than ||, so a row matches when its id equals the item's string id,
			// or when the row id is R.string.videoList and the item is Video; the loop does not
			// stop at the first match.
			for (GnbItem item : GnbItem.values())
				if (item.getStringId() == id || id == R.string.videoList && item == GnbItem.Video)
					((EachStarBaseActivity) getActivity()).onGnbItemClicked(item);
		}
	}

	PagerSlidingFixedTabStrip tsView;
	/** Whether the tab strip is shown in full (else only its indicator). */
	boolean currExpandedState = true;
	VpMainAdapter vpMainAdapter;
	/** The position of the current tab. */
	int currTS_Pos;
	ViewPager vpMain;
	TextView tvStarTime;

	/** Offers the star time while a slot is valid, and looks again every 10 seconds. */
	private final Runnable showStarTime = new Runnable() {
		@Override
		public void run() {
			final EachStarBaseActivity activity = getRealActivity();
			final ArrayList<StarTimeDTO> valid = activity.getValidStarTimeList();
			// The banner is gone whenever no slot is valid, so the listener below, which reads
			// index 0 of the list captured in this run, can only be tapped while that list has an
			// entry.
			tvStarTime.setVisibility(valid.isEmpty() ? View.GONE : View.VISIBLE);
			tvStarTime.setText(getString(R.string.starTimeNow, activity.getGroupStarTimeText()));
			tvStarTime.setOnClickListener(v -> StarTimeResultActivity.startActivity(activity, valid.get(0).starTimeText,
					valid.get(0).getYyyyMMddHHmm(), valid.get(0).artistPersonalID));
			// Reposts itself every 10000 ms on the activity handler; only the removeCallbacks in
			// onPause ends the loop.
			activity.handler.postDelayed(this, 10000);
		}
	};

	public Fm_EachStarMain() {
		super(R.layout.fm_each_star_main);
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		EachStarBaseActivity activity = getRealActivity();
		tsView = (PagerSlidingFixedTabStrip) v.findViewById(R.id.tsView);
		vpMain = (ViewPager) v.findViewById(R.id.vpMain);
		tvStarTime = (TextView) v.findViewById(R.id.tvStarTime);
		vpMainAdapter = new VpMainAdapter();
		vpMain.setAdapter(vpMainAdapter);
		tsView.setViewPager(vpMain);
		tsView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currTS_Pos = position;
				// Only while the strip is collapsed does the subtitle carry the selected tab's
				// name.
				if (!currExpandedState)
					getRealActivity().setSubTitle(vpMainAdapter.getTabType(position).getStringId());
			}
		});
		vpMain.setCurrentItem(activity.startTabPosition);
		// Read after setCurrentItem, so any page selection reported during that call still sees
		// the field's initial true and leaves the subtitle alone.
		currExpandedState = activity.isShowPostFilter_Pref();
		activity.setTitle(activity.getFandomName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// the bar as the main page has it: the tab toggle (taken away by the like list and full
		// image), write and news
		EachStarBaseActivity activity = getRealActivity();
		activity.butShowTabToggle.setEnabled(true);
		activity.ivTitleArrow.setVisibility(View.VISIBLE);
		// 4 | 1 is the flag set 5.
		activity.setBarItemVisible(4 | 1);
		// Restores the expanded or collapsed strip state that the field keeps across pauses.
		activity.setVisibleTab(currExpandedState);
		// Runs once at once; from then on the runnable keeps reposting itself.
		showStarTime.run();
	}

	@Override
	public void onPause() {
		// Removed before super so the 10-second loop stops touching tvStarTime while the fragment
		// is not resumed.
		getRealActivity().handler.removeCallbacks(showStarTime);
		super.onPause();
	}

	@Override
	protected EachStarBaseActivity getRealActivity() {
		return (EachStarBaseActivity) getActivity();
	}

	public void setCurrTabType(TabType tabType) {
		// Relies on the page index equalling the enum ordinal, as getTabType does.
		vpMain.setCurrentItem(tabType.ordinal());
	}

	/** The boards load again. */
	public void onMessageChanged() {
		// Reaches every board in mpTimeLine, whether or not the pager has shown its page yet.
		for (Fm_EachStarBoard board : vpMainAdapter.mpTimeLine.values())
			board.onMessageChanged();
	}
}
