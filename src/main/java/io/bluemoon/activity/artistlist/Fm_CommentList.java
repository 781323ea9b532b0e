/*
 * Lists the comments on one picture. initViews reads the picture from the arguments, builds an
 * adapter whose rows CommentShowHelper draws with a more menu for delete and hide, and loads the
 * list. onStart and onStop show and hide the activity's comment bar and point it at this picture.
 * The count header follows dto.replyCount, changed through addCommentCount, and refreshCommentList
 * replaces the rows from the server, leaving out users DBHandler marks as denied.
 */
package io.bluemoon.activity.artistlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;

import io.bluemoon.activity.timelinebase.CommentShowHelper;
import io.bluemoon.activity.timelinebase.Fm_LikeUserList;
import io.bluemoon.activity.timelinebase.MoreDialog.MORE_TYPE_BOARD;
import io.bluemoon.activity.timelinebase.TimelineMessageShowHelper.MoreListener;
import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.ParseHelper;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.ArtistImageDTO;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.helper.LoadingViewHelper;
import io.bluemoon.viewholder.ViewHolderComment;

/**
 * The comments on a picture (its ArtistImageDTO under ArtistImageDTO.CLASS_NAME); the activity's
 * comment bar adds to them while it is shown.
 */
public class Fm_CommentList extends FragmentForReplace {

	private ArtistImageDTO dto;
	private ListView lv;
	private TextView tvCommentCount;
	private ArrayAdapter<CommentDTO> adapter;
	private LoadingViewHelper loadingViewHelper;

	public Fm_CommentList() {
		super(R.layout.fm_listview);
	}

	@Override
	protected void initViews(final LayoutInflater inflater, View v) {
		final ArtistListBaseActivity activity = getRealActivity();
		dto = getArguments().getParcelable(ArtistImageDTO.CLASS_NAME);
		lv = (ListView) v.findViewById(R.id.lvBody);
		tvCommentCount = new TextView(activity);
		// The count is a list header, so it is row 0 of the ListView and scrolls with the
		// comments.
		lv.addHeaderView(tvCommentCount);
		loadingViewHelper = new LoadingViewHelper(activity, lv, true);
		// One helper serves all rows and is tied to the activity's comment bar helper.
		final CommentShowHelper commentShowHelper = new CommentShowHelper(activity, activity.addCommentHelper);
		adapter = new ArrayAdapter<CommentDTO>(activity, 0) {
			@Override
			public View getView(int position, View cv, ViewGroup parent) {
				if (cv == null) {
					cv = inflater.inflate(R.layout.listitem_comment, parent, false);
					cv.setTag(new ViewHolderComment(cv));
				}
				final CommentDTO comment = getItem(position);
				// A new listener for each bound row, holding that row's comment so a delete
				// removes exactly it.
				final MoreListener listener = new MoreListener() {
					@Override
					public void OnDelete() {
						adapter.remove(comment);
						// The header count is lowered by hand rather than reloaded from the
						// server.
						addCommentCount(-1);
					}

					@Override
					public void OnHideConfirmed() {
						// Hiding reloads the whole list, and the reload leaves out every user
						// isDenyUser reports.
						refreshCommentList(false);
					}
				};
				commentShowHelper.showComment((ViewHolderComment) cv.getTag(), comment, new CommentShowHelper.CommentShowListener() {
					@Override
					public void onDefaultMoreClick() {
						activity.moreDialog.showMoreDialog(MORE_TYPE_BOARD.COMMENT, comment, null, listener);
					}

					@Override
					public void onMyPostDelete() {
						activity.moreDialog.showMoreDialog(MORE_TYPE_BOARD.MY_COMMENT, comment, null, listener);
					}
				});
				return cv;
			}
		};
		lv.setAdapter(adapter);
		// A delta of 0 only writes the starting count text from dto.replyCount.
		addCommentCount(0);
		refreshCommentList(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set on every start, so the bar's parentID names this picture whenever this list is
		// shown.
		getRealActivity().addCommentHelper.parentID = dto.imageIndex;
		getRealActivity().addCommentHelper.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The keyboard is closed along with the bar, since the bar is gone once this list stops.
		getRealActivity().addCommentHelper.hideKeyboard();
		getRealActivity().addCommentHelper.setVisibility(View.GONE);
	}

	@Override
	protected ArtistListBaseActivity getRealActivity() {
		return (ArtistListBaseActivity) getActivity();
	}

	public void addCommentCount(int delta) {
		dto.replyCount += delta;
		tvCommentCount.setText(getString(R.string.commentCount, dto.replyCount));
	}

	/**
	 * Reloads the comments, leaving out those of hidden users.
	 *
	 * @param scrollToEnd true after the user added a comment
	 */
	public void refreshCommentList(final boolean scrollToEnd) {
		String url = InitUrlHelper.getPictureCommentList(getRealActivity().getArtistID(), dto.imageIndex);
		Fm_LikeUserList.request(loadingViewHelper, url, new RequestDataListener() {
			@Override
			public void OnDownloadComplete(String result, String rawJson) {
				JSONArray arr = ParseHelper.getArray(rawJson, "commentList");
				// Rows are cleared only when the answer arrives, so the old comments stay visible
				// while loading.
				adapter.clear();
				for (int i = 0; i < arr.length(); i++) {
					CommentDTO comment = CommentDTO.parse(arr.optJSONObject(i));
					if (!DBHandler.getInstance().isDenyUser(comment.userID))
						adapter.add(comment);
				}
				if (scrollToEnd)
					lv.setSelection(adapter.getCount());
			}
		});
	}
}
