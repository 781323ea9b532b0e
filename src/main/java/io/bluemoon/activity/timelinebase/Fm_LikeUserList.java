/*
 * Lists users fetched from the server as name-and-avatar rows and opens a user's page on tap.
 * initViews sets up the list, its loading footer and the adapter, then issues one request through
 * the static request helper. That helper shows loading and retry footers around any list request,
 * and the answer's "userList" entries are appended to the adapter. getUrl decides which list is
 * fetched, so subclasses can reuse the whole screen for other user lists.
 */
package io.bluemoon.activity.timelinebase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;

import io.bluemoon.activity.userpage.UserPageBaseActivity;
import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.ParseHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.LikeUserPageDTO;
import io.bluemoon.db.dto.LikeUserPageDTO.LikeUserCategory;
import io.bluemoon.helper.LoadingViewHelper;
import io.bluemoon.utils.GlideHelper;

/**
 * The users who liked a message or picture ("index", "artistID" and the
 * LikeUserPageDTO.LikeUserCategory ordinal under that class's name). A tap opens the user's page.
 */
public class Fm_LikeUserList extends FragmentForReplace
{
	public Fm_LikeUserList()
	{
		super(R.layout.fm_listview);
	}

	@Override
	protected void initViews(final LayoutInflater inflater, View v)
	{
		ListView lv = (ListView) v.findViewById(R.id.lvBody);
		final LoadingViewHelper loadingViewHelper = new LoadingViewHelper(getActivity(), lv, true);
		// Resource 0 is never inflated by ArrayAdapter, because getView inflates listitem_user
		// itself.
		final ArrayAdapter<LikeUserPageDTO> adapter = new ArrayAdapter<LikeUserPageDTO>(getActivity(), 0)
		{
			@Override
			public View getView(int position, View cv, ViewGroup parent)
			{
				// Recycled rows are reused as they are; only the name and avatar are set again.
				if (cv == null)
					cv = inflater.inflate(R.layout.listitem_user, parent, false);
				LikeUserPageDTO dto = getItem(position);
				((TextView) cv.findViewById(R.id.tvName)).setText(dto.name);
				GlideHelper.displayProfile_M(getContext(), dto.imgUrl, (ImageView) cv.findViewById(R.id.ivUser));
				return cv;
			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener((parent, view, position, id) -> {
			LikeUserPageDTO dto = (LikeUserPageDTO) parent.getItemAtPosition(position);
			// the loading and retry footers have no user
			if (dto != null)
				UserPageBaseActivity.startUserPage(getActivity(), dto.userIndex, dto.imgUrl, dto.name, false, getRealActivity().getArtistID());
		});
		// Entries are appended and never cleared, so each completed request adds to what is shown.
		request(loadingViewHelper, getUrl(), new RequestDataListener()
		{
			@Override
			public void OnDownloadComplete(String result, String rawJson)
			{
				JSONArray arr = ParseHelper.getArray(rawJson, "userList");
				for (int i = 0; i < arr.length(); i++)
					adapter.add(LikeUserPageDTO.parse(arr.optJSONObject(i)));
			}
		});
	}

	/**
	 * Subclasses override this to list other users.
	 */
	protected String getUrl()
	{
		Bundle args = getArguments();
		// The category travels as its ordinal and is sent by name: the ordinal of
		// LikeUserCategory.Message becomes "Message".
		return InitUrlHelper.getLikeUserList(args.getString("artistID"), args.getLong("index"),
				LikeUserCategory.values()[args.getInt(LikeUserCategory.class.getName())].name());
	}

	/**
	 * Requests url for a list: the loading footer while it runs, the retry footer when it fails.
	 */
	public static void request(final LoadingViewHelper loadingViewHelper, final String url, final RequestDataListener listener)
	{
		// Only OnDownloadComplete reaches the caller's listener; the other callbacks drive the
		// footers.
		RequestData.get().request(url, new RequestDataListener()
		{
			@Override
			public void OnThreadStart()
			{
				loadingViewHelper.showLoadingView();
			}

			@Override
			public void OnFail()
			{
				// Retry issues the same url with the same listener again, so a success after a
				// retry is handled exactly like a first success.
				loadingViewHelper.setConnectFailRetryVisible(View.VISIBLE, v -> request(loadingViewHelper, url, listener));
			}

			@Override
			public void OnThreadEnd()
			{
				loadingViewHelper.hideLoadingView();
			}

			@Override
			public void OnDownloadComplete(String result, String rawJson)
			{
				listener.OnDownloadComplete(result, rawJson);
			}
		});
	}

	@Override
	protected FandomGnbActivityForShare getRealActivity()
	{
		return (FandomGnbActivityForShare) getActivity();
	}
}
