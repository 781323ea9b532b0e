/*
 * Builds the more-actions menu for a schedule and hosts listView, the shared layout of all the
 * schedule dialogs. newInstance packs the DTO, the MoreType by ordinal and isFromHistory into
 * arguments, and onCreateView turns them into a list of string ids with matching labels. Each tap
 * dismisses and dispatches by string id. Edit and delete go to the activity, report sends a
 * reaction, and confirm or alarm opens the next dialog with these same arguments.
 */
package io.bluemoon.activity.schedule;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import java.util.ArrayList;
import java.util.List;

import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.ScheduleReactionDTO;
import io.bluemoon.helper.ShowDayScheduleHelper;

/**
 * The actions on a schedule that a MoreType allows (tag "Dlg_MoreForSchedule"): approve a pending
 * one, edit, delete (managers and the writer) or report (others), set an alarm.
 */
public class Fm_Dlg_MoreForSchedule extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	public static Fm_Dlg_MoreForSchedule newInstance(ScheduleDTO scheduleDTO, ShowDayScheduleHelper.MoreType moreType, boolean isFromHistory) {
		Bundle args = new Bundle();
		args.putParcelable(ScheduleDTO.CLASS_NAME, scheduleDTO);
		// Stored by ordinal under the enum's class name and read back with values() in
		// onCreateView.
		args.putInt(ShowDayScheduleHelper.MoreType.class.getName(), moreType.ordinal());
		args.putBoolean("isFromHistory", isFromHistory);
		Fm_Dlg_MoreForSchedule dlg = new Fm_Dlg_MoreForSchedule();
		dlg.setArguments(args);
		return dlg;
	}

	/**
	 * The schedule dialogs' content: a title (none when null) over a list. Their own view keeps
	 * them isVisible() while shown, which hideDialogs checks.
	 */
	static View listView(DialogFragment dlg, LayoutInflater inflater, ViewGroup container, String title, ListAdapter adapter,
						 AdapterView.OnItemClickListener listener) {
		// Called from onCreateView, before DialogFragment sets the dialog's content, which
		// requestWindowFeature requires.
		dlg.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.dialog_listview, container, false);
		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		// A null title hides the title view, as this menu's own call passes.
		tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
		ListView lv = (ListView) v.findViewById(R.id.lvBody);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(listener);
		return v;
	}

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
		ShowDayScheduleHelper.MoreType type = ShowDayScheduleHelper.MoreType.values()[getArguments().getInt(ShowDayScheduleHelper.MoreType.class.getName())];
		final boolean isFromHistory = getArguments().getBoolean("isFromHistory");
		// items holds string ids and labels mirrors it, so a list position indexes both. For
		// example, Manage_Pending not from history gives confirm, edit, delete and alarm; Default
		// from history gives edit and report.
		final List<Integer> items = new ArrayList<Integer>();
		if (type == ShowDayScheduleHelper.MoreType.Manage_Pending)
			items.add(R.string.scheduleConfirm);
		items.add(R.string.edit);
		// Default is the only type offered report; every other type gets delete.
		items.add(type == ShowDayScheduleHelper.MoreType.Default ? R.string.report : R.string.delete);
		if (!isFromHistory)
			items.add(R.string.scheduleAlarm);
		List<String> labels = new ArrayList<String>();
		for (int item : items)
			labels.add(getString(item));
		return listView(this, inflater, container, null, new ArrayAdapter<String>(a, R.layout.listitem_dlg_listview, labels), (p, view, pos, id) -> {
			dismiss();
			int item = items.get(pos);
			if (item == R.string.edit) {
				// The edit screen is told, through ScheduleEditFrom, which screen it was opened
				// from.
				a.showEditSchedule(dto, isFromHistory ? Fm_DayScheduleEdit.ScheduleEditFrom.ActionHistory : Fm_DayScheduleEdit.ScheduleEditFrom.DaySchedule);
			} else if (item == R.string.delete) {
				a.startDeleteSchedule(dto, () -> {
					// After a delete the list is reloaded for the schedule's start, and then the
					// activity handles a back press.
					a.reloadScheduleList(dto.startTime);
					a.onBackPressed();
				});
			} else if (item == R.string.report) {
				ScheduleReactionDTO reaction = new ScheduleReactionDTO();
				reaction.pageIndex = dto.pageIndex;
				reaction.scheduleReactionType = ScheduleReactionDTO.ScheduleReactionType.Report;
				// the toast of startInsertScheduleReactionThread is all a report shows
				a.startInsertScheduleReactionThread(a, reaction, () -> { });
			} else {
				// Only scheduleConfirm and scheduleAlarm reach this branch; both next dialogs read
				// the DTO from the same arguments under ScheduleDTO.CLASS_NAME.
				DialogFragment next = item == R.string.scheduleConfirm ? new Fm_Dlg_DayScheduleConfirm() : new Fm_Dlg_ScheduleRegister();
				next.setArguments(getArguments());
				next.show(a.getSupportFragmentManager(), item == R.string.scheduleConfirm ? "Dlg_DayScheduleConfirm" : "Dlg_ScheduleRegiste");
			}
		});
	}
}
