/*
 * Entry screen that only forwards: it opens the star main screen for the fandom EachFandomHelper
 * gives, then finishes at once so it does not stay behind it.
 */
package io.bluemoon.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.bluemoon.activity.eachStar.EachStarBaseActivity;
import io.bluemoon.helper.EachFandomHelper;

/**
 * The app's start: opens the star main screen of the app's own fandom as the top screen.
 */
public class LauncherActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EachStarBaseActivity.startActivityWithTOP(this, EachFandomHelper.getFandomInfoBaseDTO(this), null);
        finish();
    }
}
