/*
 * Asks GoogleCloudMessaging for a registration id on a worker thread, saves it in shared
 * preferences and sends it to the server through RequestData. A saved non-empty id makes register
 * return at once, so only calls made before an id was saved do any work.
 */
package io.bluemoon.gcm;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.StringUtil;

/**
 * Registers this device for pushes once and gives its registration id to the server.
 */
public class GCMRegisterHelper {

    static final String SENDER_ID = "fandom";
    static final String PREF_REG_ID = "GcmRegID";
    private static GCMRegisterHelper instance = new GCMRegisterHelper();

    public static GCMRegisterHelper getInstance() {
        return instance;
    }

    public void register(final Context context) {
        if (!StringUtil.isEmpty(CommonUtil.getSharedPreferences(context, PREF_REG_ID, "")))
            return;
        RequestData.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // register blocks on the network, so it runs on RequestData.worker; any
                    // failure is only printed, and a later register call tries again.
                    String regId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                    CommonUtil.setSharedPreferences(context, PREF_REG_ID, regId);
                    RequestData.get().request(InitUrlHelper.registerPushID(regId), false, null);
                } catch (Exception e) {
                    System.out.println("GCM 등록 실패 : " + e);
                }
            }
        });
    }
}
