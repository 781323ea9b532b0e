package io.bluemoon.db.dto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The writing screen's row for a voice.
 */
public class ViewHolderVoice extends ViewHolderContent<ContentVoice> {

	public ViewHolderVoice(View itemView) {
		super(itemView);
		// TODO(J10): find the row's views in itemView
	}

	public static ViewHolderVoice createViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		// TODO(J10): inflate the row's layout into a new holder
		return null;
	}

	@Override
	public void show(ContentVoice content) {
		// TODO(J10): bind content to the row
	}
}
