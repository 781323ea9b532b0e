/*
 * List adapter for the writing screen's navigation column: each NaviDTO entry is drawn as one icon
 * row, and move and remove keep the entries in step with the body boxes when those are reordered
 * or deleted.
 */
package io.bluemoon.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import io.bluemoon.db.dto.NaviDTO;
import io.bluemoon.utils.DimUtil;

/**
 * The writing screen's navigation list: one icon per body box, in the same order.
 */
public class AdapterNavi extends ArrayAdapter<NaviDTO>
{
	public AdapterNavi(AddMessageActivity activity)
	{
		super(activity, 0);
	}

	/**
	 * The item is taken out first, so to counts positions in the shortened list; for example
	 * moving 0 to 2 in A, B, C gives B, C, A.
	 */
	public void move(int from, int to)
	{
		NaviDTO item = getItem(from);
		super.remove(item);
		insert(item, to);
	}

	/**
	 * Removes the entry of the body box at bodyIndex.
	 */
	public void remove(int bodyIndex)
	{
		super.remove(getItem(bodyIndex));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(getContext());
			// Each row is 48 dp high, converted to pixels for the device.
			iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimUtil.getPxByDp(getContext(), 48)));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		iv.setImageResource(getItem(position).drawableRes);
		return iv;
	}
}
