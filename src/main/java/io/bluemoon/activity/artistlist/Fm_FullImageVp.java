package io.bluemoon.activity.artistlist;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * The pictures one per page, full size (arguments: see ArtistListBaseActivity.showViewPager).
 */
public class Fm_FullImageVp extends FragmentForReplace {

	public Fm_FullImageVp() {
		super(0); // TODO(J11): layout
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		// TODO(J11)
	}

	@Override
	protected ArtistListBaseActivity getRealActivity() {
		return (ArtistListBaseActivity) getActivity();
	}

	/** Adds delta to the like count of the current picture. */
	public void addLikeCount(int delta) {
		// TODO(J11)
	}

	/** Adds delta to the share count of the current picture. */
	public void addShareCount(int delta) {
		// TODO(J11)
	}
}
