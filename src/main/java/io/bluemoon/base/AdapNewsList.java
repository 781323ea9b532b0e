/*
 * Backs a news list with PushedAlarmDTO or NoteDTO rows, held in one object list that is filled
 * through clear and addAll. getView asks the activity to load more near the end, then dispatches
 * by runtime type to showPushedAlarm or showNote. Both read mute state and unread counts from
 * DBHandler on every bind. Delete mode hides the time and mute icon and shows a check control;
 * each toggle writes the item's delete flag and calls activity.checkSelectAll. The shared
 * NewsListBundle holds the loading flags that gate auto refresh.
 */
package io.bluemoon.base;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.NoteDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.GlideHelper;
import io.bluemoon.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List of pushed alarms or of notes (one adapter per news type). Only PushedAlarmDTO and NoteDTO
 * rows are bound; other objects are skipped.
 */
public class AdapNewsList extends BaseAdapter
{
	/**
	 * Holds both item types; each row is bound by its type at bind time.
	 */
	private List<Object> list = new ArrayList<Object>();
	private LayoutInflater inflater;
	private boolean isDeleteMode = false;
	/**
	 * Supplies the isAutoRefreshing and isEndOfList flags that gate loading more in getView.
	 */
	private FandomGnbActivity.NewsListBundle bundle;
	private FandomGnbActivity activity;


	public AdapNewsList(FandomGnbActivity activity,FandomGnbActivity.NewsListBundle bundle)
	{
		inflater = LayoutInflater.from(activity);
		this.bundle = bundle;
		this.activity = activity;
	}

	public void setDeleteMode(boolean isDeleteMode)
	{
		this.isDeleteMode = isDeleteMode;
	}

	public void setAllCheck(boolean allCheck)
	{
		// Only the flags change here; rows show the new state when they are next bound.
		for (Object item : list)
		{
			if (item instanceof PushedAlarmDTO)
				((PushedAlarmDTO) item).isDeleteCheck = allCheck;
			else if (item instanceof NoteDTO)
				((NoteDTO) item).isDelete = allCheck;
		}
	}

	public void clear()
	{
		list.clear();
	}

	public void addAll(ArrayList<Object> items)
	{
		// A null batch is ignored.
		if(items != null)
			list.addAll(items);
	}

	public List<Object> getList()
	{
		// Returns the backing list itself, so changes made through it change what the adapter
		// shows.
		return list;
	}

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// A position past the end gives null, which getView skips.
		return  list.size() <= position ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//리스트 마지막 근처에 다다르면 자동 리프레시 한다. isEndOfList 서버에서 로딩할 데이터가 더이상 없다고 판단되면 새로 로딩하지 않는다.
		if(position > getCount() -5 && !bundle.isAutoRefreshing && !bundle.isEndOfList)
		{
			// For example, with 30 rows, binding positions 26 to 29 starts a refresh, unless one
			// is already running or the local list has no more rows.
			activity.startRefresh(bundle);
		}

		ViewHolder viewHolder;
		// Children are looked up once per inflated row and kept in the holder.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.listitem_pushed_alarm, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivUser = (ImageView)convertView.findViewById(R.id.ivUser);
			viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
			viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			viewHolder.tvText = (TextView)convertView.findViewById(R.id.tvText);
			viewHolder.tvNewMessageCount = (TextView)convertView.findViewById(R.id.tvNewMessageCount);
			viewHolder.butCheck = convertView.findViewById(R.id.butCheck);
			viewHolder.ivCheck = (ImageView)convertView.findViewById(R.id.ivCheck);
			viewHolder.ivMute = (ImageView)convertView.findViewById(R.id.ivMute);

			convertView.setTag(viewHolder);
		}
		else 
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		Object obj = getItem(position);
		if (obj != null)
		{
			if (obj instanceof PushedAlarmDTO)
				showPushedAlarm(convertView, viewHolder, (PushedAlarmDTO) obj);
			else if (obj instanceof NoteDTO)
				showNote(convertView, viewHolder, (NoteDTO) obj);
		}

		return convertView;
	}

	private void showPushedAlarm(final View convertView, final ViewHolder viewHolder, final PushedAlarmDTO item)
	{
		GlideHelper.displayProfile_M(this.activity,item.userImgUrl,viewHolder.ivUser);

		// Reset on every bind because the view may be recycled. Only the muted board-comment case
		// shows it again. The row click that a note in delete mode set stops acting, as it does for
		// notes outside delete mode.
		viewHolder.ivMute.setVisibility(View.GONE);
		convertView.setClickable(false);

		// Only these two categories set name and text. Board comments show bubble text cut to two
		// lines; schedule alerts render HTML with up to 100 lines.
		if(item.category == PushedAlarmDTO.PushedAlarmCategory.BoardComment)
		{
			viewHolder.tvName.setText(item.userName);
			ViewUtil.checkBubbleText(this.activity, viewHolder.tvText, item.message, R.color.bubbleColor);
			viewHolder.tvText.setMaxLines(2);

			// -1: alarms for this board message are muted
			if(DBHandler.getInstance().getBoardMessageAlarmDenyStatus(item.targetIndex) == -1)
				viewHolder.ivMute.setVisibility(View.VISIBLE);
		}
		else if(item.category == PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted)
		{
			viewHolder.tvName.setText(activity.getString(R.string.scheduleMaster));
			viewHolder.tvText.setText(Html.fromHtml(item.message));
			viewHolder.tvText.setMaxLines(100);
		}

		// A row is unread only if the item is unread and the DB count for its target and category
		// name is not zero. The count is then read again to show it.
		if ( !item.isRead && DBHandler.getInstance().getUnreadPushedAlarmCount(item.targetIndex,item.category.name())!=0)
		{
			int count = DBHandler.getInstance().getUnreadPushedAlarmCount(item.targetIndex,item.category.name());
			viewHolder.tvNewMessageCount.setVisibility(View.VISIBLE);
			viewHolder.tvNewMessageCount.setText(""+count);
			convertView.setBackgroundResource(R.drawable.but_pushed_alarm_unread_bg_selector);
		}
		else
		{
			viewHolder.tvNewMessageCount.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.but_pushed_alarm_read_bg_selector);
		}

		// Delete mode hides the time and mute icon, even for muted rows.
		if (isDeleteMode)
		{
			viewHolder.ivMute.setVisibility(View.GONE);
			viewHolder.tvTime.setVisibility(View.GONE);
			viewHolder.butCheck.setVisibility(View.VISIBLE);
			// Each click flips isDeleteCheck, mirrors it in the button's selected state, and lets
			// the activity recheck whether every row is selected. For example, an unchecked row
			// becomes checked and its button selected.
			viewHolder.butCheck.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (item.isDeleteCheck)
					{
						item.isDeleteCheck = false;

						viewHolder.butCheck.setSelected(false);

						activity.checkSelectAll();
					}
					else
					{
						item.isDeleteCheck = true;

						viewHolder.butCheck.setSelected(true);

						activity.checkSelectAll();
					}
				}
			});

			// Selection is restored from the item, so a recycled view shows this row's own state.
			viewHolder.butCheck.setSelected(item.isDeleteCheck);


		}
		else
		{
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			viewHolder.butCheck.setVisibility(View.GONE);

			viewHolder.tvTime.setText(DateUtil.calculateRegTimeToNow(item.registerTime,activity));
		}
	}

	private void showNote(final View convertView, final ViewHolder viewHolder, final NoteDTO item)
	{
		// The partner ID drives both the mute lookup and the unread count.
		int partnerID = item.getPartnerID();
		String name = item.getPartnerName();

		GlideHelper.displayProfile_M(this.activity,item.getPartnerImgUrl(),viewHolder.ivUser);

		viewHolder.ivMute.setVisibility(View.GONE);
		viewHolder.tvName.setText(name);
		ViewUtil.checkBubbleText(this.activity, viewHolder.tvText, item.content, R.color.bubbleColor);
		viewHolder.tvText.setMaxLines(2);

		// -1: notes from this partner are muted
		if(DBHandler.getInstance().getNoteDenyStatus(partnerID) == -1)
			viewHolder.ivMute.setVisibility(View.VISIBLE);

		// A note is shown as unread when it is unread and either came from someone other than the
		// signed-in user or has status -1. An unread note the user sent with any other status
		// shows as read.
		if (!item.isRead() && (item.senderDBID != MainUserCtrl.getInstance().userInfo.userIndex || item.status == -1))
		{
			// The badge shows the partner's total unread count, not one per note.
			int unreadNote = DBHandler.getInstance().getUnreadNoteCount(partnerID);
			viewHolder.tvNewMessageCount.setVisibility(View.VISIBLE);
			viewHolder.tvNewMessageCount.setText(String.valueOf(unreadNote));
			convertView.setBackgroundResource(R.drawable.but_pushed_alarm_unread_bg_selector);
		}
		else
		{
			viewHolder.tvNewMessageCount.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.but_pushed_alarm_read_bg_selector);
		}

		if (isDeleteMode)
		{
			viewHolder.ivMute.setVisibility(View.GONE);
			viewHolder.tvTime.setVisibility(View.GONE);
			viewHolder.butCheck.setVisibility(View.VISIBLE);

			// In delete mode the whole note row toggles the check; for alarms only butCheck does.
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (item.isDelete)
					{
						item.isDelete = false;

						viewHolder.butCheck.setSelected(false);

						activity.checkSelectAll();
					}
					else
					{
						item.isDelete = true;

						viewHolder.butCheck.setSelected(true);

						activity.checkSelectAll();
					}
				}
			});

			viewHolder.butCheck.setSelected(item.isDelete);

		}
		else
		{
			// Outside delete mode the row is made non-clickable, so a listener left from an
			// earlier delete-mode bind no longer fires.
			convertView.setClickable(false);

			viewHolder.tvTime.setVisibility(View.VISIBLE);
			viewHolder.butCheck.setVisibility(View.GONE);

			// sendTime goes through the GMT variant, while alarms use the plain one for
			// registerTime.
			viewHolder.tvTime.setText(DateUtil.calculateRegTimeToNowAtGmt(item.sendTime,activity));
		}
	}

	/**
	 * Child views of one news row, cached on the row's tag.
	 */
	public class ViewHolder
	{
		ImageView ivUser;
		TextView tvName;
		TextView tvTime;
		TextView tvText;
		TextView tvNewMessageCount;
		View butCheck;
		ImageView ivCheck;
		ImageView ivMute;
	}
}
