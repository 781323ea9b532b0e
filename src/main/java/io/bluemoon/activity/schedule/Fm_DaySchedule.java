/*
 * Shows one schedule page: its details, its cheer, share and reply counts, and a plain list of
 * messages. initViews reads the page index and an optional DTO from the arguments, and draws at
 * once if a DTO came with them. onResume fetches the page from the server, with the schedule
 * itself when no DTO was given, and show() then redraws. Cheer and share go through the activity's
 * reaction thread and raise the local counts. The static shownPageIndex holds the page from resume
 * until destroy.
 */
package io.bluemoon.activity.schedule;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.ScheduleMessageDTO;
import io.bluemoon.db.dto.ScheduleReactionDTO;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.helper.ShowDayScheduleHelper;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.GlideHelper;

/**
 * One schedule with its messages and reactions ("pageIndex", or a ScheduleDTO under
 * ScheduleDTO.CLASS_NAME with "isNeedReload").
 */
public class Fm_DaySchedule extends FragmentForReplace {

	/** The page index of the schedule shown; 0 when none is. */
	public static int shownPageIndex;

	ScheduleDTO mScheduleDTO;
	int pageIndex;
	/**
	 * True for the first load when no DTO was passed or the caller asked for a fresh copy;
	 * onResume sets it to true after each load.
	 */
	boolean isNeedReload;
	TextView tvTitle, tvCategory, tvTime, tvPlace, tvContent, tvName, tvCount;
	View flDescription, butMore;
	ImageView ivUser;
	Button butCheer, butShare;
	ArrayAdapter<String> messages;

	public Fm_DaySchedule() {
		super(R.layout.fm_day_schedule);
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tvCategory = (TextView) v.findViewById(R.id.tvCategory);
		tvTime = (TextView) v.findViewById(R.id.tvTime);
		tvPlace = (TextView) v.findViewById(R.id.tvPlace);
		tvContent = (TextView) v.findViewById(R.id.tvContent);
		tvName = (TextView) v.findViewById(R.id.tvName);
		tvCount = (TextView) v.findViewById(R.id.tvCount);
		flDescription = v.findViewById(R.id.flDescription);
		butMore = v.findViewById(R.id.butMore);
		ivUser = (ImageView) v.findViewById(R.id.ivUser);
		butCheer = (Button) v.findViewById(R.id.butCheer);
		butShare = (Button) v.findViewById(R.id.butShare);
		messages = new ArrayAdapter<String>(getActivity(), R.layout.listitem_dlg_listview);
		((ListView) v.findViewById(R.id.lvBody)).setAdapter(messages);
		butCheer.setOnClickListener(view -> react(ScheduleReactionDTO.ScheduleReactionType.Cheer));
		butShare.setOnClickListener(view -> react(ScheduleReactionDTO.ScheduleReactionType.Share));

		mScheduleDTO = getArguments().getParcelable(ScheduleDTO.CLASS_NAME);
		// No DTO means the schedule must come from the server; otherwise the caller's flag
		// decides.
		isNeedReload = mScheduleDTO == null || getArguments().getBoolean("isNeedReload");
		pageIndex = mScheduleDTO == null ? getArguments().getInt("pageIndex") : mScheduleDTO.pageIndex;
		// show() dereferences mScheduleDTO, so without a DTO the first drawing waits for the
		// response in load.
		if (mScheduleDTO != null)
			show();
	}

	@Override
	public void onResume() {
		super.onResume();
		ScheduleListBaseActivity a = getRealActivity();
		shownPageIndex = pageIndex;
		a.setBarItemVisible(3);
		a.showCommentInputView(pageIndex);
		if (a.isSelectMode)
			a.vScheduleSelect.setVisibility(View.VISIBLE);
		// The first resume uses the flag taken from the arguments.
		load(isNeedReload);
		// back from editing, the schedule is fetched again
		isNeedReload = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		getRealActivity().hideCommentInputView();
		getRealActivity().vScheduleSelect.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		shownPageIndex = 0;
		super.onDestroy();
	}

	@Override
	protected ScheduleListBaseActivity getRealActivity() {
		return (ScheduleListBaseActivity) getActivity();
	}

	public void refreshMessageList() {
		// Messages only; the schedule shown stays as it is.
		load(false);
	}

	/** Fetches the page's messages, and the schedule itself when withSchedule. */
	private void load(final boolean withSchedule) {
		RequestData.get().request(InitUrlHelper.getSchedulePage(getRealActivity().getArtistID(), pageIndex), new RequestDataListener() {
			@Override
			public void OnDownloadComplete(String result, String rawJson) {
				// A deleted parent only raises a toast; the success check below decides whether
				// anything is parsed.
				if (RequestDataHelper.isParentDeleted(result))
					DialogUtil.getInstance().showToast(messages.getContext(), R.string.connectErrorOrOrgMsgDeleted);
				// On failure nothing is parsed or redrawn, and the list keeps its old rows.
				if (!RequestDataHelper.isSuccess(result))
					return;
				try {
					JSONObject json = new JSONObject(rawJson);
					if (withSchedule)
						mScheduleDTO = ScheduleDTO.parse(json.getJSONObject("scheduleDTO"));
					JSONArray arr = json.getJSONArray("messageList");
					// Cleared only once messageList was found, so each successful load replaces
					// the rows rather than appending to them.
					messages.clear();
					for (int i = 0; i < arr.length(); i++) {
						ScheduleMessageDTO m = ScheduleMessageDTO.parse(arr.getJSONObject(i));
						// Each row is the user name, " : " and the text; for example, user A
						// writing hi gives "A : hi".
						messages.add(m.userName + " : " + m.text);
					}
				} catch (Exception e) {
					System.out.println("Fm_DaySchedule 에러 : " + e);
				}
				// The response can arrive after the fragment was detached; show() calls getString,
				// which needs an attached fragment.
				if (isAdded())
					show();
			}
		});
	}

	private void show() {
		ScheduleListBaseActivity a = getRealActivity();
		ShowDayScheduleHelper.setContent(a, mScheduleDTO, tvTitle, tvCategory, tvTime, tvPlace, tvContent, flDescription, butMore,
				a.getMoreType(mScheduleDTO.userIndex), false);
		tvName.setText(mScheduleDTO.userName);
		GlideHelper.displayProfile_M(a, mScheduleDTO.userImg, ivUser);
		a.setStartUserPageListener(ivUser, mScheduleDTO.userIndex, mScheduleDTO.userImg, mScheduleDTO.userName);
		// The labels read the counts from mScheduleDTO, so the local increments in react show up
		// on the next show().
		butCheer.setText(getString(R.string.scheduleCheer, mScheduleDTO.cheerCount));
		butShare.setText(getString(R.string.scheduleShare, mScheduleDTO.shareCount));
		tvCount.setText(getString(R.string.scheduleReplies, mScheduleDTO.replyCount));
	}

	private void react(final ScheduleReactionDTO.ScheduleReactionType type) {
		ScheduleReactionDTO reaction = new ScheduleReactionDTO();
		reaction.pageIndex = pageIndex;
		reaction.scheduleReactionType = type;
		// The callback given to the activity's reaction thread raises the local count instead of
		// fetching the schedule again.
		getRealActivity().startInsertScheduleReactionThread(getActivity(), reaction, () -> {
			if (type == ScheduleReactionDTO.ScheduleReactionType.Cheer) {
				mScheduleDTO.cheerCount++;
			} else {
				mScheduleDTO.shareCount++;
				// The shared text is the title, a space and the time label as show() last set it.
				startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, mScheduleDTO.title + " " + tvTime.getText()), null));
			}
			// Redraws so the raised count appears.
			show();
		});
	}
}
