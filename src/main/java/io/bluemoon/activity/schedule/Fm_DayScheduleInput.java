/*
 * Form for a schedule. initSchedule supplies a ScheduleDTO, and initViews copies its fields into
 * text fields and two spinners. The confirm button's commit() parses them and copies them back
 * into that same DTO, then hands it to the activity. Start and end are edited as text in the
 * yyyy.MM.dd HH:mm pattern. Subclasses change only where the DTO comes from.
 */
package io.bluemoon.activity.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.bluemoon.fandomMainLibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.utils.DialogUtil;

/**
 * Adds a schedule starting on the day of "time" (milliseconds).
 */
public class Fm_DayScheduleInput extends FragmentForReplace {

	/**
	 * commit parses with this same pattern, so the start and end text must follow it or the commit
	 * stops with a toast.
	 */
	final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	ScheduleDTO dto;
	EditText etTitle, etStart, etEnd, etPlace, etMembers, etDescription;
	Spinner spCategory, spTimeType;

	public Fm_DayScheduleInput() {
		super(R.layout.fm_schedule_input);
	}

	/** A new schedule; the edit screen starts from the one it edits. */
	ScheduleDTO initSchedule(Bundle args) {
		ScheduleDTO dto = new ScheduleDTO();
		dto.startTime = Calendar.getInstance();
		dto.startTime.setTimeInMillis(args.getLong("time"));
		// A clone, so the end is its own Calendar that starts equal to the start; commit sets each
		// one separately.
		dto.endTime = (Calendar) dto.startTime.clone();
		dto.category = ScheduleDTO.Category.Broadcast;
		dto.timeType = ScheduleDTO.TimeType.Time;
		return dto;
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		dto = initSchedule(getArguments());
		etTitle = (EditText) v.findViewById(R.id.etTitle);
		etStart = (EditText) v.findViewById(R.id.etStart);
		etEnd = (EditText) v.findViewById(R.id.etEnd);
		etPlace = (EditText) v.findViewById(R.id.etPlace);
		etMembers = (EditText) v.findViewById(R.id.etMembers);
		etDescription = (EditText) v.findViewById(R.id.etDescription);
		spCategory = (Spinner) v.findViewById(R.id.spCategory);
		spTimeType = (Spinner) v.findViewById(R.id.spTimeType);
		String[] categories = new String[ScheduleDTO.Category.values().length];
		for (ScheduleDTO.Category c : ScheduleDTO.Category.values())
			categories[c.ordinal()] = getString(c.getStringId());
		spCategory.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories));
		// commit maps the chosen position through TimeType.values(), so these three labels must
		// stand in that order.
		spTimeType.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				new String[]{getString(R.string.timeUnknown), getString(R.string.allDay), getString(R.string.scheduleTimeSet)}));

		etTitle.setText(dto.title);
		// A null category or time type shows the first entry.
		spCategory.setSelection(dto.category == null ? 0 : dto.category.ordinal());
		spTimeType.setSelection(dto.timeType == null ? 0 : dto.timeType.ordinal());
		etStart.setText(format.format(dto.startTime.getTime()));
		etEnd.setText(format.format(dto.endTime.getTime()));
		etPlace.setText(dto.place);
		etMembers.setText(dto.attendMems);
		etDescription.setText(dto.description);
		v.findViewById(R.id.butConfirm).setOnClickListener(view -> commit());
	}

	@Override
	public void onResume() {
		super.onResume();
		getRealActivity().setBarItemVisible(1);
	}

	private void commit() {
		try {
			dto.startTime.setTime(format.parse(etStart.getText().toString()));
			// Both times are parsed before any other field is copied; on a ParseException the
			// other fields are not applied and nothing is sent.
			dto.endTime.setTime(format.parse(etEnd.getText().toString()));
		} catch (ParseException e) {
			DialogUtil.getInstance().showToast(getActivity(), R.string.inputFail);
			return;
		}
		dto.title = etTitle.getText().toString();
		dto.category = ScheduleDTO.Category.values()[spCategory.getSelectedItemPosition()];
		dto.timeType = ScheduleDTO.TimeType.values()[spTimeType.getSelectedItemPosition()];
		dto.place = etPlace.getText().toString();
		dto.attendMems = etMembers.getText().toString();
		dto.description = etDescription.getText().toString();
		// checkDateTime runs on the filled DTO before it is handed to startAddDaySchedule.
		getRealActivity().checkDateTime(dto);
		getRealActivity().startAddDaySchedule(dto);
	}

	@Override
	protected ScheduleListBaseActivity getRealActivity() {
		return (ScheduleListBaseActivity) getActivity();
	}
}
