package io.bluemoon.activity.userpage;

import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import io.bluemoon.base.FragmentForReplace;

/**
 * A user's timeline (the UserPageInfoDTO under UserPageInfoDTO.NAME).
 */
public class Fm_UserPageMain extends FragmentForReplace
{
	/** What the timeline lists. */
	public enum TimeLineType
	{
		Post
	}

	AdapUserMain lvMainAdapter; // TODO(J9): made with lvMain
	PullToRefreshRecyclerView lvMain;

	public Fm_UserPageMain()
	{
		super(0); // TODO(J9): layout
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v)
	{
		// TODO(J9)
	}

	@Override
	protected UserPageBaseActivity getRealActivity()
	{
		return (UserPageBaseActivity) getActivity();
	}

	public void onMessageChanged()
	{
		// TODO(J9)
	}

	/** Loads the next page of the timeline. */
	public void refreshTimeLine()
	{
		// TODO(J9)
	}
}
