/*
 * Row holder for a voice item that reuses the image row's listitem_write_item layout: show loads
 * the artist image through GlideHelper and writes the name and the voice text.
 */
package io.bluemoon.db.dto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.utils.GlideHelper;

/**
 * The writing screen's row for a voice: its image, artist and text.
 */
public class ViewHolderVoice extends ViewHolderContent<ContentVoice> {

	Activity activity;
	public ImageView ivImage;
	public TextView tvText;

	public ViewHolderVoice(Activity activity, View itemView) {
		super(itemView);
		this.activity = activity;
		ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
		tvText = (TextView) itemView.findViewById(R.id.tvText);
	}

	public static ViewHolderVoice createViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		return new ViewHolderVoice(activity, inflater.inflate(R.layout.listitem_write_item, parent, false));
	}

	@Override
	public void show(ContentVoice content) {
		GlideHelper.display(activity, content.artistImage, ivImage);
		// For example, artistName A and voiceContent hello show as A on the first line and hello
		// on the second; a null field appears as the word null.
		tvText.setText(content.artistName + "\n" + content.voiceContent);
	}
}
