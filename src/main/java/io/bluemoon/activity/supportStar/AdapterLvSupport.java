/*
 * List adapter for one support board that binds each SupportDTO into a VH_SupportCommon row. While
 * rows near the end are bound, it asks the owning board fragment to fetch the next page, using the
 * fragment's RequestBundle flags to avoid overlapping or useless requests.
 */
package io.bluemoon.activity.supportStar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import io.bluemoon.db.dto.SupportDTO;

public class AdapterLvSupport extends ArrayAdapter<SupportDTO> {

    private SupportStarActivity activity;
    Fm_SupportStarBoard fm;

    public AdapterLvSupport(SupportStarActivity activity, Fm_SupportStarBoard fm) {
        super(activity, 0);
        this.activity = activity;
        this.fm = fm;
        // Taken from the fragment's activity, which is attached because the board builds this
        // adapter in onActivityCreated.
        inflater = LayoutInflater.from(fm.getActivity());
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across data changes.
        return position;
    }

    LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // load the next page when nearing the end of the list
        if (position > getCount() - 10) {
            // Skip while a request is in flight or after the last page; e.g. with 25 items,
            // binding any position above 15 can trigger a load.
            if (!fm.requestBundle.isRefreshing && !fm.requestBundle.isEndOfList) {
                fm.getData(false);
            }
        }

        VH_SupportCommon vh = null;
        // Recycled rows keep their holder in the view tag, so findViewById runs only once for each
        // inflated row.
        if (convertView == null) {
            convertView = VH_SupportCommon.getCommonRootView(inflater, parent);
            vh = new VH_SupportCommon(activity, convertView);
            convertView.setTag(vh);
        } else {
            vh = (VH_SupportCommon) convertView.getTag();
        }

        SupportDTO dto = getItem(position);
        if (vh != null && dto != null)
            vh.setDTO(activity, this, dto);

        return convertView;
    }
}
