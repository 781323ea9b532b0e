/*
 * Row holder for a schedule: it finds the title, type icon, type label and time views, and show
 * passes the ContentSchedule's scheduleDTO and this holder to
 * ShowDayScheduleHelper.setSimpleContent.
 */
package io.bluemoon.db.dto;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.helper.ShowDayScheduleHelper;

/**
 * The writing screen's row for a schedule.
 */
public class ViewHolderSchedule extends ViewHolderContent<ContentSchedule> {

	FragmentActivity activity;
	public TextView tvTitle;
	public ImageView ivType;
	public TextView tvType;
	public TextView tvWhen;

	/**
	 * The view fields are public so that the helper called from show, which receives this holder,
	 * can reach them; the activity is kept for that same call.
	 */
	public ViewHolderSchedule(FragmentActivity activity, View itemView) {
		super(itemView);
		this.activity = activity;
		tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		ivType = (ImageView) itemView.findViewById(R.id.ivType);
		tvType = (TextView) itemView.findViewById(R.id.tvType);
		tvWhen = (TextView) itemView.findViewById(R.id.tvWhen);
	}

	/**
	 * Inflates the row without attaching it to parent, because RecyclerView attaches rows itself.
	 */
	public static ViewHolderSchedule createViewHolder(FragmentActivity activity, LayoutInflater inflater, ViewGroup parent) {
		return new ViewHolderSchedule(activity, inflater.inflate(R.layout.listitem_write_schedule, parent, false));
	}

	@Override
	public void show(ContentSchedule content) {
		ShowDayScheduleHelper.setSimpleContent(activity, content.scheduleDTO, this);
	}
}
