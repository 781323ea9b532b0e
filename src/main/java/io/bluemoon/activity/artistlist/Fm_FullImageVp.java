/*
 * Pages through pictures full size in a ViewPager, starting from the pictures a list had already
 * loaded. The arguments carry that list, the start position and the paging state, copied into a
 * RequestBundle so reaching the last page asks for more through Fm_ImageList.requestNextPage. Each
 * page change redraws the picture bar through Fm_ImageList.bindBar, and addLikeCount and
 * addShareCount change the counters. A spinner offers a report, and in select mode a button
 * returns the shown picture as the activity's result.
 */
package io.bluemoon.activity.artistlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bluemoon.fandomMainLibrary.R;
import com.widget.NDSpinner;

import io.bluemoon.activity.artistlist.categorization.AdapSpAPCMore;
import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.RequestBundle;
import io.bluemoon.db.dto.ArtistImageDTO;
import io.bluemoon.db.dto.Reaction;
import io.bluemoon.utils.GlideHelper;

import java.util.ArrayList;

/**
 * The pictures one per page, full size (arguments: see ArtistListBaseActivity.showViewPager).
 */
public class Fm_FullImageVp extends FragmentForReplace {

	private ArrayList<ArtistImageDTO> images;
	private RequestBundle<ArtistImageDTO> requestBundle;
	private ViewPager vpImage;
	private View llPictureBar;
	/** the spinner tells its listener once on its own when it is laid out */
	private boolean isInitSpMore;

	public Fm_FullImageVp() {
		super(R.layout.fm_full_image_vp);
	}

	@Override
	protected void initViews(final LayoutInflater inflater, View v) {
		Bundle args = getArguments();
		images = args.getParcelableArrayList("alreadyLoadedImageList");
		// paging goes on where the list left it
		requestBundle = new RequestBundle<>(getActivity(), null, null);
		requestBundle.isEndOfList = args.getBoolean("isEndOfList");
		requestBundle.isLoadingSucceedOneTime = args.getBoolean("isLoadingSucceedOneTime");
		requestBundle.lastTargetID = args.getLong("lastTargetID");

		llPictureBar = v.findViewById(R.id.llPictureBar);
		vpImage = (ViewPager) v.findViewById(R.id.vpImage);
		vpImage.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The count grows as pages are appended, and notifyDataSetChanged in showPage lets
				// the pager see it.
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's object is the ImageView itself, which is what makes this check and
				// the cast in destroyItem hold.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = (ImageView) inflater.inflate(R.layout.fm_full_image, container, false);
				GlideHelper.display(getActivity(), images.get(position).url, iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set before the listener is added, so it fires no onPageSelected; showPage is called by
		// hand below for the first page.
		vpImage.setCurrentItem(args.getInt("position"));
		vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		showPage(vpImage.getCurrentItem());

		NDSpinner spMore = (NDSpinner) v.findViewById(R.id.spMore);
		spMore.setAdapter(new AdapSpAPCMore(getActivity(), AdapSpAPCMore.STRID_REPORT));
		spMore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (!isInitSpMore)
					isInitSpMore = true;
				else if (id == AdapSpAPCMore.STRID_REPORT)
					Fm_ImageList.react(Fm_FullImageVp.this, current(), Reaction.B_PictureCommentReport);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// the one item stays selected
			}
		});

		View butSelect = v.findViewById(R.id.butSelect);
		butSelect.setVisibility(args.getBoolean("IS_SELECT_PICTURE_MODE") ? View.VISIBLE : View.GONE);
		// The result carries the current picture under ArtistImageDTO.CLASS_NAME and finishes the
		// whole activity, not only this fragment.
		butSelect.setOnClickListener(x -> {
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(ArtistImageDTO.CLASS_NAME, current()));
			getActivity().finish();
		});
	}

	/** Shows the picture's bar; on the last loaded picture the next page is asked for. */
	private void showPage(int position) {
		Fm_ImageList.bindBar(this, llPictureBar, images.get(position));
		// Only at the last loaded picture and only once a first page has loaded; for example, with
		// 20 pictures, reaching index 19 asks for more, and requestNextPage still skips when the
		// list ended or a request is out.
		if (position == images.size() - 1 && requestBundle.isLoadingSucceedOneTime)
			Fm_ImageList.requestNextPage(this, requestBundle, page -> {
				images.addAll(page);
				vpImage.getAdapter().notifyDataSetChanged();
			});
	}

	@Override
	public void onStart() {
		super.onStart();
		// back from the comment list, with its count
		Fm_ImageList.bindBar(this, llPictureBar, current());
	}

	private ArtistImageDTO current() {
		return images.get(vpImage.getCurrentItem());
	}

	@Override
	protected ArtistListBaseActivity getRealActivity() {
		return (ArtistListBaseActivity) getActivity();
	}

	/** Adds delta to the like count of the current picture. */
	public void addLikeCount(int delta) {
		current().likeCount += delta;
		// isLiked follows the sign of delta: +1 marks the picture liked, -1 unliked.
		current().isLiked = delta > 0;
		Fm_ImageList.bindBar(this, llPictureBar, current());
	}

	/** Adds delta to the share count of the current picture. */
	public void addShareCount(int delta) {
		current().shareCount += delta;
		Fm_ImageList.bindBar(this, llPictureBar, current());
	}
}
