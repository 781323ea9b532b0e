/*
 * A Robolectric shadow that makes GooglePlayServicesUtil report Play services as available for any
 * context, so tests that install it through @Config run as a device with the services does.
 */
package io.bluemoon.base;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device with Google Play services.
 */
@Implements(GooglePlayServicesUtil.class)
public class ShadowPlayServices {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
