/*
 * Adapter listing report reasons as padded text rows. It keeps, in declaration order, the Reaction
 * constants whose getStringId is not 0, and shows each one by that string resource.
 */
package io.bluemoon.activity.artistlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.bluemoon.db.dto.Reaction;
import io.bluemoon.utils.DimUtil;

import java.util.ArrayList;

/**
 * The reasons a user can report for: the Reaction constants with a string id. An item's id is
 * that string id.
 */
public class AdapDlgReport extends BaseAdapter {

	private Context context;
	private ArrayList<Reaction> reasons = new ArrayList<Reaction>();

	public AdapDlgReport(Context context) {
		this.context = context;
		// Filtered once here, so the list never changes after construction; a Reaction with string
		// id 0 has no text and is never listed.
		for (Reaction r : Reaction.values()) {
			if (r.getStringId() != 0)
				reasons.add(r);
		}
	}

	@Override
	public int getCount() {
		return reasons.size();
	}

	@Override
	public Reaction getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The string id doubles as the row id, so a selection handler can tell the reason from the
		// id alone.
		return reasons.get(position).getStringId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = (int) DimUtil.getPxByDp(context, 16);
			tv.setPadding(pad, pad, pad, pad);
		}
		tv.setText(reasons.get(position).getStringId());
		return tv;
	}
}
