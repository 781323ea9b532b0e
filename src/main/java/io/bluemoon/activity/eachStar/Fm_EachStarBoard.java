/*
 * One page of the star main screen, listing the messages of a single POST_FILTER in a
 * pull-to-refresh RecyclerView. refreshTimeLine fetches the bundle's current page, and the adapter
 * appends it, dropping any message whose ID is already listed. Binding one of the last rows asks
 * for the next page, while a pull or onMessageChanged resets the bundle to start from page 1. The
 * activity's showHelper draws the rows, and as a MoreDialog.RedrawManager the board replaces,
 * redraws or removes single messages by messageID.
 */
package io.bluemoon.activity.eachStar;

import android.support.v7.recyclerView.RecyclerArrayPreLoadAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluemoon.fandomMainLibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.json.JSONArray;

import io.bluemoon.activity.timelinebase.MoreDialog;
import io.bluemoon.base.FragmentBase;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.ParseHelper;
import io.bluemoon.common.network.RequestArrayData;
import io.bluemoon.common.network.RequestArrayDataListener;
import io.bluemoon.common.network.RequestBundle;
import io.bluemoon.db.dto.MessageBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.values.POST_FILTER;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The timeline board of one post filter, a page of the star main screen: its messages page by
 * page, each once, in the timeline rows. Pulling reloads it.
 */
public class Fm_EachStarBoard extends FragmentBase implements MoreDialog.RedrawManager {

	/** The board's rows; a message already listed is not added again. */
	class AdapBoard extends RecyclerArrayPreLoadAdapter<MessageDTO, RecyclerView.ViewHolder> {
		/**
		 * Message IDs of the rows now listed, kept in step by add, remove and clear; it is what
		 * lets add drop duplicates.
		 */
		private final HashSet<Long> setMessageNum = new HashSet<Long>();

		AdapBoard(RecyclerView recyclerView) {
			super(getActivity(), recyclerView);
		}

		@Override
		public void add(MessageDTO item) {
			// HashSet.add returns false for an ID already present, so the same message arriving on
			// two pages is listed once.
			if (setMessageNum.add(item.messageID))
				super.add(item);
		}

		@Override
		public void remove(MessageDTO item) {
			super.remove(item);
			// The ID is freed after removal so the message can be listed again by a later load.
			setMessageNum.remove(item.messageID);
		}

		@Override
		public void clear() {
			super.clear();
			// The set must empty too, or the first page after a reset would be dropped as
			// duplicates.
			setMessageNum.clear();
		}

		/**
		 * With 30 rows, binding positions 21 to 29 asks for more; the guards in refreshTimeLine
		 * stop repeat requests while one is out.
		 */
		@Override
		public void onBindBodyViewHolder(RecyclerView.ViewHolder vh, int position) {
			// the last nine rows ask for the next page
			if (getItemCount() - 10 < position)
				refreshTimeLine();
			getRealActivity().showHelper.onBindViewHolder(vh, getItem(position));
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			return getRealActivity().showHelper.onCreateViewHolder(parent, viewType);
		}

		@Override
		public String getPreLoadLink(int position) {
			MessageDTO dto = getItem(position);
			// A position with no item gives no preload link.
			return dto != null ? dto.getFirstContentImageLink() : null;
		}
	}

	private POST_FILTER postFilter;
	PullToRefreshRecyclerView lvMain;
	AdapBoard lvMainAdapter;
	RequestBundle<MessageDTO> requestBundle;

	public Fm_EachStarBoard() {
		super(R.layout.fm_each_star_board);
	}

	/** postFilter is kept in a field. */
	static Fm_EachStarBoard newInstance(POST_FILTER postFilter) {
		Fm_EachStarBoard fm = new Fm_EachStarBoard();
		fm.postFilter = postFilter;
		return fm;
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		lvMain = (PullToRefreshRecyclerView) v.findViewById(R.id.lvMain);
		RecyclerView rv = lvMain.getRefreshableView();
		rv.setLayoutManager(new LinearLayoutManager(getActivity()));
		lvMainAdapter = new AdapBoard(rv);
		rv.setAdapter(lvMainAdapter);
		lvMain.setOnRefreshListener(refreshView -> onMessageChanged());
		// The bundle gets the refresh view but no adapter; OnDownloadSuccess below adds the rows.
		requestBundle = new RequestBundle<MessageDTO>(getActivity(), lvMain, null);
		refreshTimeLine();
	}

	@Override
	protected EachStarBaseActivity getRealActivity() {
		return (EachStarBaseActivity) getActivity();
	}

	/** Loads the board again from its first page; a board not shown yet loads when it is. */
	public void onMessageChanged() {
		if (requestBundle == null)
			return;
		requestBundle.reset();
		refreshTimeLine();
	}

	/** Loads the next page, unless one is loading or the last one came. */
	void refreshTimeLine() {
		if (requestBundle.isRefreshing || requestBundle.isEndOfList)
			return;
		// The page number comes from the bundle, and the filter is sent by its enum name.
		String url = InitUrlHelper.getBoardMessageList(getRealActivity().getArtistID(), postFilter.name(), requestBundle.page);
		RequestArrayData.get().request(url, requestBundle, new RequestArrayDataListener<MessageDTO>() {
			@Override
			public Object OnParseData(ArrayList<MessageDTO> arrTemp, String rawJson) {
				JSONArray arr = ParseHelper.getArray(rawJson, "messageList");
				for (int i = 0; i < arr.length(); i++)
					arrTemp.add(MessageDTO.parse(arr.optJSONObject(i)));
				return null;
			}

			@Override
			public void OnDownloadSuccess(RequestBundle<MessageDTO> requestBundle, ArrayList<MessageDTO> arrTemp, Object additionalDataFromParsing) {
				// the first page replaces what is listed
				if (requestBundle.page == 1)
					lvMainAdapter.clear();
				// Rows are appended in the server's order, each through AdapBoard.add so
				// duplicates are dropped.
				for (MessageDTO dto : arrTemp)
					lvMainAdapter.add(dto);
			}
		});
	}

	/** The row of the message with dto's messageID (each board holds its own copy), or -1. */
	private int indexOf(MessageBaseDTO dto) {
		// The null check covers calls before initViews; the first row with the same messageID is
		// returned.
		for (int i = 0; lvMainAdapter != null && i < lvMainAdapter.arrBody.size(); i++)
			if (lvMainAdapter.arrBody.get(i).messageID == dto.messageID)
				return i;
		return -1;
	}

	/** Shows the message as dto has it now: dto takes the place of this board's copy. */
	@Override
	public void redrawSingleRow(MessageBaseDTO dto) {
		int i = indexOf(dto);
		if (i >= 0 && dto instanceof MessageDTO) {
			// The passed object itself replaces the listed copy, so later changes to it show here
			// when this row is redrawn.
			lvMainAdapter.arrBody.set(i, (MessageDTO) dto);
			// arrBody indices leave out the header rows, so the header count is added; with one
			// header, item 4 is adapter position 5.
			lvMainAdapter.notifyItemChanged(i + lvMainAdapter.getHeaderCount());
		}
	}

	@Override
	public void notifyAllDataSetChanged(MessageBaseDTO dto) {
		// Redraws every row whatever dto is.
		if (lvMainAdapter != null)
			lvMainAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDeletedMyMessage(MessageBaseDTO dto) {
		int i = indexOf(dto);
		if (i >= 0)
			lvMainAdapter.remove(lvMainAdapter.arrBody.get(i));
	}
}
