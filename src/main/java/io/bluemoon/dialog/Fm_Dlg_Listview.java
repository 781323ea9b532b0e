/*
 * Shows a list in a dialog without the default title bar or background. Rows come from the
 * caller's ListAdapter or, when none is given, from string resource ids passed to setItems. A tap
 * goes to the listener together with this fragment, so the listener can dismiss it. All setters
 * only store fields that onCreateView reads, so they must be called before the dialog is shown.
 */
package io.bluemoon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

/**
 * A list to pick one row from. Rows made from string ids have those ids as item ids.
 */
public class Fm_Dlg_Listview extends DialogFragment implements AdapterView.OnItemClickListener {

    public interface DlgListviewOnItemClickListener {
        void onDlgLvItemClick(AdapterView<?> parent, View v, int rawPosition, long id, DialogFragment dialogFragment);
    }

    int titleId;
    ListAdapter adapter;
    int[] strIds;
    DlgListviewOnItemClickListener listener;

    public static Fm_Dlg_Listview newInstance(int titleId, ListAdapter adapter) {
        Fm_Dlg_Listview dlg = new Fm_Dlg_Listview();
        dlg.titleId = titleId;
        dlg.adapter = adapter;
        return dlg;
    }

    /**
     * Rows of these strings, used when no adapter is given.
     */
    public Fm_Dlg_Listview setItems(int[] strIds) {
        this.strIds = strIds;
        return this;
    }

    public void setOnItemClickListener(DlgListviewOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is changed before any content exists, because requestFeature only works
        // before content is added; the transparent background leaves the look to the inflated
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_listview, container, false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        // A titleId of 0 hides the title view, so setText never gets 0, which is not a resource
        // id.
        if (titleId == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(titleId);
        }
        ListView lvBody = (ListView) v.findViewById(R.id.lvBody);
        // A given adapter wins over strIds; when no adapter is passed, setItems must have supplied
        // the ids, since getCount reads strIds.length.
        lvBody.setAdapter(adapter != null ? adapter : new StringIdAdapter(getActivity(), strIds));
        lvBody.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Without a listener a tap does nothing and the dialog stays open.
        if (listener != null)
            listener.onDlgLvItemClick(parent, v, position, id, this);
    }

    /**
     * Rows of string resources; each row's item id is its string id.
     */
    static class StringIdAdapter extends BaseAdapter {
        private final Context context;
        private final int[] strIds;

        StringIdAdapter(Context context, int[] strIds) {
            this.context = context;
            this.strIds = strIds;
        }

        @Override
        public int getCount() {
            return strIds.length;
        }

        @Override
        public Integer getItem(int position) {
            return strIds[position];
        }

        @Override
        public long getItemId(int position) {
            // Using the string id as the item id lets the listener tell which string was tapped
            // from its id argument, whatever the row order.
            return strIds[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text is replaced; the cast requires
            // listitem_dlg_listview's root to be a TextView.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dlg_listview, parent, false);
            ((TextView) convertView).setText(strIds[position]);
            return convertView;
        }
    }
}
