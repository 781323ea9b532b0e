package io.bluemoon.activity.eachStar;

import android.view.LayoutInflater;
import android.view.View;

import com.astuetz.PagerSlidingFixedTabStrip;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.values.POST_FILTER;

import java.util.EnumMap;
import java.util.Map;

/**
 * The star main screen's content: a timeline board per tab under a tab strip.
 */
public class Fm_EachStarMain extends FragmentForReplace {

	/** The pages' adapter: the tab of each page and the board of each post filter. */
	static class VpMainAdapter {
		Map<POST_FILTER, Fm_EachStarBoard> mpTimeLine = new EnumMap<POST_FILTER, Fm_EachStarBoard>(POST_FILTER.class);

		TabType getTabType(int position) {
			return TabType.values()[position]; // TODO(J7): the tabs' order
		}
	}

	PagerSlidingFixedTabStrip tsView;
	/** Whether the tab strip is shown in full (else only its indicator). */
	boolean currExpenedState = true;
	VpMainAdapter vpMainAdapter; // TODO(J7): made with the pager
	/** The position of the current tab. */
	int currTS_Pos;

	public Fm_EachStarMain() {
		super(R.layout.fm_each_star_main);
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		tsView = (PagerSlidingFixedTabStrip) v.findViewById(R.id.tsView);
		// TODO(J7): the pages
	}

	@Override
	protected EachStarBaseActivity getRealActivity() {
		return (EachStarBaseActivity) getActivity();
	}

	public void setCurrTabType(TabType tabType) {
		// TODO(J7)
	}

	public void onMessageChanged() {
		// TODO(J7)
	}
}
