/*
 * Lists the action history of schedules for the artist shown, fetched again on every resume and
 * drawn with the same row layout and content binding as the schedule lists. initViews builds the
 * adapter once. onResume then asks the server for up to HistoryDisplayCount entries of the
 * "pageIndex" argument and refills that adapter from the answer's "historyList" array. Each row
 * shows the editor's name and the action above the schedule's own fields.
 */
package io.bluemoon.activity.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.helper.ShowDayScheduleHelper;

/**
 * The history of actions on schedules ("pageIndex": one schedule's, or 0 for all), newest first;
 * a manager approves a pending entry from its row.
 */
public class Fm_ScheduleActionHistory extends FragmentForReplace {

	/**
	 * Holds one raw JSON entry per row; each entry is parsed into a ScheduleDTO again every time
	 * its row is drawn.
	 */
	ArrayAdapter<JSONObject> rows;

	public Fm_ScheduleActionHistory() {
		super(R.layout.fm_schedule_history);
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		final ScheduleListBaseActivity a = getRealActivity();
		rows = new ArrayAdapter<JSONObject>(a, R.layout.layout_schedule_content) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null)
					row = a.getLayoutInflater().inflate(R.layout.layout_schedule_content, parent, false);
				JSONObject item = getItem(position);
				ScheduleDTO dto = ScheduleDTO.parse(item);
				// A manager (scheduleRank 100 and up) gets the pending-approval menu only on an
				// entry still in status 0. Every other entry gets the menu the activity picks for
				// its author, so a rank-100 user looking at a status-1 entry sees the author-based
				// menu.
				ShowDayScheduleHelper.MoreType moreType = MainUserCtrl.getInstance().userInfo.scheduleRank >= 100 && dto.status == 0
						? ShowDayScheduleHelper.MoreType.Manage_Pending : a.getMoreType(dto.userIndex);
				ShowDayScheduleHelper.setContent(a, dto, (TextView) row.findViewById(R.id.tvTitle), (TextView) row.findViewById(R.id.tvCategory),
						(TextView) row.findViewById(R.id.tvTime), (TextView) row.findViewById(R.id.tvPlace), (TextView) row.findViewById(R.id.tvContent),
						row.findViewById(R.id.flDescription), row.findViewById(R.id.butMore), moreType, true);
				((TextView) row.findViewById(R.id.tvName)).setText(item.optString("editorName") + " · " + item.optString("action"));
				return row;
			}
		};
		((ListView) v.findViewById(R.id.lvBody)).setAdapter(rows);
	}

	@Override
	public void onResume() {
		super.onResume();
		getRealActivity().setBarItemVisible(1);
		// Runs on every resume, so the list is fetched again each time the fragment comes back to
		// the front.
		RequestData.get().request(InitUrlHelper.getScheduleHistory(getRealActivity().getArtistID(), getArguments().getInt("pageIndex"),
				ScheduleListBaseActivity.HistoryDisplayCount), new RequestDataListener() {
			@Override
			public void OnDownloadComplete(String result, String rawJson) {
				try {
					JSONArray arr = new JSONObject(rawJson).getJSONArray("historyList");
					// The old rows are cleared only once the answer has parsed as far as its
					// array, so an answer without "historyList" leaves the previous list in place.
					rows.clear();
					for (int i = 0; i < arr.length(); i++)
						rows.add(arr.getJSONObject(i));
				} catch (Exception e) {
					System.out.println("Fm_ScheduleActionHistory 에러 : " + e);
				}
			}
		});
	}

	@Override
	protected ScheduleListBaseActivity getRealActivity() {
		return (ScheduleListBaseActivity) getActivity();
	}
}
