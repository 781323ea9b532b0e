/*
 * Holds the main user's sign-in state and profile in one shared instance. login sets the state to
 * LOGING and sends the name to the server. From the answer it fills a fresh UserInfo and sets
 * LOGINED, or it sets FAILED or INVALID. The name is saved in shared preferences only on success,
 * and cleared when the server refuses it. autoLogin reads that saved name back, retryLogin adds
 * the screen's header update, and logonCheck gates actions on isLogon by opening LoginActivity.
 */
package com.bluemoon.activity.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.helper.OnCommonCompleteListener;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.StringUtil;

/**
 * The main user: sign-in state and user info. The sign-in name is saved, and the app signs in
 * again with it when it starts.
 */
public class MainUserCtrl {

    /**
     * Profile fields filled from the server's "user" object; a new, empty instance means no user.
     */
    public static class UserInfo {
        public int userIndex;
        public String name;
        public String imgUrl;
        /** 100 and up may manage schedules; 1 or less need approval for what they write */
        public int scheduleRank;
    }

    static final String PREF_LOGIN_NAME = "LoginName";
    /**
     * Created when the class loads, so getInstance never returns null and every screen reads and
     * writes this same state.
     */
    private static MainUserCtrl instance = new MainUserCtrl();

    /**
     * Starts as LOGOUT. A failed or refused login leaves userInfo as it was; only autoLogin and a
     * successful login replace it.
     */
    public LoginState loginState = LoginState.LOGOUT;
    public UserInfo userInfo = new UserInfo();

    public static MainUserCtrl getInstance() {
        return instance;
    }

    public boolean isLogon() {
        return loginState == LoginState.LOGINED;
    }

    /**
     * Signs in with the saved name; without one the user is signed out.
     */
    public void autoLogin(Context context) {
        // The old profile is dropped first, so while the new sign-in is under way, or after it
        // fails, userInfo holds no earlier user's fields.
        userInfo = new UserInfo();
        String name = CommonUtil.getSharedPreferences(context, PREF_LOGIN_NAME, "");
        // A name cleared after an INVALID answer reads back as empty here too, so it leads to
        // LOGOUT rather than another request.
        if (StringUtil.isEmpty(name))
            loginState = LoginState.LOGOUT;
        else
            login(context, name, null);
    }

    /**
     * Signs in again and starts the screen's sign-in poll, so its header follows the answer.
     */
    public void retryLogin(FandomGnbActivity activity) {
        autoLogin(activity);
        activity.loginHandler.sendEmptyMessage(2000);
    }

    /**
     * @param listener told when the answer has been taken, whatever it was
     */
    public void login(final Context context, final String name, final OnCommonCompleteListener listener) {
        // Set before the request so callers see LOGING at once; it stays so until one of the
        // callbacks below changes it.
        loginState = LoginState.LOGING;
        RequestData.get().request(InitUrlHelper.login(name), new RequestDataListener() {
            @Override
            public void OnDownloadComplete(String result, String rawJson) {
                if (RequestDataHelper.isSuccess(result)) {
                    try {
                        JSONObject user = new JSONObject(rawJson).getJSONObject("user");
                        UserInfo info = new UserInfo();
                        // getInt and getString throw when userIndex or name is missing, which
                        // lands in the catch as FAILED; imgUrl and scheduleRank are optional and
                        // fall back to an empty string and 0.
                        info.userIndex = user.getInt("userIndex");
                        info.name = user.getString("name");
                        info.imgUrl = user.optString("imgUrl");
                        info.scheduleRank = user.optInt("scheduleRank");
                        // userInfo and loginState change only after every field has parsed, so a
                        // half-read answer never replaces the profile.
                        userInfo = info;
                        loginState = LoginState.LOGINED;
                        CommonUtil.setSharedPreferences(context, PREF_LOGIN_NAME, name);
                    } catch (Exception e) {
                        loginState = LoginState.FAILED;
                    }
                } else {
                    // A non-success result means the server refused the name; clearing the saved
                    // name makes the next autoLogin sign out instead of sending it again.
                    loginState = LoginState.INVALID;
                    CommonUtil.setSharedPreferences(context, PREF_LOGIN_NAME, "");
                }
            }

            @Override
            public void OnFail() {
                loginState = LoginState.FAILED;
            }

            @Override
            public void OnThreadEnd() {
                if (listener != null)
                    listener.OnComplete();
            }
        });
    }

    /**
     * True when signed in; otherwise opens the sign-in screen.
     */
    public boolean logonCheck(FragmentActivity activity) {
        if (isLogon())
            return true;
        // The caller gets false at once; the sign-in screen runs on its own, so the caller must
        // check again later.
        LoginActivity.startActivity(activity);
        return false;
    }
}
