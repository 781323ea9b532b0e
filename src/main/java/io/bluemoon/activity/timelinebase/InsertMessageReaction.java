/*
 * Sends one board reaction as soon as it is constructed. It copies the target user, message,
 * parent and artist from the message into a MessageReactionDTO with category Board, checks login,
 * and issues the request. The reply is then sorted into listener callbacks and toasts. Share
 * replies only report success, while every other type also handles blocked users, repeated
 * reactions and failures.
 */
package io.bluemoon.activity.timelinebase;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.MessageBaseDTO;
import io.bluemoon.db.dto.MessageReactionDTO;
import io.bluemoon.db.dto.MessageReactionDTO.MessageReactionType;
import io.bluemoon.db.dto.MessageReactionDTO.ReactionCategory;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.ViewUtil;

public class InsertMessageReaction 
{
	public InsertMessageReaction(final FragmentActivity activity, final Handler handler, final MessageBaseDTO messageDTO, final MessageReactionType messageReactionType, final InsertMessageListener listener) 
	{
		final MessageReactionDTO reactionDTO = new MessageReactionDTO();
		reactionDTO.targetUserIndex = messageDTO.userID;
		reactionDTO.messageIndex = messageDTO.messageID;
		reactionDTO.parentIndex = messageDTO.parentID;
		reactionDTO.messageReactionType = messageReactionType;
		reactionDTO.reactionCategory = ReactionCategory.Board;
		reactionDTO.artistID = messageDTO.artistID;
		
		// && binds tighter than ||, so a logged-in user always sends. A logged-out user never
		// sends a Share. For any other type, logonCheck runs and the request goes out only if it
		// returns true.
		if (MainUserCtrl.getInstance().isLogon() || messageReactionType != MessageReactionType.Share && MainUserCtrl.getInstance().logonCheck(activity))
			request(activity, handler, reactionDTO, listener);
	}

	/**
	 * Static, so every instance shares it. It is set when the request thread starts and cleared by
	 * whichever comes first: the thread end or the 500 ms delayed post on the caller's handler.
	 */
	static boolean isWorking = false;
	private void request(final FragmentActivity activity, final Handler handler, final MessageReactionDTO reactionDTO, final InsertMessageListener listener) 
	{
		String url = InitUrlHelper.insertMessageReaction(reactionDTO);
		RequestData.get().request(url, new RequestDataListener() 
		{
			@Override
			public void OnThreadStart() 
			{
				isWorking = true;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isWorking = false;
					}
				}, 500);
			}
	
			@Override
			public void OnThreadEnd() 
			{
				isWorking = false;
			}
			
			@Override
			public void OnFail() 
			{
			}
	
			@Override
			public void OnDownloadComplete(String result, String rawJson) 
			{
				// For Share, a failure is silent and success calls onAdded without a null check,
				// so Share callers must pass a listener.
				if ( reactionDTO.messageReactionType == MessageReactionType.Share )
				{
					if ( RequestDataHelper.isSuccess(result) )
					{
						listener.onAdded();
					}
					return;
				}
				
				// A stringId of 0 means no toast. The blocked-user branch shows its own crouton
				// and leaves it at 0. The checks run in order, so the blocked-user test comes
				// before the success test.
				int stringId = 0;
				if (RequestDataHelper.isDevilUser(result))
					ViewUtil.showDevilUserCroutonUnformatted(activity, result);
				else if (RequestDataHelper.isAlreadyReact(result))
					stringId = R.string.alreadyReacted;
				else if (RequestDataHelper.isSuccess(result))
				{
					if (listener != null)
					{
						// A successful reply can mean the reaction was removed rather than added,
						// so the listener is told which. Example: a successful B_Report calls
						// onAdded or onDeleted, then shows reportSucess.
						if (RequestDataHelper.isReactDelete(result))
							listener.onDeleted();
						else
							listener.onAdded();
					}
					
					if (reactionDTO.messageReactionType == MessageReactionType.B_Report)
						stringId = R.string.reportSucess;
				}
				else
					stringId = R.string.connectFail;
				
				if (stringId != 0)
					DialogUtil.getInstance().showToast(activity, stringId);				
			}
		});
	}
	
	public interface InsertMessageListener
	{
		public void onAdded();
		public void onDeleted();
	}
}
