package io.bluemoon.activity.artistlist;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * The fandom's pictures ("tagPresetID", optional "specificImageIndex" arguments).
 */
public class Fm_ImageList extends FragmentForReplace {

	public Fm_ImageList() {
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

	/** Adds delta to the like count of the picture num. */
	public void addLikeCount(long num, int delta) {
		// TODO(J11)
	}

	/** Adds delta to the share count of the picture num. */
	public void addShareCount(long num, int delta) {
		// TODO(J11)
	}
}
