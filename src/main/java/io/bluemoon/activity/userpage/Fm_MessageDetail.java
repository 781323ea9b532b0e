/*
 * Shows one message as a list header above its comments, with the activity's comment bar visible
 * while the fragment is started. The header is bound from the "message" argument by the activity's
 * TimelineMessageShowHelper, so its buttons behave as on the timeline. load fetches the comment
 * list, optionally rebinds the header from the server's copy, and refills the adapter. onStart and
 * onStop publish and clear mMsgNum, which the activity and row helper check to reload or pop this
 * detail, and they point the comment bar at this message.
 */
package io.bluemoon.activity.userpage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;

import io.bluemoon.activity.timelinebase.CommentShowHelper;
import io.bluemoon.activity.timelinebase.Fm_LikeUserList;
import io.bluemoon.activity.timelinebase.MoreDialog.MORE_TYPE_BOARD;
import io.bluemoon.activity.timelinebase.TimeLineBaseActivity;
import io.bluemoon.activity.timelinebase.TimelineMessageShowHelper.MoreListener;
import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.helper.LoadingViewHelper;
import io.bluemoon.viewholder.ViewHolderComment;

/**
 * One message ("message") with its comments, over a timeline; the activity's comment bar adds to
 * them while it is shown. "refreshHeader" shows the message as the server has it now.
 */
public class Fm_MessageDetail extends FragmentForReplace
{
	/** The messageID of the message shown; 0 when none is. */
	public static long mMsgNum;

	private MessageDTO message;
	/**
	 * Bound by the same helper as the timeline rows, so count changes redraw both here and in the
	 * activity's lists.
	 */
	private RecyclerView.ViewHolder header;
	private ArrayAdapter<CommentDTO> adapter;
	private LoadingViewHelper loadingViewHelper;

	public Fm_MessageDetail()
	{
		super(R.layout.fm_listview);
	}

	@Override
	protected void initViews(final LayoutInflater inflater, View v)
	{
		final TimeLineBaseActivity activity = getRealActivity();
		message = getArguments().getParcelable("message");
		ListView lv = (ListView) v.findViewById(R.id.lvBody);
		// Added before setAdapter so the ListView shows it above the comments.
		header = activity.showHelper.onCreateViewHolder(lv, message.getViewType());
		lv.addHeaderView(header.itemView);
		// Loading and retry footers, driven by Fm_LikeUserList.request.
		loadingViewHelper = new LoadingViewHelper(activity, lv, true);
		final CommentShowHelper commentShowHelper = new CommentShowHelper(activity, activity.addCommentHelper);
		adapter = new ArrayAdapter<CommentDTO>(activity, 0)
		{
			@Override
			public View getView(int position, View cv, ViewGroup parent)
			{
				if (cv == null)
				{
					cv = inflater.inflate(R.layout.listitem_comment, parent, false);
					cv.setTag(new ViewHolderComment(cv));
				}
				final CommentDTO dto = getItem(position);
				// A deleted comment leaves the list and lowers the header's count without a
				// reload, so 3 comments become 2. Hiding a user reloads, so that user's comments
				// drop out.
				final MoreListener listener = new MoreListener()
				{
					@Override
					public void OnDelete()
					{
						adapter.remove(dto);
						message.replyCount--;
						activity.showHelper.redraw(header, message);
					}

					@Override
					public void OnHideConfirmed()
					{
						load(false);
					}
				};
				// Both menus share one listener: the user's own comments get MY_COMMENT, others
				// get COMMENT.
				commentShowHelper.showComment((ViewHolderComment) cv.getTag(), dto, new CommentShowHelper.CommentShowListener()
				{
					@Override
					public void onDefaultMoreClick()
					{
						activity.moreDialog.showMoreDialog(MORE_TYPE_BOARD.COMMENT, dto, activity, listener);
					}

					@Override
					public void onMyPostDelete()
					{
						activity.moreDialog.showMoreDialog(MORE_TYPE_BOARD.MY_COMMENT, dto, activity, listener);
					}
				});
				return cv;
			}
		};
		lv.setAdapter(adapter);
		// The header is bound from the argument at once, before the comments arrive.
		activity.showHelper.onBindViewHolder(header, message);
		load(getArguments().getBoolean("refreshHeader"));
	}

	/** Reloads the comments, leaving out those of hidden users. */
	public void load(final boolean refreshHeader)
	{
		// The comment answer carries the list and, for refreshHeader, the current message.
		Fm_LikeUserList.request(loadingViewHelper, InitUrlHelper.getCommentList(getRealActivity().getArtistID(), message.messageID), new RequestDataListener()
		{
			@Override
			public void OnDownloadComplete(String result, String rawJson)
			{
				try
				{
					JSONObject json = new JSONObject(rawJson);
					JSONArray arr = json.getJSONArray("commentList");
					// The server copy replaces the argument's message, so later count changes
					// start from it.
					if (refreshHeader)
					{
						message = MessageDTO.parse(json.getJSONObject("message"));
						getRealActivity().showHelper.onBindViewHolder(header, message);
					}
					// The adapter is emptied only once the list was found, and comments of hidden
					// users are skipped.
					adapter.clear();
					for (int i = 0; i < arr.length(); i++)
					{
						CommentDTO dto = CommentDTO.parse(arr.getJSONObject(i));
						if (!DBHandler.getInstance().isDenyUser(dto.userID))
							adapter.add(dto);
					}
				}
				catch (Exception e)
				{
					// no list in the answer (its message is gone): the comments shown stay
				}
			}
		});
	}

	/** The comment bar added a comment to this message. */
	public void onCommentAdded()
	{
		// The count is raised locally at once; the reload then fetches the list without touching
		// the header.
		message.replyCount++;
		getRealActivity().showHelper.redraw(header, message);
		load(false);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// message is set by initViews, which runs before onStart. The comment bar now posts under
		// this message.
		mMsgNum = message.messageID;
		getRealActivity().addCommentHelper.parentID = mMsgNum;
		getRealActivity().addCommentHelper.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Reset to 0 so no other screen treats this message as still shown.
		mMsgNum = 0;
		getRealActivity().addCommentHelper.hideKeyboard();
		getRealActivity().addCommentHelper.setVisibility(View.GONE);
	}

	@Override
	protected TimeLineBaseActivity getRealActivity()
	{
		return (TimeLineBaseActivity) getActivity();
	}
}
