package io.bluemoon.db.dto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The writing screen's row for a schedule.
 */
public class ViewHolderSchedule extends ViewHolderContent<ContentSchedule> {

	public TextView tvTitle;
	public ImageView ivType;
	public TextView tvType;
	public TextView tvWhen;

	public ViewHolderSchedule(View itemView) {
		super(itemView);
		// TODO(J10): find tvTitle, ivType, tvType and tvWhen in itemView
	}

	public static ViewHolderSchedule createViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		// TODO(J10): inflate the row's layout into a new holder
		return null;
	}

	@Override
	public void show(ContentSchedule content) {
		// TODO(J10): bind content to the row
	}
}
