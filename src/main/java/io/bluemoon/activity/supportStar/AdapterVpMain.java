/*
 * Pager adapter for the support screen, which builds its three tabs in the constructor. Each tab
 * gets a custom tab-strip view and a board fragment. The three lists are filled in the same loop,
 * so index i in each refers to the same tab, and getCount, getItem and getCustomTab all rely on
 * that alignment.
 */
package io.bluemoon.activity.supportStar;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.CustomTabPagerAdapter;
import com.bluemoon.fandomMainLibrary.R;

import java.util.ArrayList;

public class AdapterVpMain extends CustomTabPagerAdapter {

    private ArrayList<Tab> arrTab = new ArrayList<Tab>();
    private ArrayList<View> arrTabView = new ArrayList<>();
    private ArrayList<Fm_SupportStarBoard> arrFmSupportStarBoard = new ArrayList<>();

    private SupportStarActivity activity;
    private LayoutInflater inflater;

    public AdapterVpMain(SupportStarActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        initTab();
    }

    @SuppressLint("InflateParams")
    private void initTab() {
        // Order here sets both page order and tab order.
        arrTab.add(Tab.Support_Ongoing);
        arrTab.add(Tab.Support_Satisfaction);
        arrTab.add(Tab.Support_History);

        for (Tab tab : arrTab) {
            // Inflated with no parent, hence the lint suppression, so layout params are set by
            // hand below.
            View viewTab = inflater.inflate(R.layout.listitem__tab_supportstar, null, false);
            // Zero width with weight 1 makes every tab share the strip's width equally.
            viewTab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            ((TextView)viewTab.findViewById(R.id.tvName)).setText(tab.getStringId());
            arrTabView.add(viewTab);
            // Each tab's fragment is created once and held here.
            arrFmSupportStarBoard.add(Fm_SupportStarBoard.newInstance(tab));
        }
    }

    @Override
    public int getCount() {
        return arrTab.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance rather than a new fragment on each call.
        return arrFmSupportStarBoard.get(position);
    }

    @Override
    public View getCustomTab(int position) {
        return arrTabView.get(position);
    }

}
