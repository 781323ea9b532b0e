/*
 * Shows the fandom's pictures in a scrolling list, each row a picture above a bar of users and
 * like, comment and share counts. requestNextPage fetches pages with a RequestBundle whose
 * lastTargetID follows the last picture received, once at start and again when the list is
 * scrolled to its end. Tapping a picture hands all loaded rows and the paging state to the
 * activity's full-size pager, which reuses requestNextPage, bindBar and react from here.
 * addLikeCount and addShareCount adjust loaded rows by picture index.
 */
package io.bluemoon.activity.artistlist;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.ParseHelper;
import io.bluemoon.common.network.RequestArrayData;
import io.bluemoon.common.network.RequestArrayDataListener;
import io.bluemoon.common.network.RequestBundle;
import io.bluemoon.db.dto.ArtistImageDTO;
import io.bluemoon.db.dto.Reaction;
import io.bluemoon.db.dto.ReportDTO;
import io.bluemoon.utils.GlideHelper;

import java.util.ArrayList;

/**
 * The fandom's pictures ("tagPresetID", optional "specificImageIndex" arguments).
 */
public class Fm_ImageList extends FragmentForReplace {

	private ArrayAdapter<ArtistImageDTO> adapter;
	private RequestBundle<ArtistImageDTO> requestBundle;

	public Fm_ImageList() {
		super(R.layout.fm_listview);
	}

	@Override
	protected void initViews(final LayoutInflater inflater, View v) {
		ListView lv = (ListView) v.findViewById(R.id.lvBody);
		adapter = new ArrayAdapter<ArtistImageDTO>(getActivity(), 0) {
			@Override
			public View getView(final int position, View cv, ViewGroup parent) {
				if (cv == null)
					cv = inflater.inflate(R.layout.listitem_picture, parent, false);
				ArtistImageDTO dto = getItem(position);
				ImageView iv = (ImageView) cv.findViewById(R.id.ivPicture);
				GlideHelper.display(getContext(), dto.url, iv);
				iv.setOnClickListener(x -> {
					// Copies every row loaded so far, so the pager can open at this position and
					// page on from the same point.
					ArrayList<ArtistImageDTO> loaded = new ArrayList<>();
					for (int i = 0; i < getCount(); i++)
						loaded.add(getItem(i));
					// The bundle goes along so the pager continues from its lastTargetID and end
					// flag.
					getRealActivity().showViewPager(position, loaded, getArguments().getInt("tagPresetID"), requestBundle);
				});
				bindBar(Fm_ImageList.this, cv, dto);
				return cv;
			}
		};
		lv.setAdapter(adapter);
		// The list and adapter are handed to the bundle; OnDownloadSuccess below adds no rows
		// itself.
		requestBundle = new RequestBundle<>(getActivity(), lv, adapter);
		// the first page starts below specificImageIndex
		requestBundle.lastTargetID = getArguments().getInt("specificImageIndex");
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// only the position matters
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires on every scroll event at the bottom, and the guards in requestNextPage
				// stop repeats; for example with 20 rows, first 15 and visible 5 make 20 and ask
				// for a page once a first page has loaded.
				if (first + visible >= total && requestBundle.isLoadingSucceedOneTime)
					requestNextPage(Fm_ImageList.this, requestBundle, null);
			}
		});
		requestNextPage(this, requestBundle, null);
	}

	/**
	 * Asks for the pictures after bundle.lastTargetID unless the list has ended or a page is on its
	 * way; lastTargetID then moves on to the last picture given.
	 */
	static void requestNextPage(Fragment fm, RequestBundle<ArtistImageDTO> bundle, final PageListener listener) {
		// These two bundle flags are the only guards here against asking for the same page twice.
		if (bundle.isEndOfList || bundle.isRefreshing)
			return;
		ArtistListBaseActivity a = (ArtistListBaseActivity) fm.getActivity();
		// tagPresetID is read from fm's own arguments, so the pager fragment must carry it too.
		String url = InitUrlHelper.getPictureList(a.getArtistID(), fm.getArguments().getInt("tagPresetID"), bundle.lastTargetID);
		RequestArrayData.get().request(url, bundle, new RequestArrayDataListener<ArtistImageDTO>() {
			@Override
			public Object OnParseData(ArrayList<ArtistImageDTO> arrTemp, String rawJson) {
				JSONArray arr = ParseHelper.getArray(rawJson, "pictureList");
				for (int i = 0; i < arr.length(); i++)
					arrTemp.add(ArtistImageDTO.parse(arr.optJSONObject(i)));
				return null;
			}

			@Override
			public void OnDownloadSuccess(RequestBundle<ArtistImageDTO> b, ArrayList<ArtistImageDTO> arrTemp, Object additional) {
				// An empty page leaves lastTargetID as it was; a page ending with picture 503
				// makes the next request start after 503.
				if (!arrTemp.isEmpty())
					b.lastTargetID = arrTemp.get(arrTemp.size() - 1).imageIndex;
				// The pager appends pages through the listener; the list passes null.
				if (listener != null)
					listener.onPage(arrTemp);
			}
		});
	}

	interface PageListener {
		void onPage(ArrayList<ArtistImageDTO> page);
	}

	/**
	 * Shows dto's users and counts on a picture bar (layout_picture_bar); its like and share go
	 * through the activity for fm.
	 */
	static void bindBar(final Fragment fm, View bar, final ArtistImageDTO dto) {
		final ArtistListBaseActivity a = (ArtistListBaseActivity) fm.getActivity();
		ImageView ivCommiter = (ImageView) bar.findViewById(R.id.ivCommiter);
		ImageView ivCategorizer = (ImageView) bar.findViewById(R.id.ivCategorizer);
		GlideHelper.displayProfile_M(a, dto.commiterPfUrl, ivCommiter);
		GlideHelper.displayProfile_M(a, dto.categorizerPfUrl, ivCategorizer);
		// true for the committer's photo and false for the categorizer's, so each opens its own
		// user's page.
		a.setStartUserPageListener(ivCommiter, dto, true);
		a.setStartUserPageListener(ivCategorizer, dto, false);
		// Listeners are set again on every bind, since one bar view is reused across rows and
		// pictures.
		bar.findViewById(R.id.butLike).setSelected(dto.isLiked);
		bar.findViewById(R.id.butLike).setOnClickListener(v -> react(fm, dto, Reaction.G_Like_Picture));
		text(bar, R.id.tvLikeCount, a.getString(R.string.likeCount, dto.likeCount)).setOnClickListener(v -> a.showLikeUserList(dto));
		text(bar, R.id.butComment, a.getString(R.string.commentCount, dto.replyCount)).setOnClickListener(v -> a.showCommentList(dto));
		text(bar, R.id.butShare, a.getString(R.string.shareCount, dto.shareCount)).setOnClickListener(v -> {
			// The share is sent before the chooser opens, so it is sent even if the user then
			// cancels the chooser.
			react(fm, dto, Reaction.Share);
			a.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, dto.url), null));
		});
	}

	private static TextView text(View bar, int id, String text) {
		TextView tv = (TextView) bar.findViewById(id);
		tv.setText(text);
		return tv;
	}

	/** A like or report needs the user signed in; a share does not. */
	static void react(Fragment fm, ArtistImageDTO dto, Reaction reaction) {
		ArtistListBaseActivity a = (ArtistListBaseActivity) fm.getActivity();
		// When signed out, logonCheck opens the sign-in screen and the reaction is dropped, not
		// sent after sign-in.
		if (reaction != Reaction.Share && !MainUserCtrl.getInstance().logonCheck(a))
			return;
		ReportDTO reportDTO = new ReportDTO();
		reportDTO.artistID = a.getArtistID();
		reportDTO.num = dto.imageIndex;
		// badUserIndex gets the committer for every reaction, likes and shares included.
		reportDTO.badUserIndex = dto.commiterUserIndex;
		reportDTO.reaction = reaction;
		a.requestPictureCommentReaction(reportDTO, fm);
	}

	@Override
	protected ArtistListBaseActivity getRealActivity() {
		return (ArtistListBaseActivity) getActivity();
	}

	/** Adds delta to the like count of the picture num. */
	public void addLikeCount(long num, int delta) {
		// The loop runs over every row instead of stopping at the first match, so every row of the
		// same picture is updated.
		for (int i = 0; i < adapter.getCount(); i++) {
			ArtistImageDTO dto = adapter.getItem(i);
			if (dto.imageIndex == num) {
				dto.likeCount += delta;
				dto.isLiked = delta > 0;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** Adds delta to the share count of the picture num. */
	public void addShareCount(long num, int delta) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).imageIndex == num)
				adapter.getItem(i).shareCount += delta;
		adapter.notifyDataSetChanged();
	}
}
