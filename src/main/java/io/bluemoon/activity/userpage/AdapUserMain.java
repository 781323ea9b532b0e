/*
 * Holds the message rows of a user page timeline in a RecyclerView, rejecting any message whose ID
 * is already present. It keeps a set of message IDs alongside the inherited item list, and its
 * add, remove and clear keep the two in step. Creating and binding rows is handed to the
 * activity's showHelper. Binding near the end asks the fragment to load more, and each row's first
 * content image link is given out for preloading.
 */
package io.bluemoon.activity.userpage;

import android.support.v7.recyclerView.RecyclerArrayPreLoadAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.bluemoon.db.dto.MessageDTO;

import java.util.HashSet;

public class AdapUserMain extends RecyclerArrayPreLoadAdapter<MessageDTO, RecyclerView.ViewHolder>
{
	/**
	 * IDs of the messages now in the list. add checks this set first, so it must lose an ID
	 * whenever its message leaves the list.
	 */
	private HashSet<Long> setMessageNum = new HashSet<Long>();

	private Fm_UserPageMain.TimeLineType timeLineType = Fm_UserPageMain.TimeLineType.Post;
	private UserPageBaseActivity activity;
	private Fm_UserPageMain fm;

	public AdapUserMain(UserPageBaseActivity activity, Fm_UserPageMain fm, RecyclerView recyclerView)
	{
		super(activity, recyclerView);

		this.activity = activity;
		this.fm = fm;
	}

	public void setTimeLineType(Fm_UserPageMain.TimeLineType timeLineType)
	{
		this.timeLineType = timeLineType;
	}

	public Fm_UserPageMain.TimeLineType getTimelineType()
	{
		return timeLineType;
	}

    @Override
    public void remove(MessageDTO item)
    {
        super.remove(item);
        
        this.setMessageNum.remove(item.messageID);
    }

    @Override
	public void add(MessageDTO item)
	{
		// HashSet.add returns false for an ID it already holds, so a second message with the same
		// ID is dropped.
		if (setMessageNum.add(item.messageID))
			super.add(item);
	}

	@Override
	public void clear()
	{
		super.clear();
		setMessageNum.clear();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public void onBindBodyViewHolder(RecyclerView.ViewHolder vh, int position)
	{
		// Asks the fragment for more once the bound row is among the last nine. For example, with
		// 50 items this fires for rows 41 to 49.
		if (getItemCount() - 10 < position)
		{
			fm.refreshTimeLine();
		}
		activity.showHelper.onBindViewHolder(vh, getItem(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
	{
		return activity.showHelper.onCreateViewHolder(parent, viewType);
	}

	@Override
	public String getPreLoadLink(int position)
	{
		MessageDTO dto = getItem(position);
		// A missing item gives a null link.
		return dto != null ? dto.getFirstContentImageLink() : null;
	}
}
