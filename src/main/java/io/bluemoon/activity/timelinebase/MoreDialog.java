/*
 * Drives a single reusable "more" popup for board posts and comments. Its view, dialog and view
 * holder are built once and reused, so each showMoreDialog call resets the panels and rebinds
 * every listener for the current message. MORE_TYPE_BOARD decides which actions appear. Depending
 * on the type, the popup offers hide and report, delete and edit, or a master score choice, with
 * an alarm-off toggle for posts. The hide and delete actions switch from the llStep1 action list
 * to the llStep2 guide-and-confirm panel. Results go out through network requests, the local DB,
 * RedrawManager and MoreDialogListener.
 */
package io.bluemoon.activity.timelinebase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activity.artistlist.AdapDlgReport;
import io.bluemoon.activity.artistlist.ArtistListBaseActivity;
import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.MessageBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.MessageReactionDTO.MessageReactionType;
import io.bluemoon.db.dto.Reaction;
import io.bluemoon.db.dto.ReportDTO;
import io.bluemoon.dialog.Fm_Dlg_Default;
import io.bluemoon.dialog.Fm_Dlg_Default.DlgYesNoListener;
import io.bluemoon.dialog.Fm_Dlg_Listview;
import io.bluemoon.dialog.Fm_Dlg_Listview.DlgListviewOnItemClickListener;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.JSonMessageUtil;

@SuppressLint({ "InflateParams" })
public class MoreDialog 
{
	// Written into a message just before a delete request is built.
	private String artistID;
	private FandomBaseActivity activity;
	// The dialog, its view and the holder are created lazily on the first initCommonViews call and
	// kept for every later call.
	private Dialog moreDlg;
	private View moreDlgView;
	private ViewHolderForMore moreView;
	// Used to post the progress UI changes during a delete and passed on to InsertMessageReaction.
	private Handler handler;

	public MoreDialog(FandomBaseActivity activity, String artistID, Handler handler) 
	{
		this.activity = activity;
		this.handler = handler;
		this.artistID = artistID;
	}

	// The first call inflates the layout and creates the dialog through showCustomDialog. Later
	// calls re-show the same dialog. Every call returns to the step-1 action list, so a dialog
	// closed on the confirm step reopens on the list.
	private void initCommonViews(Activity activity) 
	{
		LayoutInflater factory = LayoutInflater.from(activity);
		if (moreDlgView == null)
			moreDlgView = factory.inflate(R.layout.dialog_more_for_post, null);

		if (moreDlg == null)
			moreDlg = DialogUtil.getInstance().showCustomDialog(activity, moreDlgView);
		else
			moreDlg.show();

		if (moreView == null) 
		{
			moreView = new ViewHolderForMore();
			moreView.tvUserID = (TextView) moreDlgView.findViewById(R.id.tvUserID);
			moreView.tvGuide = (TextView) moreDlgView.findViewById(R.id.tvGuide);
			moreView.llStep1 = moreDlgView.findViewById(R.id.llStep1);
			moreView.llStep2 = moreDlgView.findViewById(R.id.llStep2);
			moreView.butReport = moreDlgView.findViewById(R.id.butReport);
			moreView.butHidePost = moreDlgView.findViewById(R.id.butHidePost);

			moreView.butDeletePost = moreDlgView.findViewById(R.id.butDeletePost);
			moreView.butUpdatePost = moreDlgView.findViewById(R.id.butUpdatePost);
			moreView.butConfirm = moreDlgView.findViewById(R.id.butConfirm);
			moreView.butCancel = moreDlgView.findViewById(R.id.butCancel);

			moreView.ivAlarmOffCheck = (ImageView) moreDlgView.findViewById(R.id.ivAlarmOffCheck);
			moreView.rlAlarmOff = moreDlgView.findViewById(R.id.rlAlarmOff);
			moreView.rlChoiceScoreMessage = moreDlgView.findViewById(R.id.rlChoiceScoreMessage);
		}
		moreView.llStep1.setVisibility(View.VISIBLE);
		moreView.llStep2.setVisibility(View.GONE);

		moreView.butCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				moreDlg.dismiss();
			}
		});
	}

	public void showMoreDialog(final MORE_TYPE_BOARD moreType, final MessageBaseDTO messageBaseDTO, final RedrawManager redrawManager, final MoreDialogListener listener)
	{
		if (messageBaseDTO == null)
			return;
		// Overwrites the caller's artistID with the activity's current artist before any action
		// uses it.
		messageBaseDTO.artistID = activity.getArtistID();

		initCommonViews(activity);
		final String userName = messageBaseDTO.userName;

		moreView.tvUserID.setText(userName);

		long messageID = messageBaseDTO.messageID;
		AlarmOffCheckForDialog(activity, messageID);
		
		// The score-message choice appears only for MASTER_FANDOM.
		moreView.rlChoiceScoreMessage.setVisibility(moreType == MORE_TYPE_BOARD.MASTER_FANDOM ? View.VISIBLE : View.GONE);

		if (moreType == MORE_TYPE_BOARD.COMMENT)	
		{
			moreView.rlAlarmOff.setVisibility(View.GONE);
		}
		else
		{
			if (messageBaseDTO instanceof MessageDTO) 
			{
				final MessageDTO messageDTO = (MessageDTO) messageBaseDTO;
				moreView.rlAlarmOff.setVisibility(View.VISIBLE);
				// the dialog views are reused, so reset the check for every message
				moreView.ivAlarmOffCheck.setSelected(messageDTO.alarmStatus == -1);
				
				// alarmStatus -1 means alarm off (checked) and 1 means on. Turning off inserts a -1
				// row; turning back on updates that row to 1.
				moreView.rlAlarmOff.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int status;
						if (moreView.ivAlarmOffCheck.isSelected()) {
							moreView.ivAlarmOffCheck.setSelected(false);
							status = 1;
							messageDTO.alarmStatus = status;
							DBHandler.getInstance().updateBoardMessageAlarmDenyStatus(messageID, status);
						} else {
							moreView.ivAlarmOffCheck.setSelected(true);
							status = -1;
							DBHandler.getInstance().insertBoardMessageAlarmDenyStatus(messageID, status);
							messageDTO.alarmStatus = status;
						}
		
						// After the toggle, the row is redrawn first and then the listener gets
						// the new status, -1 or 1.
						if (redrawManager != null)
							redrawManager.redrawSingleRow(messageBaseDTO);
						
						if (listener != null)
							listener.OnAlarmOffClicked(status);
					}
				});
			}
		}

		
		// MY_COMMENT skips the action list and opens the delete confirmation directly.
		// MASTER_FANDOM wires both the score choice and the normal hide and report buttons.
		switch (moreType) 
		{
			case COMMENT:
			case POST:
				moreView.butHidePost.setVisibility(View.VISIBLE);
				moreView.butReport.setVisibility(View.VISIBLE);
				moreView.butDeletePost.setVisibility(View.GONE);
				moreView.butUpdatePost.setVisibility(View.GONE);
				defaultButtonSet(userName, messageBaseDTO, redrawManager, listener);
				break;
	
			case MY_POST:
				moreView.butHidePost.setVisibility(View.GONE);
				moreView.butReport.setVisibility(View.GONE);
				moreView.butDeletePost.setVisibility(View.VISIBLE);
				moreView.butUpdatePost.setVisibility(View.VISIBLE);
				mySelfButtonSet(messageBaseDTO, listener);
				break;
	
			case MY_COMMENT:
				deleteMessage(messageBaseDTO, listener);
				break;
	
			case MASTER_FANDOM:
				moreView.butHidePost.setVisibility(View.VISIBLE);
				moreView.butReport.setVisibility(View.VISIBLE);
				moreView.butDeletePost.setVisibility(View.GONE);
				moreView.butUpdatePost.setVisibility(View.GONE);
				masterButtonSet(messageBaseDTO, listener);
				defaultButtonSet(userName, messageBaseDTO, redrawManager, listener);
				break;
				
			default:
				break;
		}
	}
	
	// Casts to MessageDTO, so MASTER_FANDOM callers must pass a MessageDTO. The toast and dismiss
	// follow a success; a refusal shows connectFail and leaves the dialog open.
	private void masterButtonSet(final MessageBaseDTO messageBaseDTO, final MoreDialogListener listener) 
	{
		if (messageBaseDTO != null) 
		{
			final MessageDTO messageDTO = (MessageDTO) messageBaseDTO;
			moreView.rlChoiceScoreMessage.setOnClickListener(new OnClickListener() {
											
				@Override
				public void onClick(View v) 
				{
					// The message is converted to its JSON form by JSonMessageUtil and sent as the
					// score-message payload.
					String url = InitUrlHelper.insertDailyScoreMessage(JSonMessageUtil.convertMsg(messageDTO));
					RequestData.get().request(url, new RequestDataListener() {
						@Override
						public void OnDownloadComplete(String result, String rawJson) 
						{
							if (!RequestDataHelper.isSuccess(result)) {
								DialogUtil.getInstance().showToast(activity.getApplication(), R.string.connectFail);
								return;
							}
							DialogUtil.getInstance().showToast(activity.getApplication(), R.string.chooseConfirm);							
							moreDlg.dismiss();
						}
					});
				}
			});
		}
	}

	// Posts with 30 or more likes cannot be edited. For example, likeCount 29 calls OnUpdate and
	// closes the dialog, while 30 shows cantEditHasManyLike formatted with 30. Non-MessageDTO
	// messages are always editable. The listener is called without a null check, so MY_POST
	// callers must supply one.
	private void mySelfButtonSet(final MessageBaseDTO messageBaseDTO, final MoreDialogListener listener) 
	{
		moreView.butDeletePost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				deleteMessage(messageBaseDTO, listener);
			}
		});

		moreView.butUpdatePost.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				boolean canEdit = true;
				if (messageBaseDTO instanceof MessageDTO) 
				{
					if (((MessageDTO) messageBaseDTO).likeCount >= 30)
						canEdit = false;
				}

				if (canEdit) 
				{
					listener.OnUpdate();
					moreDlg.dismiss();
				} 
				else
					DialogUtil.getInstance().showToast(activity, activity.getString(R.string.cantEditHasManyLike, 30));
			}
		});
	}

	
	// Wires report and hide. Report closes the popup and lists reasons from AdapDlgReport. The
	// chosen item's id is a string resource, used as the confirmation title and inserted into the
	// reportConfirm_html text.
	private void defaultButtonSet(final String userName, final MessageBaseDTO messageDTO, final RedrawManager redrawManager, final MoreDialogListener listener) 
	{
		moreView.butReport.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				moreDlg.dismiss();

				final AdapDlgReport adapDlgReport = new AdapDlgReport(activity);
				Fm_Dlg_Listview reportReasonDialog = DialogUtil.getInstance().makeListView(adapDlgReport);
				reportReasonDialog.setOnItemClickListener(new DlgListviewOnItemClickListener() 
				{
					@Override
					public void onDlgLvItemClick(AdapterView<?> parent, View v, final int rawPosition, long id, DialogFragment dialogFragment) 
					{
						dialogFragment.dismiss();

						final int strID = (int) id;
						final String text = activity.getString(R.string.reportConfirm_html, activity.getString(strID));
						DialogUtil.getInstance().showYesNoDialog(activity, strID, text, true, new DlgYesNoListener() 
						{
							@Override
							public void OnClick_Yes(Fm_Dlg_Default dlg) {
								// On Yes, pictures of messageType 1 are reported through the
								// activity only when it is an ArtistListBaseActivity. Otherwise
								// nothing is sent. CommentDTOs only show the success toast. Other
								// messages send an InsertMessageReaction with no listener.
								if (messageDTO.messageType == 1)	// picture
								{
									if (activity instanceof ArtistListBaseActivity) 
									{
										ArtistListBaseActivity artistListActivity = (ArtistListBaseActivity) activity;
										
										ReportDTO reportDTO = new ReportDTO();
										reportDTO.artistID = artistListActivity.getArtistID();
										reportDTO.num = messageDTO.messageID;
										reportDTO.parentNum = messageDTO.parentID;
										reportDTO.badUserIndex = messageDTO.userID;
										reportDTO.reaction = Reaction.B_PictureCommentReport;
										
										artistListActivity.requestPictureCommentReaction(reportDTO, null);
									}
								} 
								else 
								{
									if (messageDTO instanceof CommentDTO)
										DialogUtil.getInstance().showToast(activity, R.string.reportSucess);
									else 
									{
										Reaction reaction = adapDlgReport.getItem(rawPosition);
										MessageReactionType type = convertToMessageReactionType(reaction);
										new InsertMessageReaction(activity, handler, messageDTO, type, null);
									}
								}
							}
							
							// Matches the reaction's numeric value against MessageReactionType
							// values. A value with no match falls back to B_Report.
							private MessageReactionType convertToMessageReactionType(Reaction reaction) 
							{
								int value = reaction.value;
								for (MessageReactionType type : MessageReactionType.values())
									if (type.value == value)
										return type;

								return MessageReactionType.B_Report;
							}
							
							@Override
							public void OnClick_No(Fm_Dlg_Default dlg) {
							}
						});
					}
				});
				reportReasonDialog.show(activity.getSupportFragmentManager(), "listView");
			}
		});

		moreView.butHidePost.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Hide swaps to the confirm panel. The confirm button's listener is replaced each
				// time a step-2 flow starts, so only the latest action runs on confirm.
				moreView.llStep1.setVisibility(View.GONE);
				moreView.llStep2.setVisibility(View.VISIBLE);

				String text = activity.getString(R.string.hidePostGuide, userName);
				// The guide string is rendered as HTML, with userName inserted into it.
				moreView.tvGuide.setText(Html.fromHtml(text));

				moreView.butConfirm.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Blocks the author, asks the list to redraw everything, notifies the
						// listener and closes the dialog, in that order.
						CommonUtil.userBlock(activity, messageDTO.userID, messageDTO.userName);

						if (redrawManager != null)
							redrawManager.notifyAllDataSetChanged(messageDTO);

						if (listener != null)
							listener.OnHideConfirmed();

						moreDlg.dismiss();
					}
				});
			}
		});
	}

	// Used both from the MY_POST delete button and directly for MY_COMMENT. A null message does
	// nothing, and the confirm panel is not shown.
	public void deleteMessage(final MessageBaseDTO messageDTO, final MoreDialogListener listener) 
	{
		if (messageDTO != null) 
		{
			moreView.llStep1.setVisibility(View.GONE);
			moreView.llStep2.setVisibility(View.VISIBLE);
			moreView.tvGuide.setText(R.string.deleteConfirm);
			moreView.butConfirm.setOnClickListener(new OnClickListener() 
			{
				public void onClick(final View v) 
				{
					messageDTO.artistID = artistID;
					String url;
					// parentID above 0 marks a comment and must be a CommentDTO. Otherwise the
					// message is cast to MessageDTO. Example: parentID 0 builds deleteMessage.
					if (messageDTO.parentID > 0)
						url = InitUrlHelper.deleteComment((CommentDTO) messageDTO);
					else
						url = InitUrlHelper.deleteMessage((MessageDTO) messageDTO); 

					RequestData.get().request(url, new RequestDataListener() {
						@Override
						public void OnThreadStart() {
							// The start and end callbacks post to the handler, so the button and
							// progress dialog change on the handler's thread. The button stays
							// disabled while the request runs, which blocks repeated taps.
							handler.post(new Runnable() {
								public void run() 
								{
									v.setEnabled(false);
									DialogUtil.getInstance().showProgressDialog(activity, R.string.committing);
								}
							});
						}

						@Override
						public void OnThreadEnd() {
							handler.post(new Runnable() {
								public void run() 
								{
									DialogUtil.getInstance().dismissProgressDialog();
									v.setEnabled(true);
								}
							});
						}
						
						@Override
						public void OnFail() 
						{
						}

						@Override
						public void OnDownloadComplete(final String result, String rawJson) 
						{
							// Only success calls OnDelete and closes the dialog. Any other reply
							// leaves the dialog open without a message.
							if (RequestDataHelper.isSuccess(result)) 
							{
								if (listener != null)
									listener.OnDelete();

								moreDlg.dismiss();
							}
						}
					});
				}
			});
		}
	}

	private void AlarmOffCheckForDialog(Context context, long num)
	{
		
	}
	
	// Callbacks for the dialog's results. The caller updates its own data or screen in response.
	public interface MoreDialogListener
	{
		public void OnAlarmOffClicked(int status);
		public void OnDelete();
		public void OnHideConfirmed();
		public void OnUpdate();
	}
	
	public enum MORE_TYPE_BOARD
	{
		POST,
		MY_POST, COMMENT, MY_COMMENT, MASTER_FANDOM, // 팬덤조선 마스터
	}


	// Lets the popup refresh the caller's list: one row after an alarm toggle, or the whole list
	// after a block.
	public interface RedrawManager 
	{
		public void redrawSingleRow(MessageBaseDTO messageBaseDTO);
		public void notifyAllDataSetChanged(MessageBaseDTO messageBaseDTO);
		public void onDeletedMyMessage(MessageBaseDTO messageBaseDTO);
	}

	// Caches the dialog's child views, found once in initCommonViews and reused for every message.
	class ViewHolderForMore {
		TextView tvUserID;
		TextView tvGuide;
		View llStep1;
		View llStep2;
		View butReport;
		View butHidePost;
		View butDeletePost;
		View butUpdatePost;
		View butConfirm;
		View butCancel;
		ImageView ivAlarmOffCheck;
		View rlAlarmOff;
		View rlChoiceScoreMessage;
	}
	
}
