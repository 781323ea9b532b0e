/*
 * Adapter for a spinner with two fixed rows, each a padded TextView showing one string resource.
 * The item and the item id are both the resource id, so a selection handler can switch on the id
 * instead of the position.
 */
package io.bluemoon.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;
import com.widget.NDSpinner;

import io.bluemoon.utils.DimUtil;

/**
 * The news drawer's "more" spinner: mark all read, delete. Each item's id is its string id.
 */
public class AdapPushedNewsMore extends BaseAdapter {

    /**
     * The array order is the row order; adding an entry adds a row with that string as its id.
     */
    private static final int[] STR_IDS = {R.string.checkReadAllAlarm, R.string.delete};

    private FandomGnbActivity activity;

    public AdapPushedNewsMore(FandomGnbActivity activity, NDSpinner spinner) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return STR_IDS.length;
    }

    @Override
    public Integer getItem(int position) {
        return STR_IDS[position];
    }

    @Override
    public long getItemId(int position) {
        return STR_IDS[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        // A new TextView gets padding only when it is created; a recycled view keeps the padding
        // it already has and only gets new text.
        if (tv == null) {
            tv = new TextView(activity);
            int pad = (int) DimUtil.getPxByDp(activity, 12);
            tv.setPadding(pad, pad, pad, pad);
        }
        tv.setText(STR_IDS[position]);
        return tv;
    }
}
