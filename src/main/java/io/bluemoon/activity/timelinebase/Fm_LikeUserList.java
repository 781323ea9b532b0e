package io.bluemoon.activity.timelinebase;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.base.FragmentForReplace;

/**
 * The users who liked a message or picture ("index", "artistID" and the
 * LikeUserPageDTO.LikeUserCategory ordinal under that class's name).
 */
public class Fm_LikeUserList extends FragmentForReplace
{
	public Fm_LikeUserList()
	{
		super(0); // TODO(J8): layout
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v)
	{
		// TODO(J8)
	}

	@Override
	protected FandomGnbActivityForShare getRealActivity()
	{
		return (FandomGnbActivityForShare) getActivity();
	}
}
