/*
 * Spinner adapter over a list of string resource IDs, kept in the order given to the constructor.
 * Each ID serves as the item, its item ID and the drop-down text, so a selection can be matched
 * directly against a resource such as STRID_REPORT; the closed spinner view only inflates the
 * default item layout.
 */
package io.bluemoon.activity.artistlist.categorization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 문자열 리소스 ID 목록을 보여주는 SpinnerAdapter. <br>
 * id 는 문자열 리소스 ID 와 대응이 된다.
 */
public class AdapSpAPCMore extends BaseAdapter {

    public static final int STRID_REPORT = R.string.report;
    private List<Integer> data = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * With no IDs passed, the spinner has zero items.
     */
    public AdapSpAPCMore(Context cxt, int... arrStrId) {
        for (int strId : arrStrId) {
            data.add(strId);
        }

        inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Integer getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the resource ID itself, so item IDs stay unique only while no ID is passed
        // twice.
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are returned as they are; nothing is bound for this position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_sp_default,
                    parent, false);
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tvText;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_sp_default_dropdown,
                    parent, false);

            tvText = (TextView) convertView.findViewById(R.id.tvText);

            // The TextView is cached in the tag so recycled drop-down rows skip findViewById.
            convertView.setTag(tvText);
        } else {
            tvText = (TextView) convertView.getTag();
        }

        Integer strId = data.get(position);
        if (strId != null) {
            tvText.setText(strId);
        }
        return convertView;
    }

}
