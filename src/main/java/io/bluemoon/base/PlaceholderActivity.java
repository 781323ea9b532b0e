/*
 * Builds its whole view in code: one padded TextView that holds the activity title, and the detail
 * extra on a second line when one is given.
 */
package io.bluemoon.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import io.bluemoon.utils.DimUtil;

/**
 * A screen of the wider app that this library only opens: it shows its title (the activity's
 * label) and, when the intent carries one, a line of detail under the "detail" extra.
 */
public class PlaceholderActivity extends AppCompatActivity {

    public static final String EXTRA_DETAIL = "detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        int pad = (int) DimUtil.getPxByDp(this, 16);
        tv.setPadding(pad, pad, pad, pad);
        String detail = getIntent().getStringExtra(EXTRA_DETAIL);
        // Without the extra, only the title shows. With detail "x", the text is the title, a line
        // break, then x.
        tv.setText(detail == null ? getTitle() : getTitle() + "\n" + detail);
        setContentView(tv);
    }
}
