package io.bluemoon.activity.eachStar;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.activity.timelinebase.MoreDialog;
import io.bluemoon.base.FragmentBase;
import io.bluemoon.db.dto.MessageBaseDTO;

/**
 * The timeline board of one post filter, a page of the star main screen.
 */
public class Fm_EachStarBoard extends FragmentBase implements MoreDialog.RedrawManager {

	public Fm_EachStarBoard() {
		super(0); // TODO(J7): layout
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		// TODO(J7)
	}

	@Override
	protected EachStarBaseActivity getRealActivity() {
		return (EachStarBaseActivity) getActivity();
	}

	@Override
	public void redrawSingleRow(MessageBaseDTO messageBaseDTO) {
		// TODO(J7)
	}

	@Override
	public void notifyAllDataSetChanged(MessageBaseDTO messageBaseDTO) {
		// TODO(J7)
	}

	@Override
	public void onDeletedMyMessage(MessageBaseDTO messageBaseDTO) {
		// TODO(J7)
	}
}
