package io.bluemoon.activity.userpage;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * The users that "userID" follows.
 */
public class Fm_FollowList extends FragmentForReplace
{
	public Fm_FollowList()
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
}
