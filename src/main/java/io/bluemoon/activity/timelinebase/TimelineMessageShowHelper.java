package io.bluemoon.activity.timelinebase;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.bluemoon.db.dto.MessageDTO;

/**
 * Makes and binds the timeline's message rows for a TimeLineBaseActivity.
 */
public class TimelineMessageShowHelper
{
	/** Where the rows are shown. */
	public enum MESSAGE_SHOW_TYPE
	{
		TIMELINE, USER_PAGE
	}

	private TimeLineBaseActivity activity;
	private MESSAGE_SHOW_TYPE messageShowType = MESSAGE_SHOW_TYPE.TIMELINE;

	public TimelineMessageShowHelper(TimeLineBaseActivity activity)
	{
		this.activity = activity;
	}

	public void setMessageShowType(MESSAGE_SHOW_TYPE messageShowType)
	{
		this.messageShowType = messageShowType;
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// TODO(J8)
		return null;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder vh, MessageDTO messageDTO)
	{
		// TODO(J8)
	}
}
