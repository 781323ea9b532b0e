package io.bluemoon.gcm.noti;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import com.bluemoon.fandomMainLibrary.R;

/**
 * Shows the notification raised when a schedule is approved. The manager is cached statically and
 * the same notification id is reused, so a new approval replaces the one still showing.
 */
public class ScheduleRegNotiCtrl {
    public static NotificationManager nm = null;
    public static boolean isNotiOn = false;


    public void notification(Context context, int pageIndex, String title, boolean isScreenLock) {

        String notiText = context.getString(R.string.scheduleApproved, title);


        // pageIndex가 0이면 노티를 보여주지 않음
        if( pageIndex == 0 ){
            return;
        }

        // Set before the notification is built and never cleared in this class.
        isNotiOn = true;
        //STEP 1. Notification Manager를 가져온다.
        if(nm == null)nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //STEP 2. Action 에 대한 인텐트를 지정한다. (기존이 실행중이면 포커스주고, 닫혀있으면 실행되도록 플래그 설정)
        Intent intent = new Intent("fandom.intent.action.exoFandom.ScheduleListActivity");

        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("isNeedReload", true);
        intent.putExtra("isFromNoti", true);
        // CLEAR_TOP with SINGLE_TOP brings a running schedule list to the front and hands it this
        // intent instead of stacking another instance.
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );

        // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so tapping
        // always carries the latest pageIndex extra.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        //STEP 3. 노티 내용을 설정하여 준다. (Small아이콘은 상단바(Top Bar)에 보이는 아이콘)
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                // Required
                .setSmallIcon(R.drawable.logo_72)
                .setTicker( notiText )

                .setWhen(System.currentTimeMillis())

                // Optional
                .setContentTitle( notiText )

                .setContentIntent(contentIntent);

        // 노티 소리는 벨소리 모드에 따라 설정
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = am.getRingerMode();

        // Silent mode sets no defaults, so there is no sound or vibration. Any other ringer value
        // does the same.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                builder.setDefaults(Notification.DEFAULT_SOUND);
                break;
        }

        //STEP 4. 빌드한 notification에 특정 플래그를 추가할 수 있다.
        Notification notification = builder.build();
        // Added after build(), so the notification is removed when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;// 누르면 사라지는 노티피케이션을 만든다.

        //STEP 5. 노티를 띄운다(노티 아이디를 지정)
        nm.notify(1200, notification);

    }

}
