package io.bluemoon.activity.timelinebase;

import android.view.Menu;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activities.AddMessageActivity;
import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.base.GnbItem;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.MessageBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.helper.AddCommentHelper;

/**
 * A screen that shows a timeline of messages: the star main screen and the user page. It opens a
 * message's comments, like-user list and full image over the timeline.
 */
public abstract class TimeLineBaseActivity extends FandomGnbActivityForShare implements MoreDialog.RedrawManager
{
	public TimelineMessageShowHelper showHelper = new TimelineMessageShowHelper(this);
	/** The comment input; null until the comment view exists. */
	protected AddCommentHelper addCommentHelper; // TODO(J8): build it with the comment view

	public TimeLineBaseActivity(int layoutRes, int flMain)
	{
		super(layoutRes, flMain);
	}

	public TimeLineBaseActivity(int layoutRes, int flMain, GnbItem currGnbItem)
	{
		super(layoutRes, flMain, currGnbItem);
	}

	/**
	 * Shows the message with its comments.
	 */
	public void showCommentView(MessageDTO messageDTO, boolean refreshHeader)
	{
		// TODO(J8)
	}

	public void showLikeListView(MessageDTO messageDTO)
	{
		// TODO(J8)
	}

	public void showFullImageView(MessageDTO messageDTO, ContentImage contentImage)
	{
		// TODO(J8)
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.each_star, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/** Opens the writing screen for a new message of this fandom. */
	public void butWriteClicked()
	{
		AddMessageActivity.startActivityForResult(this);
	}

	/** The message-detail fragment of this screen. */
	public abstract Class<?> getFm_MessageDetailClass();

	/** Called when a message of the timeline has changed. */
	protected abstract void onMessageChanged();

	/** Whether index is the user this timeline belongs to. */
	public abstract boolean isMainUserConentClicked(int index);

	public abstract void OnMainUserImageViewClicked(MessageBaseDTO dto);

	public abstract void OnOtherUserImageViewClicked(MessageBaseDTO dto);
}
