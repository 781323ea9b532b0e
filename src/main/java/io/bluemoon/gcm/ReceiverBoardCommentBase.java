/*
 * Handles a push about a new comment on a board message. It copies the intent extras into a string
 * map and stops during the mute time, for a missing or malformed sender index, or for a sender on
 * the deny list. It then rebuilds the parent message and the comment as DTOs. Unless alarms are
 * denied for that parent message, it stores the message and a pushed-alarm record, then alerts the
 * user. If the star activity is live and the detail screen shows this same message, it plays a
 * sound or vibrates and brings that activity forward; otherwise it posts a notification and shows
 * either a toast or a popup activity. Subclasses only report whether the star activity is live.
 */
package io.bluemoon.gcm;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import io.bluemoon.activity.userpage.Fm_MessageDetail;
import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.ContentSchedule;
import io.bluemoon.db.dto.ContentText;
import io.bluemoon.db.dto.ContentYoutube;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.gcm.noti.BoardCommentNotiCtrl;
import io.bluemoon.gcm.noti.PopupMessageActivity;
import io.bluemoon.utils.ActivityUtil;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;

public abstract class ReceiverBoardCommentBase extends ReceiverInterface {

	/**
	 * Replaced on each onReceive call; maps every extra key to its string value.
	 */
	HashMap<String, String> mapReceiveData;
	
	public abstract boolean isLiveEachStarActivity();
	
	@Override
	public void onReceive(final Context context, Handler handler, Intent intent) {
		
		if(AlarmPreferencesHelper.isMessageAlarmMuteTime(context)) {
			return;
		}
		
		final boolean isScreenOn = CommonUtil.isScreenOn(context);
		
		Bundle extras = intent.getExtras();
	    Iterator<String> iterator = extras.keySet().iterator();
	    mapReceiveData = new HashMap<String, String>();
	    while (iterator.hasNext()) {
	        String key = iterator.next();
	        // Bundle.getString gives null for a key whose value is not a String, so such keys map
	        // to null here.
	        String value = extras.getString(key);
	        mapReceiveData.put(key, value);
	    }
	    
	    int userIndex;
	    // A missing or non-numeric userIndex, or a denied sender, ends handling silently;
	    // userIndex is assigned on every path that goes on.
	    try {
	    	userIndex = Integer.parseInt(mapReceiveData.get("userIndex"));
	    	
	    	if(DBHandler.getInstance().isDenyUser(userIndex)) {
    			return;
    		}
    		
    	} catch(Exception e) {
    		return;
    	}
	    
		final FandomInfoBaseDTO fandomInfo = new FandomInfoBaseDTO();
		fandomInfo.name = mapReceiveData.get("teamName");
		fandomInfo.artistID = mapReceiveData.get("artistID");
		  
	    MessageDTO parentMsg = new MessageDTO();
	    
	    parentMsg.userName = mapReceiveData.get("parent_name");
	    
	    int parentUserIndex = 0;
	    // The parent author index falls back to 0 when absent or malformed, unlike the sender
	    // index above.
	    try { parentUserIndex = Integer.parseInt(mapReceiveData.get("parent_userIndex")); }catch(Exception e){}
	    parentMsg.userID = parentUserIndex;
	    parentMsg.userImg = mapReceiveData.get("parent_upImgUrl");
        
        // Parent content is added in a fixed order: the text always, then an image and a YouTube
        // item only for non-empty links, then a schedule item.
        ContentText ct = new ContentText();
        ct.text = mapReceiveData.get("parent_content");
        parentMsg.addContent(ct);
        
        String imageLink = mapReceiveData.get("parent_imageLink");
        if(!StringUtil.isEmpty(imageLink)) {
        	ContentImage ci = new ContentImage();
        	ci.imageInfoDTO.url = imageLink;
        	parentMsg.addContent(ci);
        }
        
        String youtubeLink = mapReceiveData.get("parent_youtubeLink");
        if(!StringUtil.isEmpty(youtubeLink)) {
        	ContentYoutube cy = new ContentYoutube();
        	cy.setYoutubeLink(youtubeLink);
        	parentMsg.addContent(cy);
        }
        
        int schedulePageID = Integer.parseInt(mapReceiveData.get("schedulePageIndex"));
        // Only a page index above 0 adds a schedule item: "0" adds none, while "12" adds a
        // schedule for page 12.
        if(schedulePageID > 0) {
        	ContentSchedule cs = new ContentSchedule();
        	cs.setPageID(schedulePageID);
        	parentMsg.addContent(cs);
        } 
        
	    parentMsg.messageID = Long.parseLong(mapReceiveData.get("parent_num"));
	  
	    // parentID 0 marks this as a top-level message.
	    parentMsg.parentID = 0L;	    
	    parentMsg.registTime = mapReceiveData.get("parent_registTime");
	    parentMsg.replyCount = Integer.parseInt(mapReceiveData.get("parent_replyCount"));
	    parentMsg.likeCount = Integer.parseInt(mapReceiveData.get("parent_likeCount"));
	    
	    String starSnsInfo = mapReceiveData.get("star_SNS_info");
	    // Used as a flag: 1 when star_SNS_info is non-empty, otherwise 0.
	    parentMsg.starID = (StringUtil.isEmpty(starSnsInfo)) ? 0 : 1;
	    
	    final CommentDTO commentMsg = new CommentDTO();
	    commentMsg.userID = userIndex;		    	  
	    commentMsg.userName = mapReceiveData.get("name");
	    commentMsg.content = mapReceiveData.get("content");
	    commentMsg.userImg = mapReceiveData.get("upImgUrl");
	    
	    // A status of -1 means alarms for this message are denied
	    boolean isAlarmAllow = DBHandler.getInstance().getBoardMessageAlarmDenyStatus(parentMsg.messageID) != -1;
	    if(isAlarmAllow) {
	    	// True only when the star activity is live and the detail screen's current message
	    	// number equals this parent message ID; the alarm record is then stored as already
	    	// read.
	    	boolean isReadNow = isLiveEachStarActivity() && Fm_MessageDetail.mMsgNum == parentMsg.messageID;
	    	
	    	DBHandler.getInstance().insertBoardMessage(parentMsg);
	    	
	    	PushedAlarmDTO pushedAlarmDTO = new PushedAlarmDTO();
			pushedAlarmDTO.targetIndex = parentMsg.messageID;
			pushedAlarmDTO.category = PushedAlarmDTO.PushedAlarmCategory.BoardComment;
			pushedAlarmDTO.userImgUrl = commentMsg.userImg;
			pushedAlarmDTO.userName = commentMsg.userName;
			pushedAlarmDTO.message = commentMsg.content;
			pushedAlarmDTO.isRead = isReadNow;
			pushedAlarmDTO.registerTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
			pushedAlarmDTO.artistID = fandomInfo.artistID;
			pushedAlarmDTO.artistName = fandomInfo.name;
			DBHandler.getInstance().insertPushedAlarm(pushedAlarmDTO);
			
			// Runs after both inserts, so the refresh comes after the new rows are written.
			FandomGnbActivity.refreshBundleIfFandomGnbActivity(context);
			
		    if (isReadNow) {
				// Sound takes precedence over vibration (300 ms); failures in either are
				// swallowed, so the star activity still starts.
				boolean isSoundAlarm = AlarmPreferencesHelper.getSoundAlarmSetting(context);
				boolean isVibrate = AlarmPreferencesHelper.getVibrateSetting(context);
				if(isSoundAlarm) {
					try {
						Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
						Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
						if(ringtone != null)  ringtone.play();
					} catch (Exception e) {}
				} else if(isVibrate) {
					try {
						Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						vibe.vibrate(300);
					} catch (Exception e) {}
				}
				
				Intent starIntent = new Intent("fandom.intent.action.exoFandom.EachStarActivity");
				// NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP with
				// SINGLE_TOP reuses an existing instance instead of stacking a new one.
				starIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				starIntent.putExtra("parentMessage", parentMsg);
				starIntent.putExtra("commentMessage", commentMsg);
				starIntent.putExtra("seeReceiveMessage", true);
				context.startActivity(starIntent);
				
			} else {
				
				boolean isMessageArriveAlarm = AlarmPreferencesHelper.getMessageArriveAlarmSetting(context);
				
				if(isMessageArriveAlarm) {
					BoardCommentNotiCtrl bcnc = new BoardCommentNotiCtrl();
					// The last argument is true when the screen is off.
					bcnc.notification(context, commentMsg, parentMsg, fandomInfo, !isScreenOn);
					
					// With the screen on and no popup live, a toast goes through the handler, and
					// its preference is read when the Runnable runs; with the screen off or a
					// popup already live, a popup is started only if the sleep-mode popup setting
					// is on.
					if(!PopupMessageActivity.isLive && isScreenOn) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								boolean isMessageArriveAlarmToast = AlarmPreferencesHelper.getMessageArriveAlarmToastSetting(context);
								if(isMessageArriveAlarmToast) {
									DialogUtil.getInstance().showToastForAlarm(context, commentMsg);
								}
							}
						});
					} else {
						
						boolean isMessageArriveAlarmPopupWhenSleepMode = 
								AlarmPreferencesHelper.getMessageArriveAlarmPopupWhenSleepModeSetting(context);
						
						if(isMessageArriveAlarmPopupWhenSleepMode) {
							Intent popupIntent = new Intent(context, PopupMessageActivity.class);
							// The popup gets the fandom info and both messages under the same keys
							// the star activity intent uses, plus the extraRun flag.
							Bundle extra = new Bundle();
							extra.putInt("extraRun", 1);
							extra.putParcelable(FandomInfoBaseDTO.CLASS_NAME, fandomInfo);
							extra.putParcelable("commentMessage", commentMsg);
							extra.putParcelable("parentMessage", parentMsg);
							
							
							ActivityUtil.makeRestartActivityTask(context, popupIntent, extra);
						}
					}
				}
			}
	    }
	}
}
