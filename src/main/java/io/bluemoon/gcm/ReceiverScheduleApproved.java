/*
 * Handles a scheduleApproved push: outside the mute hours it stores a ScheduleRegisted alarm in
 * the local database, asks FandomGnbActivity to refresh and posts a notification.
 */
package io.bluemoon.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.gcm.noti.ScheduleRegNotiCtrl;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DateUtil;

/**
 * A schedule the user wrote was approved: listed as an alarm and notified.
 */
public class ReceiverScheduleApproved extends ReceiverInterface {

    @Override
    public void onReceive(Context context, Handler handler, Intent intent) {
        // During mute hours nothing is stored, so the push also never appears in the alarm list.
        if (AlarmPreferencesHelper.isMessageAlarmMuteTime(context))
            return;
        // pageIndex must be a decimal string; a missing or non-numeric extra makes parseInt throw
        // before anything is stored.
        int pageIndex = Integer.parseInt(intent.getStringExtra("pageIndex"));
        String title = intent.getStringExtra("title");

        PushedAlarmDTO dto = new PushedAlarmDTO();
        dto.targetIndex = pageIndex;
        dto.category = PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted;
        dto.message = title;
        dto.registerTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
        dto.artistID = intent.getStringExtra("artistID");
        dto.artistName = intent.getStringExtra("teamName");
        DBHandler.getInstance().insertPushedAlarm(dto);
        FandomGnbActivity.refreshBundleIfFandomGnbActivity(context);

        // The last argument is true when the screen is off.
        new ScheduleRegNotiCtrl().notification(context, pageIndex, title, !CommonUtil.isScreenOn(context));
    }
}
