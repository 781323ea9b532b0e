/*
 * Lists every LanguageType in an adapter that shows each language's string resource instead of its
 * enum name, in both the closed view and the drop-down.
 */
package io.bluemoon.activity.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.utils.LanguageType;

/**
 * The languages schedules can be shown in, each row showing the language's name.
 */
public class SelectLauguageAdapter extends ArrayAdapter<LanguageType> {

	public SelectLauguageAdapter(Context context) {
		// The items are all LanguageType values in declaration order.
		super(context, R.layout.vs_textview, LanguageType.values());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setName(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return setName(super.getDropDownView(position, convertView, parent), position);
	}

	/**
	 * ArrayAdapter first fills the row with the item's toString(); this replaces it with the
	 * language's string resource. The cast holds because this adapter's rows must be TextViews.
	 */
	private View setName(View v, int position) {
		((TextView) v).setText(getItem(position).getStringId());
		return v;
	}
}
