/*
 * Handles a push about a new star SNS post. When analytics is enabled it logs the push first, then
 * stops during the mute time or when the SNS alarm setting is off. It turns the extras into a map
 * and builds one message marked as star content. It drops repeats of the last handled message
 * number, pushes for another language, and a post the star activity is already showing. Otherwise
 * it stores the message and a pushed alarm unless one exists for that ID, refreshes, and if the
 * arrive-alarm setting is on posts a notification with either a toast or a popup, much like
 * ReceiverBoardCommentBase.
 */
package io.bluemoon.gcm;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import io.bluemoon.activity.userpage.Fm_MessageDetail;
import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.gcm.noti.PopupStarSNSActivity;
import io.bluemoon.gcm.noti.StarSNSNotiCtrl;
import io.bluemoon.helper.GAHelper;
import io.bluemoon.utils.ActivityUtil;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.JSonMessageUtil;
import io.bluemoon.utils.LocaleUtil;
import io.bluemoon.utils.StringUtil;
import io.bluemoon.values.Values;

import java.util.HashMap;
import java.util.Iterator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ReceiverStarSNSBase extends ReceiverInterface {

	public abstract boolean isLiveEachStarActivity();
	
	@Override
	public void onReceive(final Context context, Handler handler, Intent intent) {
		
		if(Values.USE_GA) {
			// Sent before any filtering, so pushes dropped below are still counted.
			GAHelper.sendEvent("STARSNS_PUSH_", "Receive", "", "", 1L);
		}
		
		if(AlarmPreferencesHelper.isMessageAlarmMuteTime(context)) {
			return;
		}
		
		if(!AlarmPreferencesHelper.getStarSNSAlarmSetting(context)) {
			return;
		}
		
		final boolean isScreenOn = CommonUtil.isScreenOn(context);
		
		Bundle extras = intent.getExtras();
	    Iterator<String> iterator = extras.keySet().iterator();
	    HashMap<String, String> mapReceiveData = new HashMap<String, String>();
	    while (iterator.hasNext()) {
	        String key = iterator.next();
	        String value = extras.getString(key);
	        mapReceiveData.put(key, value);
	    }
		  
	    final FandomInfoBaseDTO fandomInfo = new FandomInfoBaseDTO();
		fandomInfo.name = mapReceiveData.get("teamName");
		fandomInfo.artistID = mapReceiveData.get("artistID");
		
	    final MessageDTO msg = new MessageDTO();
	    
	    msg.userName = mapReceiveData.get("name");
	    // userIndex, num, replyCount and likeCount are read with Integer.parseInt, so each must be
	    // a decimal integer string.
	    msg.userID = Integer.parseInt(mapReceiveData.get("userIndex"));
	    msg.userImg = mapReceiveData.get("upImgUrl");
        
        String serverMsg = mapReceiveData.get("contentOfserverDTO");
        // Fills msg's content items from the JSON string carried in contentOfserverDTO.
        JSonMessageUtil.parseContentsFromServerMessageContent(msg, serverMsg);
        
	    msg.messageID = Integer.parseInt(mapReceiveData.get("num"));
	  
	    msg.parentID = 0L;	    
	    msg.registTime = mapReceiveData.get("registTime");
	    msg.replyCount = Integer.parseInt(mapReceiveData.get("replyCount"));
	    msg.likeCount = Integer.parseInt(mapReceiveData.get("likeCount"));
	    
	    msg.starID = 1; // STAR SNS
	    
	    // Duplicate guard: the last handled number is kept under SNSPushLastNum, default 0. If
	    // pushes numbered 57 and then 57 arrive, the second returns here. The number is saved
	    // before the language and screen checks, so a push those checks drop still counts as
	    // handled.
	    long lastNum = CommonUtil.getSharedPreferences(context, "SNSPushLastNum", 0L);
	    if(lastNum == msg.messageID) return;
	    
	    CommonUtil.setSharedPreferences(context, "SNSPushLastNum", msg.messageID);
	    
	    if(!StringUtil.isEmpty(msg.getFirstContentImageLink())) {
	    	// The last image link is updated only when the message's first content has an image.
	    	CommonUtil.setSharedPreferences(context, "SNSPushLastImage", msg.getFirstContentImageLink());
	    }
	    
	    String countryCode = mapReceiveData.get("countryCode");
	    // Continues when countryCode equals either the device language type's enum name or its
	    // language code; any other value drops the push.
	    if(!LocaleUtil.getLanguageType(context).name().equals(countryCode) &&
	    		!LocaleUtil.getLanguageType(context).getLanguageCode().equals(countryCode)) {
	    	return;
	    }
	    
		// Skipped when the star activity is live and the detail screen already shows this same
		// non-zero message.
		if (isLiveEachStarActivity() && msg.messageID != 0 && Fm_MessageDetail.mMsgNum == msg.messageID) {
			return;
		}
		
		// The existence check under the BoardComment category stops a second alarm record for the
		// same message ID; the refresh below runs either way.
		if (!DBHandler.getInstance().isExistPushedAlarm(PushedAlarmDTO.PushedAlarmCategory.BoardComment, msg.messageID)) {
			DBHandler.getInstance().insertBoardMessage(msg);
			
			PushedAlarmDTO pushedAlarmDTO = new PushedAlarmDTO();
			pushedAlarmDTO.targetIndex = msg.messageID;
			pushedAlarmDTO.category = PushedAlarmDTO.PushedAlarmCategory.BoardComment;
			pushedAlarmDTO.userImgUrl = msg.userImg;
			pushedAlarmDTO.userName = msg.userName;
			// The alarm text is the message's first text item, and the record always starts unread
			// here.
			pushedAlarmDTO.message = msg.getFirstText();
			pushedAlarmDTO.isRead = false;
			pushedAlarmDTO.registerTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
			pushedAlarmDTO.artistID = fandomInfo.artistID;
			pushedAlarmDTO.artistName = fandomInfo.name;
			DBHandler.getInstance().insertPushedAlarm(pushedAlarmDTO);
		}
		
		FandomGnbActivity.refreshBundleIfFandomGnbActivity(context);
		
		boolean isMessageArriveAlarm = AlarmPreferencesHelper.getMessageArriveAlarmSetting(context);
	    
		if(isMessageArriveAlarm) {
			StarSNSNotiCtrl ssnc = new StarSNSNotiCtrl();
			ssnc.notification(context, msg, fandomInfo, !isScreenOn);
			
			// With the screen on and no SNS popup live, a toast goes through the handler;
			// otherwise a popup starts only if the sleep-mode popup setting is on, with just
			// parentMessage and the fandom info.
			if(!PopupStarSNSActivity.isLive && isScreenOn) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						boolean isMessageArriveAlarmToast = AlarmPreferencesHelper.getMessageArriveAlarmToastSetting(context);
						if(isMessageArriveAlarmToast) {
							DialogUtil.getInstance().showToastForSnsAlarm(context, msg);
						}
					}
				});
			} else {
				boolean isMessageArriveAlarmSleepMode = AlarmPreferencesHelper.getMessageArriveAlarmPopupWhenSleepModeSetting(context);
				if(isMessageArriveAlarmSleepMode) {
					Intent popupIntent = new Intent(context, PopupStarSNSActivity.class);
					Bundle extra = new Bundle();
					extra.putInt("extraRun", 1);
					extra.putParcelable(FandomInfoBaseDTO.CLASS_NAME, fandomInfo);
					extra.putParcelable("parentMessage", msg);
					
					ActivityUtil.makeRestartActivityTask(context, popupIntent, extra);
				}
			}
		}
	}
}
