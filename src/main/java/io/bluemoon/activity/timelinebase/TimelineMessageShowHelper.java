/*
 * Builds and binds the message rows shared by the timeline, the user page and the message-detail
 * header. onBindViewHolder hides rows of users denied in the local DB and rebuilds the content
 * views for each message. It also wires the like, share, comment and more buttons to the owning
 * activity and its MoreDialog. Reactions update the MessageDTO in place and call redraw, which
 * rebinds the holder only while it still shows that message and asks the activity to redraw its
 * lists. The show type only changes which menu a schedule manager sees.
 */
package io.bluemoon.activity.timelinebase;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activities.AddMessageActivity;
import io.bluemoon.activity.timelinebase.MoreDialog.MORE_TYPE_BOARD;
import io.bluemoon.activity.userpage.Fm_MessageDetail;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.Content;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.ContentSchedule;
import io.bluemoon.db.dto.ContentText;
import io.bluemoon.db.dto.ContentVoice;
import io.bluemoon.db.dto.ContentYoutube;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.MessageReactionDTO.MessageReactionType;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.DimUtil;
import io.bluemoon.utils.GlideHelper;
import io.bluemoon.utils.ViewUtil;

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
	/**
	 * Stays TIMELINE unless setMessageShowType sets USER_PAGE.
	 */
	private MESSAGE_SHOW_TYPE messageShowType = MESSAGE_SHOW_TYPE.TIMELINE;

	public TimelineMessageShowHelper(TimeLineBaseActivity activity)
	{
		this.activity = activity;
	}

	public void setMessageShowType(MESSAGE_SHOW_TYPE messageShowType)
	{
		this.messageShowType = messageShowType;
	}

	static class ViewHolderMessage extends RecyclerView.ViewHolder
	{
		ImageView ivUser;
		TextView tvUserName, tvTime, tvLikeCount, butComment, butShare;
		View butLike, butMore;
		LinearLayout llContents;

		ViewHolderMessage(View v)
		{
			super(v);
			ivUser = (ImageView) v.findViewById(R.id.ivUser);
			tvUserName = (TextView) v.findViewById(R.id.tvUserName);
			tvTime = (TextView) v.findViewById(R.id.tvTime);
			tvLikeCount = (TextView) v.findViewById(R.id.tvLikeCount);
			butComment = (TextView) v.findViewById(R.id.butComment);
			butShare = (TextView) v.findViewById(R.id.butShare);
			butLike = v.findViewById(R.id.butLike);
			butMore = v.findViewById(R.id.butMore);
			llContents = (LinearLayout) v.findViewById(R.id.llContents);
		}
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Every message gets the same row layout; viewType is not consulted.
		return new ViewHolderMessage(LayoutInflater.from(activity).inflate(R.layout.listitem_timeline_message, parent, false));
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, final MessageDTO dto)
	{
		final ViewHolderMessage vh = (ViewHolderMessage) holder;
		// The tag records which message the holder shows. redraw compares it by identity, so a
		// recycled holder is not rebound with an old message.
		vh.itemView.setTag(dto);
		// the rows of a hidden user take no room
		boolean isDenied = DBHandler.getInstance().isDenyUser(dto.userID);
		vh.itemView.setVisibility(isDenied ? View.GONE : View.VISIBLE);
		// Height 0 as well as GONE, so the list leaves no gap where a denied user's row would be.
		vh.itemView.getLayoutParams().height = isDenied ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
		if (isDenied)
			return;

		GlideHelper.displayProfile_M(activity, dto.userImg, vh.ivUser);
		vh.tvUserName.setText(dto.userName);
		// The writer's avatar and name share one handler, which asks the activity whether the
		// writer is this timeline's own user.
		View.OnClickListener writerClick = v -> {
			if (activity.isMainUserContentClicked(dto.userID))
				activity.OnMainUserImageViewClicked(dto);
			else
				activity.OnOtherUserImageViewClicked(dto);
		};
		vh.ivUser.setOnClickListener(writerClick);
		vh.tvUserName.setOnClickListener(writerClick);
		vh.tvTime.setText(DateUtil.calculateRegTimeToNowAtGmt(dto.registTime, activity));

		// Holders are reused, so content views of a previous message are cleared first.
		vh.llContents.removeAllViews();
		// Contents are laid out in list order. Text becomes a bubble, images a full-width view, a
		// YouTube link opens on tap, a voice shows artist and text and opens its url, and a
		// schedule shows its title without a link. Schedules without a ScheduleDTO, and kinds not
		// listed, add nothing.
		for (Content c : dto.getContents())
		{
			if (c instanceof ContentText)
				ViewUtil.checkBubbleText(activity, addText(vh, null, null), ((ContentText) c).text, R.color.bubbleColor);
			else if (c instanceof ContentImage)
			{
				final ContentImage ci = (ContentImage) c;
				ImageView iv = new ImageView(activity);
				// Images are 200dp tall across the full width, cropped to fill.
				iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimUtil.getPxByDp(activity, 200)));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GlideHelper.display(activity, ci.imageInfoDTO.url, iv);
				iv.setOnClickListener(v -> activity.showFullImageView(dto, ci));
				vh.llContents.addView(iv);
			}
			else if (c instanceof ContentYoutube)
				addText(vh, ((ContentYoutube) c).getYoutubeLink(), ((ContentYoutube) c).getYoutubeLink());
			else if (c instanceof ContentSchedule && ((ContentSchedule) c).scheduleDTO != null)
				addText(vh, ((ContentSchedule) c).scheduleDTO.title, null);
			else if (c instanceof ContentVoice)
				addText(vh, ((ContentVoice) c).artistName + " : " + ((ContentVoice) c).voiceContent, ((ContentVoice) c).url);
		}

		vh.tvLikeCount.setText(activity.getString(R.string.likeCount, dto.likeCount));
		vh.tvLikeCount.setOnClickListener(v -> activity.showLikeListView(dto));
		vh.butLike.setSelected(dto.isLiked);
		// Likes go through InsertMessageReaction, which calls back onAdded or onDeleted. The count
		// and liked state change locally: 5 likes become 6 on onAdded and return to 5 on
		// onDeleted, then redraw rebinds.
		vh.butLike.setOnClickListener(v -> new InsertMessageReaction(activity, activity.handler, dto, MessageReactionType.G_Like, new InsertMessageReaction.InsertMessageListener() {
			@Override
			public void onAdded()
			{
				dto.isLiked = true;
				dto.likeCount++;
				redraw(vh, dto);
			}

			@Override
			public void onDeleted()
			{
				dto.isLiked = false;
				dto.likeCount--;
				redraw(vh, dto);
			}
		}));
		vh.butComment.setText(activity.getString(R.string.commentCount, dto.replyCount));
		vh.butComment.setOnClickListener(v -> activity.showCommentView(dto, false));
		vh.butShare.setText(activity.getString(R.string.shareCount, dto.shareCount));
		vh.butShare.setOnClickListener(v -> {
			// The share reaction is recorded and the chooser opened in the same tap, so the
			// chooser opens whatever the reaction's outcome.
			new InsertMessageReaction(activity, activity.handler, dto, MessageReactionType.Share, new InsertMessageReaction.InsertMessageListener() {
				@Override
				public void onAdded()
				{
					dto.shareCount++;
					redraw(vh, dto);
				}

				@Override
				public void onDeleted()
				{
					// a share is never taken back
				}
			});
			// Only the message's first text goes into the share.
			activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, dto.getFirstText()), null));
		});

		vh.butMore.setOnClickListener(v -> {
			// The alarm setting is read from the local DB at tap time, so the dialog shows the
			// current one.
			dto.alarmStatus = DBHandler.getInstance().getBoardMessageAlarmDenyStatus(dto.messageID);
			// The writer sees MY_POST. On the timeline, a rank-100 manager sees MASTER_FANDOM for
			// other users' posts. Anyone else, and anyone on the user page, sees POST.
			MainUserCtrl.UserInfo me = MainUserCtrl.getInstance().userInfo;
			// a schedule manager (rank 100 and up) picks the daily score message from the boards
			MORE_TYPE_BOARD type = dto.userID == me.userIndex ? MORE_TYPE_BOARD.MY_POST
					: messageShowType == MESSAGE_SHOW_TYPE.TIMELINE && me.scheduleRank >= 100 ? MORE_TYPE_BOARD.MASTER_FANDOM : MORE_TYPE_BOARD.POST;
			activity.moreDialog.showMoreDialog(type, dto, activity, new MoreListener() {
				@Override
				public void OnDelete()
				{
					// After deletion, a detail showing this message is popped so the screen no
					// longer shows the deleted message.
					activity.onDeletedMyMessage(dto);
					if (Fm_MessageDetail.mMsgNum == dto.messageID)
						activity.getSupportFragmentManager().popBackStack();
				}

				@Override
				public void OnUpdate()
				{
					AddMessageActivity.startActivityForResult(activity, dto);
				}
			});
		});
	}

	/**
	 * A null link leaves the text without a tap action. The view is appended to the row's contents
	 * and returned for further styling.
	 */
	private TextView addText(ViewHolderMessage vh, CharSequence text, final String link)
	{
		TextView tv = new TextView(activity);
		tv.setText(text);
		if (link != null)
			tv.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
		vh.llContents.addView(tv);
		return tv;
	}

	/**
	 * Rebinds vh while it still shows dto, and redraws dto's row in the screen's lists.
	 */
	public void redraw(RecyclerView.ViewHolder vh, MessageDTO dto)
	{
		if (vh.itemView.getTag() == dto)
			onBindViewHolder(vh, dto);
		// The activity is asked to redraw the message's row wherever it shows, whether or not this
		// holder was rebound.
		activity.redrawSingleRow(dto);
	}

	/** A MoreDialogListener for what needs no more than MoreDialog does itself. */
	public static class MoreListener implements MoreDialog.MoreDialogListener
	{
		@Override
		public void OnAlarmOffClicked(int status)
		{
			// MoreDialog stores the status and redraws the row
		}

		@Override
		public void OnDelete()
		{
			// nothing of the caller's own is shown
		}

		@Override
		public void OnHideConfirmed()
		{
			// MoreDialog has the rows redrawn
		}

		@Override
		public void OnUpdate()
		{
			// only a MY_POST dialog offers editing
		}
	}
}
