package io.bluemoon.db.dto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The writing screen's row for an image or a YouTube link (view types 202 and 206).
 */
public class ViewHolderImage extends ViewHolderContent<Content> {

	public ViewHolderImage(View itemView) {
		super(itemView);
		// TODO(J10): find the row's views in itemView
	}

	public static ViewHolderImage createViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		// TODO(J10): inflate the row's layout into a new holder
		return null;
	}

	@Override
	public void show(Content content) {
		// TODO(J10): bind content to the row
	}
}
