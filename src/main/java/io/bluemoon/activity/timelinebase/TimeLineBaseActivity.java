/*
 * Hosts a timeline of messages and the screens stacked over it, sharing one row binder, one
 * more-menu dialog and one comment bar among them. Rows call back into showCommentView,
 * showLikeListView and showFullImageView, which push fragments with their arguments into the main
 * container. Subclasses supply the detail fragment class and handle message changes, writer taps
 * and ownership checks. The comment bar stays tied to the detail fragment through
 * Fm_MessageDetail.mMsgNum and the addCommentHelper callback.
 */
package io.bluemoon.activity.timelinebase;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activities.AddMessageActivity;
import io.bluemoon.activity.userpage.Fm_MessageDetail;
import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.base.GnbItem;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.LikeUserPageDTO.LikeUserCategory;
import io.bluemoon.db.dto.MessageBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.helper.AddCommentHelper;

/**
 * A screen that shows a timeline of messages: the star main screen and the user page. It opens a
 * message's comments, like-user list and full image over the timeline. Menu bits of
 * setBarItemVisible: 4 write, 2 favorite, 1 news, 8 addicted.
 */
public abstract class TimeLineBaseActivity extends FandomGnbActivityForShare implements MoreDialog.RedrawManager
{
	/**
	 * Created with this activity, so every row it binds routes its clicks back here.
	 */
	public TimelineMessageShowHelper showHelper = new TimelineMessageShowHelper(this);
	/** The comment bar, shown while a message detail is. */
	public AddCommentHelper addCommentHelper;
	public MoreDialog moreDialog;

	public TimeLineBaseActivity(int layoutRes, int flMain)
	{
		super(layoutRes, flMain);
	}

	public TimeLineBaseActivity(int layoutRes, int flMain, GnbItem currGnbItem)
	{
		super(layoutRes, flMain, currGnbItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Built in onCreate, after the base class has set up, because it needs the artist ID and
		// handler.
		moreDialog = new MoreDialog(this, getArtistID(), handler);
		// After a comment is posted, only a detail fragment that is showing is told, so it can
		// raise its count and reload.
		addCommentHelper = new AddCommentHelper(this, 0, () -> {
			if (currStepFragment instanceof Fm_MessageDetail)
				((Fm_MessageDetail) currStepFragment).onCommentAdded();
		});
	}

	/**
	 * Shows the message with its comments; refreshHeader shows the message as the server has it
	 * now. The detail already showing the message only reloads.
	 */
	public void showCommentView(MessageDTO messageDTO, boolean refreshHeader)
	{
		// Tapping comments on the message already in detail reloads it instead of stacking a
		// second detail.
		if (currStepFragment instanceof Fm_MessageDetail && Fm_MessageDetail.mMsgNum == messageDTO.messageID)
		{
			((Fm_MessageDetail) currStepFragment).load(refreshHeader);
			return;
		}
		Bundle args = new Bundle();
		args.putParcelable("message", messageDTO);
		args.putBoolean("refreshHeader", refreshHeader);
		replaceMainFragment(getFm_MessageDetailClass(), args, true);
	}

	public void showLikeListView(MessageDTO messageDTO)
	{
		Bundle args = new Bundle();
		args.putLong("index", messageDTO.messageID);
		// The category goes in as an ordinal under the class name, the key that
		// Fm_LikeUserList.getUrl reads back.
		args.putInt(LikeUserCategory.class.getName(), LikeUserCategory.Message.ordinal());
		args.putString("artistID", getArtistID());
		replaceMainFragment(Fm_LikeUserList.class, args, true);
	}

	public void showFullImageView(MessageDTO messageDTO, ContentImage contentImage)
	{
		Bundle args = new Bundle();
		// Only the image URL is handed to the full-image fragment.
		args.putString("url", contentImage.imageInfoDTO.url);
		replaceMainFragment(Fm_FullImage.class, args, true);
	}

	/** Opens the writing screen for a new message of this fandom. */
	public void butWriteClicked()
	{
		AddMessageActivity.startActivityForResult(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// AddMessageActivity's request codes: 6 a new message, 12 an edited one
		if (resultCode == RESULT_OK && (requestCode == 6 || requestCode == 12))
			onMessageChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.each_star, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Each item shows when its bit is set. setBarItemVisible(7) = 4 | 2 | 1 shows write,
		// favorite and news and hides addicted, while 1 shows news alone.
		menu.findItem(R.id.mWrite).setVisible(isBarItemVisibleCheck(4));
		menu.findItem(R.id.mFavorite).setVisible(isBarItemVisibleCheck(2));
		menu.findItem(R.id.mNews).setVisible(isBarItemVisibleCheck(1));
		menu.findItem(R.id.mAddicted).setVisible(isBarItemVisibleCheck(8));
		return super.onPrepareOptionsMenu(menu);
	}

	/** The message-detail fragment of this screen. */
	public abstract Class<?> getFm_MessageDetailClass();

	/** Called when a message of the timeline has changed. */
	protected abstract void onMessageChanged();

	/** Whether index is the user this timeline belongs to. */
	public abstract boolean isMainUserContentClicked(int index);

	/**
	 * Handles a tap on the writer when isMainUserContentClicked is true for them.
	 */
	public abstract void OnMainUserImageViewClicked(MessageBaseDTO dto);

	/**
	 * Handles a tap on any other writer.
	 */
	public abstract void OnOtherUserImageViewClicked(MessageBaseDTO dto);
}
