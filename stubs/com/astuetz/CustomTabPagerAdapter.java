/*
 * Stand-in for CustomTabPagerAdapter of a PagerSlidingTabStrip fork (not served by any registry):
 * a FragmentPagerAdapter whose pages give the tab strip their own tab views.
 */
package com.astuetz;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

public abstract class CustomTabPagerAdapter extends FragmentPagerAdapter {

    public CustomTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The view the strip shows as the tab of a page.
     */
    public abstract View getCustomTab(int position);
}
