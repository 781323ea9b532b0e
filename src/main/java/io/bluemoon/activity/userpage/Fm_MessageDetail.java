package io.bluemoon.activity.userpage;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.activity.timelinebase.TimeLineBaseActivity;
import io.bluemoon.base.FragmentForReplace;

/**
 * One message with its comments, over a timeline.
 */
public class Fm_MessageDetail extends FragmentForReplace
{
	/** The messageID of the message shown; 0 when none is. */
	public static long mMsgNum;

	public Fm_MessageDetail()
	{
		super(0); // TODO(J8): layout
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v)
	{
		// TODO(J8)
	}

	@Override
	protected TimeLineBaseActivity getRealActivity()
	{
		return (TimeLineBaseActivity) getActivity();
	}
}
