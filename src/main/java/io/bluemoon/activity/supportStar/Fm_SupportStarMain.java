/*
 * Top-level support screen that puts a ViewPager of boards under a fixed tab strip. initViews
 * creates the pager adapter from the hosting activity, attaches it, then binds the strip to the
 * pager so the strip can read the pages and their custom tabs.
 */
package io.bluemoon.activity.supportStar;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.astuetz.PagerSlidingFixedTabStrip;
import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.base.FragmentForReplace;

public class Fm_SupportStarMain extends FragmentForReplace {

    ViewPager vpMain;
    PagerSlidingFixedTabStrip tsView;
    AdapterVpMain vpMainAdapter;

    public Fm_SupportStarMain() {
        super(R.layout.fm_support_main);
    }

    @Override
    protected void initViews(LayoutInflater inflater, View v) {
        vpMain = (ViewPager)v.findViewById(R.id.vpMain);
        tsView = (PagerSlidingFixedTabStrip)v.findViewById(R.id.tsView);

        // Uses getRealActivity, so the fragment must already be attached when initViews runs.
        vpMainAdapter = new AdapterVpMain(getRealActivity());
        vpMain.setAdapter(vpMainAdapter);
        getRealActivity().setBarItemVisible(1);
        // Bound after setAdapter, since the strip takes its tabs from the pager's adapter.
        tsView.setViewPager(vpMain);
        // Page changes are routed through the strip; every callback here is empty.
        tsView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected SupportStarActivity getRealActivity() {
        return (SupportStarActivity) getActivity();
    }
}
