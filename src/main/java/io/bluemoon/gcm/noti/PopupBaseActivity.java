/*
 * Base screen for push popups: onCreate shows the subclass's filtered text in a padded TextView,
 * and a tap forwards the popup's extras to the activity for the EachStarActivity action, then
 * closes the popup. onResume and onPause call setLive, so each subclass's flag is true only while
 * it is in the foreground.
 */
package io.bluemoon.gcm.noti;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import io.bluemoon.utils.DimUtil;
import io.bluemoon.utils.ViewUtil;

/**
 * Shows a pushed message; a tap opens the star screen on its parent message.
 */
abstract class PopupBaseActivity extends AppCompatActivity {

    abstract void setLive(boolean live);

    abstract String getPopupText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        int pad = (int) DimUtil.getPxByDp(this, 16);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(ViewUtil.removeGarbageBubbleWord(this, getPopupText()));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("fandom.intent.action.exoFandom.EachStarActivity");
                // Copying all the extras passes on whatever the push supplied; CLEAR_TOP with
                // SINGLE_TOP reuses a running instance of that screen instead of stacking a new
                // one.
                intent.putExtras(getIntent().getExtras());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        setContentView(tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLive(true);
    }

    @Override
    protected void onPause() {
        setLive(false);
        super.onPause();
    }
}
