/*
 * Lets the user type a video link and hands it back to the caller. startActivityForResult opens
 * the screen with request code 13. The confirm button sets RESULT_OK with the typed text as the
 * result and closes the screen.
 */
package io.bluemoon.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bluemoon.fandomMainLibrary.R;

/**
 * Finds a video for a message; its result carries the link as the "youtubeLink" extra.
 */
public class FindVideoActivity extends AppCompatActivity {

    public EditText etLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ll = new LinearLayout(this);
        etLink = new EditText(this);
        etLink.setHint(R.string.videoLinkHint);
        // Zero width with weight 1 gives the link field all the row's width left after the button.
        ll.addView(etLink, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button butConfirm = new Button(this);
        butConfirm.setText(android.R.string.ok);
        butConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes back as typed, untrimmed and possibly empty; leaving without the
                // button keeps the default canceled result.
                setResult(RESULT_OK, new Intent().putExtra("youtubeLink", etLink.getText().toString()));
                finish();
            }
        });
        ll.addView(butConfirm);
        setContentView(ll);
    }

    /**
     * Request code 13, the one AddMessageActivity reads the link back with.
     */
    public static void startActivityForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FindVideoActivity.class), 13);
    }
}
