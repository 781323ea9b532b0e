/*
 * Shows one user's page: header views filled from the UserPageInfoDTO argument, above a
 * pull-to-refresh list of that user's messages loaded page by page. initViews wires the header
 * buttons to the hosting UserPageBaseActivity, builds the RecyclerView and its AdapUserMain, then
 * starts the first load. refreshTimeLine builds the URL from the bundle's page and the adapter's
 * timeline type, parses the answer's messageList into MessageDTOs and hands them to the adapter.
 * The RequestBundle carries paging and in-flight state from one call to the next. A pull, or a
 * call to onMessageChanged, resets the bundle and loads again.
 */
package io.bluemoon.activity.userpage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.json.JSONArray;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.ParseHelper;
import io.bluemoon.common.network.RequestArrayData;
import io.bluemoon.common.network.RequestArrayDataListener;
import io.bluemoon.common.network.RequestBundle;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.UserPageInfoDTO;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.GlideHelper;

import java.util.ArrayList;

/**
 * A user's timeline (the UserPageInfoDTO under UserPageInfoDTO.NAME) under the user's name, image,
 * follow and follow-list buttons. Pulling from the start reloads it.
 */
public class Fm_UserPageMain extends FragmentForReplace
{
	/** What the timeline lists. */
	public enum TimeLineType
	{
		Post
	}

	/**
	 * Created in initViews; refreshTimeLine reads its timeline type for the URL and fills it with
	 * each answer.
	 */
	AdapUserMain lvMainAdapter;
	PullToRefreshRecyclerView lvMain;
	/**
	 * Paging and loading state shared by every request of this list. It is created in initViews,
	 * so refreshTimeLine and onMessageChanged must not run before initViews has.
	 */
	RequestBundle<MessageDTO> requestBundle;
	private UserPageInfoDTO userPageInfoDTO;

	public Fm_UserPageMain()
	{
		super(R.layout.fm_user_page_main);
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v)
	{
		final UserPageBaseActivity activity = getRealActivity();
		// Read before anything else here, because the header, the follow button and every timeline
		// URL use it.
		userPageInfoDTO = getArguments().getParcelable(UserPageInfoDTO.NAME);
		((TextView) v.findViewById(R.id.tvName)).setText(userPageInfoDTO.name);
		GlideHelper.displayProfile_M(activity, userPageInfoDTO.imgUrl, (ImageView) v.findViewById(R.id.ivUser));
		View butFollow = v.findViewById(R.id.butFollow);
		// On the viewer's own page (isMyPage) the follow button is hidden, so no follow request
		// can be made for oneself from here.
		butFollow.setVisibility(activity.isMyPage ? View.GONE : View.VISIBLE);
		butFollow.setOnClickListener(b -> activity.requestFollow(userPageInfoDTO.userIndex, new RequestDataListener()
		{
			@Override
			public void OnDownloadComplete(String result, String rawJson)
			{
				// A successful answer is a toggle: isReactDelete picks the "deleted" or "added"
				// text, and both texts name the user. Any other answer shows the
				// connection-failure toast.
				if (RequestDataHelper.isSuccess(result))
					DialogUtil.getInstance().showToast(activity, activity.getString(RequestDataHelper.isReactDelete(result)
							? R.string.followDeleted : R.string.followAdded, userPageInfoDTO.name));
				else
					DialogUtil.getInstance().showToast(activity, R.string.connectFail);
			}
		}));
		v.findViewById(R.id.butFollowList).setOnClickListener(b -> activity.showFollowList());

		lvMain = (PullToRefreshRecyclerView) v.findViewById(R.id.lvMain);
		RecyclerView rv = lvMain.getRefreshableView();
		// the preload adapter reads the layout manager when it is made
		rv.setLayoutManager(new LinearLayoutManager(activity));
		lvMainAdapter = new AdapUserMain(activity, this, rv);
		rv.setAdapter(lvMainAdapter);
		// A pull goes through onMessageChanged, so it always restarts from the first page instead
		// of fetching the next one.
		lvMain.setOnRefreshListener(refreshView -> onMessageChanged());
		requestBundle = new RequestBundle<MessageDTO>(activity, lvMain, null);
		// Flags 1 leave only the action-bar item the activity gives bit 1; every other item is
		// hidden while this page is up.
		activity.setBarItemVisible(1);
		refreshTimeLine();
	}

	@Override
	protected UserPageBaseActivity getRealActivity()
	{
		return (UserPageBaseActivity) getActivity();
	}

	/** Loads the timeline again from its first page. */
	public void onMessageChanged()
	{
		requestBundle.reset();
		refreshTimeLine();
	}

	/** Loads the next page of the timeline, unless one is loading or the last one came. */
	public void refreshTimeLine()
	{
		// Guards against overlapping requests and against asking past the end. A call made while a
		// page is loading is dropped, not queued.
		if (requestBundle.isRefreshing || requestBundle.isEndOfList)
			return;
		// The page sent is whatever the bundle holds at the moment of the call. The timeline type
		// is sent as its enum name.
		String url = InitUrlHelper.getUserMessageList(getRealActivity().getArtistID(), userPageInfoDTO.userIndex,
				lvMainAdapter.getTimelineType().name(), requestBundle.page);
		RequestArrayData.get().request(url, requestBundle, new RequestArrayDataListener<MessageDTO>()
		{
			@Override
			public Object OnParseData(ArrayList<MessageDTO> arrTemp, String rawJson)
			{
				// Runs before OnDownloadSuccess. Each object in messageList becomes one
				// MessageDTO, in the server's order. There is no extra data to hand on, so it
				// returns null.
				JSONArray arr = ParseHelper.getArray(rawJson, "messageList");
				for (int i = 0; i < arr.length(); i++)
					arrTemp.add(MessageDTO.parse(arr.optJSONObject(i)));
				return null;
			}

			@Override
			public void OnDownloadSuccess(RequestBundle<MessageDTO> requestBundle, ArrayList<MessageDTO> arrTemp, Object additionalDataFromParsing)
			{
				// the first page replaces what is listed
				if (requestBundle.page == 1)
					lvMainAdapter.clear();
				// Later pages are appended after the rows already listed, so the order the server
				// gives holds across pages.
				for (MessageDTO dto : arrTemp)
					lvMainAdapter.add(dto);
			}
		});
	}
}
