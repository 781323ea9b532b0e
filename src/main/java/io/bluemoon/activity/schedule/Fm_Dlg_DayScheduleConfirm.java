/*
 * Asks a manager to confirm a pending schedule, with the schedule's title in the prompt. Position
 * 0 sends the confirm request; the cancel row only dismisses. isLive brackets the dialog's
 * lifetime.
 */
package io.bluemoon.activity.schedule;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.utils.DialogUtil;

/**
 * A manager approves a pending schedule (ScheduleDTO.CLASS_NAME; tag "Dlg_DayScheduleConfirm").
 */
public class Fm_Dlg_DayScheduleConfirm extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLive = true;
	}

	@Override
	public void onDestroy() {
		isLive = false;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ScheduleListBaseActivity a = (ScheduleListBaseActivity) getActivity();
		final ScheduleDTO dto = getArguments().getParcelable(ScheduleDTO.CLASS_NAME);
		return Fm_Dlg_MoreForSchedule.listView(this, inflater, container, getString(R.string.scheduleConfirmGuide, dto.title),
				new ArrayAdapter<String>(a, R.layout.listitem_dlg_listview, new String[]{getString(R.string.scheduleConfirm), getString(android.R.string.cancel)}),
				(p, view, pos, id) -> {
					// Dismissed before the request, so the callback works on the activity a
					// captured earlier rather than on this fragment.
					dismiss();
					if (pos == 0)
						RequestData.get().request(InitUrlHelper.confirmSchedule(dto), new RequestDataListener() {
							@Override
							public void OnDownloadComplete(String result, String rawJson) {
								// Only on success are there a toast and a reload keyed by
								// dto.startTime; a failed request gives no feedback here.
								if (RequestDataHelper.isSuccess(result)) {
									DialogUtil.getInstance().showToast(a, R.string.committed);
									a.reloadScheduleList(dto.startTime);
								}
							}
						});
				});
	}
}
