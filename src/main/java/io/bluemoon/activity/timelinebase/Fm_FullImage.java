/*
 * Shows one image, from the "url" argument, filling the whole fragment.
 */
package io.bluemoon.activity.timelinebase;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.utils.GlideHelper;

/**
 * A message's image ("url") on the whole screen.
 */
public class Fm_FullImage extends FragmentForReplace
{
	public Fm_FullImage()
	{
		super(R.layout.fm_full_image);
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v)
	{
		// The layout's root is the ImageView itself, so v is cast directly and Glide loads the URL
		// into it.
		GlideHelper.display(getActivity(), getArguments().getString("url"), (ImageView) v);
	}

	@Override
	protected FandomBaseActivity getRealActivity()
	{
		return (FandomBaseActivity) getActivity();
	}
}
