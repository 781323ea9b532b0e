package io.bluemoon.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import io.bluemoon.db.dto.NaviDTO;

/**
 * The writing screen's navigation list: one icon per body box, in the same order.
 */
public class AdapterNavi extends ArrayAdapter<NaviDTO>
{
	public AdapterNavi(AddMessageActivity activity)
	{
		super(activity, 0);
	}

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
		// TODO(J10): the row's size and look
		ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
		iv.setImageResource(getItem(position).drawableRes);
		return iv;
	}
}
