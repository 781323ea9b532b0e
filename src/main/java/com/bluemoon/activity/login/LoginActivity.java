/*
 * Stand-in for the app's sign-in service: a name and a button that sign in through MainUserCtrl
 * against the server.
 */
package com.bluemoon.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.helper.OnCommonCompleteListener;
import io.bluemoon.utils.DialogUtil;

/**
 * Builds its whole screen in code, a vertical column with the name field above the button, with no
 * layout resource.
 */
public class LoginActivity extends AppCompatActivity {

    EditText etName;
    Button butLogin;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        etName = new EditText(this);
        etName.setHint(R.string.loginName);
        butLogin = new Button(this);
        butLogin.setText(R.string.login);
        butLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while a sign-in request is out, so repeated taps
                // cannot start a second login that overwrites loginState; OnComplete enables it
                // again.
                butLogin.setEnabled(false);
                // The name is trimmed before it is sent; no check for an empty name is made here.
                MainUserCtrl.getInstance().login(LoginActivity.this, etName.getText().toString().trim(), new OnCommonCompleteListener() {
                    @Override
                    public void OnComplete() {
                        butLogin.setEnabled(true);
                        // The listener carries no result, so success is read from the shared
                        // MainUserCtrl state: LOGINED closes the screen, and FAILED, INVALID or
                        // any other state leaves it open with a toast.
                        if (MainUserCtrl.getInstance().isLogon())
                            finish();
                        else
                            DialogUtil.getInstance().showToast(LoginActivity.this, R.string.loginFail);
                    }
                });
            }
        });
        ll.addView(etName);
        ll.addView(butLogin);
        setContentView(ll);
    }
}
