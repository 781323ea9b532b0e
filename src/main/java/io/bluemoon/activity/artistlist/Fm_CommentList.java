package io.bluemoon.activity.artistlist;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * The comments on a picture (its ArtistImageDTO under ArtistImageDTO.CLASS_NAME).
 */
public class Fm_CommentList extends FragmentForReplace {

	public Fm_CommentList() {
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

	public void addCommentCount(int delta) {
		// TODO(J11)
	}

	/**
	 * @param scrollToEnd true after the user added a comment
	 */
	public void refreshCommentList(boolean scrollToEnd) {
		// TODO(J11)
	}
}
