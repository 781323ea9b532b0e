/*
 * Stand-in for Google Cloud Messaging's client (com.google.android.gms:play-services-gcm is not
 * served): the calls this library makes. There is no cloud service here: register gives this
 * install a registration id of its own, and every broadcast that reaches the app's push receiver
 * counts as a message unless it says otherwise in "message_type".
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Ignores senderIds and never throws; GCM's register asks Google's servers for the id and
     * throws IOException on failure.
     */
    public String register(String... senderIds) throws IOException {
        return context.getPackageName() + ":" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
