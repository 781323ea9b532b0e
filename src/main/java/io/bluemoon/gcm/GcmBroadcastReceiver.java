/*
 * Keeps only ordinary GCM messages, picks a receiver class from the intent's type extra and hands
 * it the intent with a Handler on the main looper; unknown types are printed and dropped.
 */
package io.bluemoon.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Receives the pushes and hands each to the receiver for its "type".
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(GoogleCloudMessaging.getInstance(context).getMessageType(intent)))
            return;
        ReceiverInterface receiver;
        // String.valueOf turns a missing extra into the text null, so the switch never gets a null
        // string, which would throw, and such pushes take the default branch.
        String type = String.valueOf(intent.getStringExtra("type"));
        switch (type) {
            case "boardComment":
                receiver = new ReceiverBoardComment();
                break;
            case "starSNS":
                receiver = new ReceiverStarSNS();
                break;
            case "scheduleApproved":
                receiver = new ReceiverScheduleApproved();
                break;
            default:
                System.out.println("unknown push type : " + type);
                return;
        }
        receiver.onReceive(context, new Handler(Looper.getMainLooper()), intent);
    }
}
