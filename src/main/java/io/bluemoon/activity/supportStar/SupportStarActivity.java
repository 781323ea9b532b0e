/*
 * Hosts the support screen, sets its title and shows Fm_SupportStarMain in the main container.
 */
package io.bluemoon.activity.supportStar;

import android.os.Bundle;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.base.FandomBaseActivity;

public class SupportStarActivity extends FandomBaseActivity {

    public SupportStarActivity() {
        super(R.layout.activity_support_star, R.id.flMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.supportStar);
        // Shows the main support fragment when the activity is created.
        replaceMainFragment(Fm_SupportStarMain.class, false);
    }
}
