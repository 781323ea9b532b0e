/*
 * Shares content out of the app through one eagerly created instance. It offers a Facebook session
 * login, a deep link built from the fandom's artist ID, a check for and a send to the KakaoStory
 * app, and an invite text in the system chooser.
 */
package io.bluemoon.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bluemoon.fandomMainLibrary.R;
import com.facebook.Session;

import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.db.dto.MessageDTO;

import java.util.Arrays;

/**
 * Sharing to other apps and services: the system share sheet, KakaoStory's app and Facebook's
 * SDK.
 */
public class SNSShareHelper {

    static final String KAKAO_STORY_PACKAGE = "com.kakao.story";
    private static SNSShareHelper instance = new SNSShareHelper();

    public static SNSShareHelper getInstance() {
        return instance;
    }

    public void facebookLogin(Activity activity, Session.StatusCallback callback) {
        // Opens the active Facebook session asking only for public_profile; true lets the SDK show
        // its login UI.
        Session.openActiveSession(activity, true, Arrays.asList("public_profile"), callback);
    }

    /**
     * A link that opens the fandom in this app. messageID is not put in the link (callers pass null).
     */
    public String getDeeplink(Context context, String artistID, String messageID, int type) {
        // The link has the scheme "fandom", the app's package name as authority, and artistID and
        // type as query parameters, which Uri.Builder encodes.
        return new Uri.Builder().scheme("fandom").authority(context.getPackageName())
                .appendQueryParameter("artistID", artistID).appendQueryParameter("type", String.valueOf(type))
                .build().toString();
    }

    public boolean isKakaoStoryInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only sign used here.
            context.getPackageManager().getPackageInfo(KAKAO_STORY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the message's text to KakaoStory's app.
     */
    public void postMessageToKakaoStory(Activity activity, MessageDTO dto) {
        if (!isKakaoStoryInstalled(activity))
            return;
        // setPackage keeps the send intent to KakaoStory's app rather than any app that accepts
        // plain text.
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(KAKAO_STORY_PACKAGE)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, dto.getFirstText()));
    }

    /**
     * The system share sheet with a text that invites to this app.
     */
    public void shareThisApp(FandomGnbActivityForShare activity) {
        // The invite string is formatted with the fandom name and a deep link of type 0.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.shareFandomText, activity.getFandomName(),
                        getDeeplink(activity, activity.getArtistID(), null, 0)));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.shareFandom)));
    }
}
