/*
 * Binds a Content item that is either a YouTube link or an image: it builds a picture URL, sets
 * the caption and loads the picture into ivImage through GlideHelper. Anything that is not a
 * ContentYoutube is cast to ContentImage.
 */
package io.bluemoon.db.dto;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.utils.GlideHelper;

/**
 * The writing screen's row for an image or a YouTube link (view types 202 and 206).
 */
public class ViewHolderImage extends ViewHolderContent<Content> {

	Activity activity;
	public ImageView ivImage;
	public TextView tvText;

	public ViewHolderImage(Activity activity, View itemView) {
		super(itemView);
		this.activity = activity;
		ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
		tvText = (TextView) itemView.findViewById(R.id.tvText);
	}

	public static ViewHolderImage createViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		return new ViewHolderImage(activity, inflater.inflate(R.layout.listitem_write_item, parent, false));
	}

	/**
	 * A video link shows its thumbnail (from a watch?v= or a short link) and the link.
	 */
	@Override
	public void show(Content content) {
		String url;
		if (content instanceof ContentYoutube) {
			String link = ((ContentYoutube) content).getYoutubeLink();
			Uri uri = Uri.parse(link);
			// A watch link whose query has v=abc gives abc; a short link with no v falls back to
			// its last path segment, so a path ending in /abc also gives abc, and the thumbnail
			// URL then ends in /vi/abc/0.jpg.
			String id = uri.getQueryParameter("v");
			url = "https://img.youtube.com/vi/" + (id != null ? id : uri.getLastPathSegment()) + "/0.jpg";
			tvText.setText(link);
		} else {
			url = ((ContentImage) content).imageInfoDTO.url;
			// Rows are recycled, so the caption is cleared; otherwise an image row could keep the
			// link text of the video it last showed.
			tvText.setText(null);
		}
		GlideHelper.display(activity, url, ivImage);
	}
}
