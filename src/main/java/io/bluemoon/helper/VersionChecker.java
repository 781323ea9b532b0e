/*
 * Holds an activity and asks the server for the newest versionCode of its package. It shows a
 * yes/no dialog when the installed versionCode is lower.
 */
package io.bluemoon.helper;

import android.content.Intent;
import android.net.Uri;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONObject;

import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.dialog.Fm_Dlg_Default;
import io.bluemoon.utils.DialogUtil;

/**
 * Asks the server for the newest version and offers the store page when this one is older.
 */
public class VersionChecker {

    /**
     * The activity stays referenced until the request's callback runs.
     */
    private final FandomGnbActivity activity;

    public VersionChecker(FandomGnbActivity activity) {
        this.activity = activity;
    }

    public void check() {
        RequestData.get().request(InitUrlHelper.getVersion(activity.getPackageName()), new RequestDataListener() {
            @Override
            public void OnDownloadComplete(String result, String rawJson) {
                try {
                    // Any failure, from a missing "versionCode" to an unreadable body, lands in
                    // the catch and is only logged.
                    int newest = new JSONObject(rawJson).getInt("versionCode");
                    int mine = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // The reply may arrive after the activity has started closing; no dialog is
                    // shown in that case.
                    if (newest > mine && !activity.isFinishing())
                        showUpdateDialog();
                } catch (Exception e) {
                    System.out.println("VersionChecker 에러 : " + e);
                }
            }
        });
    }

    private void showUpdateDialog() {
        DialogUtil.getInstance().showYesNoDialog(activity, 0, R.string.newVersion, true, new Fm_Dlg_Default.DlgYesNoListener() {
            @Override
            public void OnClick_Yes(Fm_Dlg_Default dlg) {
                // The market scheme opens the package's page in the installed store app.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            }

            @Override
            public void OnClick_No(Fm_Dlg_Default dlg) {
                // the user keeps this version
            }
        });
    }
}
