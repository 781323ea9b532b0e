/*
 * Fills schedule views from a ScheduleDTO. setContent serves the detailed layout: it shows or
 * hides each view depending on whether its field is null and wires a "more" button that opens
 * Fm_Dlg_MoreForSchedule. setSimpleContent fills a compact row for lists. Both return at once for
 * a null DTO and leave the time text to DateTimeInputHelper.setTimeResultView.
 */
package io.bluemoon.helper;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.bluemoon.activity.schedule.Fm_Dlg_MoreForSchedule;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.ViewHolderSchedule;

public class ShowDayScheduleHelper {
	/**
	 * This class checks only Gone; any other value shows the more button and is passed on
	 * unchanged to the dialog.
	 */
	public enum MoreType {
		Manage_Pending, 
		Manager , 
		Manage_MyContent ,
		MyContent,
		Default,         		//그외
		Gone
	}

	public static void setContent(final FragmentActivity activity, final ScheduleDTO scheduleDTO, TextView tvTitle, TextView tvCategoryAndMems, TextView tvTime, TextView tvPlace, TextView tvDescription, View flDescription, View flMore, final MoreType moreType, final boolean isFromHistory) {
		if (scheduleDTO == null) return;

		if (scheduleDTO.title != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(scheduleDTO.title);
		} else {
			tvTitle.setVisibility(View.GONE);
		}

		if (scheduleDTO.category != null) {
			tvCategoryAndMems.setVisibility(View.VISIBLE);
			// The category label and its white icon come first, and the attendees follow after " :
			// ", giving "category : attendees" when both exist.
			tvCategoryAndMems.setText(scheduleDTO.category.getStringId());
			tvCategoryAndMems.setCompoundDrawablesWithIntrinsicBounds(scheduleDTO.category.getWhiteIconId(), 0, 0, 0);
			if (scheduleDTO.attendMems != null) {
				tvCategoryAndMems.append(" : " + scheduleDTO.attendMems);
			}
		} else {
			tvCategoryAndMems.setVisibility(View.GONE);
		}

		// The time view is written only when both times exist; otherwise it is hidden.
		if (scheduleDTO.startTime!=null && scheduleDTO.endTime!=null) {
			tvTime.setVisibility(View.VISIBLE);
			DateTimeInputHelper.setTimeResultView(activity, scheduleDTO, tvTime);
		} else {
			tvTime.setVisibility(View.GONE);
		}

		if (scheduleDTO.place != null) {
			tvPlace.setText(scheduleDTO.place);
			tvPlace.setVisibility(View.VISIBLE);
		} else {
			tvPlace.setVisibility(View.GONE);
		}

		if (scheduleDTO.description != null) {
			// The text is set on tvDescription, but the shown or hidden state belongs to its
			// container flDescription.
			tvDescription.setText(scheduleDTO.description);
			flDescription.setVisibility(View.VISIBLE);
		} else {
			flDescription.setVisibility(View.GONE);
		}

		// flMore may be null for layouts without the button, and then moreType and isFromHistory
		// are ignored.
		if (flMore != null) {
			if( moreType != MoreType.Gone ){
				flMore.setVisibility(View.VISIBLE);

				// The listener keeps this DTO, moreType and isFromHistory, so the dialog opens
				// with the values given at bind time.
				flMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 다이얼로그 만들기
						Fm_Dlg_MoreForSchedule.newInstance(scheduleDTO, moreType, isFromHistory).show(activity.getSupportFragmentManager(), "Dlg_MoreForSchedule");
					}
				});
			}else {
				flMore.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 심플 표시
	 */
	public static void setSimpleContent(FragmentActivity activity, ScheduleDTO scheduleDTO, ViewHolderSchedule vh) {
		// Unpacks a list row's view holder and fills it through the overload below.
		setSimpleContent(activity, scheduleDTO, vh.tvTitle, vh.ivType, vh.tvType, vh.tvWhen);
	}

	public static void setSimpleContent(FragmentActivity activity, ScheduleDTO scheduleDTO, TextView tvTitle, ImageView ivType, TextView tvType, TextView tvWhen) {
		if (scheduleDTO == null) return;

		if (scheduleDTO.category != null) {
			ivType.setImageResource(scheduleDTO.category.getColorIconId());
			tvType.setTextColor(scheduleDTO.category.getTextColorCode());
			tvType.setText(scheduleDTO.category.getStringId());
		}

		// A null title gives an empty TextView.
		tvTitle.setText(scheduleDTO.title);

		if (scheduleDTO.startTime!=null && scheduleDTO.endTime!=null) {
			DateTimeInputHelper.setTimeResultView(activity, scheduleDTO, tvWhen);
		} else {
			// Cleared so a row that is reused shows no time left over from an earlier schedule.
			tvWhen.setText("");
		}
	}

}
