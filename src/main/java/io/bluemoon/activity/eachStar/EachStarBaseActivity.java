/*
 * Hosts a per-artist screen: it sets up a custom action bar, places one main tab fragment in the
 * content frame, and then routes launch extras to schedule, image, share, star-time or comment
 * views. Once the artist list loads, each artist's birthday is turned into two daily "star time"
 * slots, and getValidStarTimeList later filters them against the current clock. The tab area's
 * collapsed or expanded state is kept in a shared preference, mirrored in the title arrow and
 * subtitle, and pushed into the main fragment. Message changes are broadcast to every timeline
 * board held by the main fragment's adapter. Comment alarms that arrive while the screen is open
 * show as a tappable crouton with a running count.
 */
package io.bluemoon.activity.eachStar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.bluemoon.activities.AddMessageActivity;
import io.bluemoon.activity.artistlist.ArtistListBaseActivity;
import io.bluemoon.activity.schedule.ScheduleListBaseActivity;
import io.bluemoon.activity.startime.StarTimeResultActivity;
import io.bluemoon.activity.timelinebase.TimeLineBaseActivity;
import io.bluemoon.activity.userpage.UserPageBaseActivity;
import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.base.GnbItem;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.ArtistDTO;
import io.bluemoon.db.dto.CategoryDTO;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.StarTimeDTO;
import io.bluemoon.dialog.Fm_Dlg_Default;
import io.bluemoon.gcm.noti.BoardCommentNotiCtrl;
import io.bluemoon.helper.ArtistHelper;
import io.bluemoon.helper.GAHelper;
import io.bluemoon.utils.ActivityUtil;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.LocaleUtil;
import io.bluemoon.utils.NetworkUtil;
import io.bluemoon.utils.ViewUtil;
import io.bluemoon.values.POST_FILTER;
import io.bluemoon.values.Values;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public abstract class EachStarBaseActivity extends TimeLineBaseActivity implements View.OnClickListener{
	/**
	 * Static, so the unread count is shared by every instance; it grows once per crouton shown and
	 * resets only when a crouton is tapped.
	 */
	public static int iNotiCount = 0;
	/**
	 * Set true in onResume and false in onPause, so other code can tell whether an instance of
	 * this screen is in the foreground.
	 */
	public static boolean isLive = true;
	protected View butShowTabToggle;
	Fm_EachStarMain fm_EachStarMain;
	protected ImageView ivTitleArrow;
	
	protected final int START_TAB_POSITION_DEFAULT = 0;
	protected final int START_TAB_POSITION_COMBINE_FANDOM = 1; //합동팬미팅
	/**
	 * Read from the launch arguments in setThrowArgument and falls back to
	 * START_TAB_POSITION_DEFAULT when the key is absent.
	 */
	protected int startTabPosition = START_TAB_POSITION_DEFAULT;
	
	public EachStarBaseActivity() {
		// Gives the superclass the layout, the container id that fragments are swapped into, and
		// the navigation item this screen uses.
		super(R.layout.activity_eachstar, R.id.flMain, GnbItem.ETC);
	}
	TextView tvSubTitle, tvTitle;
	boolean isShowSubTitle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomActionBar(R.layout.ab_each_star, R.id.butShowGnb);
		// Starts the asynchronous artist load early, so star-time slots may already be in place by
		// the time a launch extra needs them.
		initStarTimeArray();
		
		// The views must be looked up before showMain and before any extra-driven view, because
		// those paths call setSubTitle and showSubTitle on them.
		initViews();
		showMain();
		tryVisitCount();
		
		if(hasExtraRun()){
			Bundle data = getIntent().getExtras();
			if(data.getBoolean("StartSchedule", false)){
				//스케쥴 보기
				ScheduleListBaseActivity.startActivity(this, getFandomInfoBaseDTO(), data);
				return;
			} else if(data.getBoolean("StartImage", false)){
				//이미지 보기
				ArtistListBaseActivity.startActivity(this, getFandomInfoBaseDTO(), data);
				return;
			} else if(extraRun == 5){//앨범공유
				data.putInt(AddMessageActivity.ItemType.class.getName(), AddMessageActivity.ItemType.SHARE_FROM_GALLERY_IMAGE.ordinal());
				AddMessageActivity.startActivityForResult(this, getArtistID(), getFandomName(), data);
				return;
			} else if(extraRun == 6) {
				showStarTimeResult(data);
				return;
			} else {//콤멘트 보기
				// Commits the main fragment first, so the comment view is placed over a fully
				// attached main fragment instead of racing it.
				getSupportFragmentManager().executePendingTransactions(); //대기 중인 프래그먼트 트랜잭션을 먼저 실행
				FromAlarmBundle alarmBundle = new FromAlarmBundle(data);
				showCommentView(alarmBundle.parentMsg, alarmBundle.refreshHeader);
			}
		}
		
		if(BoardCommentNotiCtrl.nm != null){
			// Clears any notification still showing under id 1100 once the screen is open.
			BoardCommentNotiCtrl.nm.cancel(1100);
		}
	}
	
	/**
	 * Does nothing unless the bundle carries a StarTimeDTO. For a slot that has already ended, it
	 * asks the user whether to open the result screen; for a slot that has not started, it only
	 * writes a log line.
	 */
	private void showStarTimeResult(Bundle data) {
		if(data.containsKey(StarTimeDTO.NAME)){
			final StarTimeDTO starTimeDTO = data.getParcelable(StarTimeDTO.NAME);
			if(starTimeDTO.isEndStarTime()){
				String guide = getString(R.string.starTimeResultGuideForLate, starTimeDTO.starTimeText);
				
				DialogUtil.getInstance().showYesNoDialog(this, 0, guide, false, new Fm_Dlg_Default.DlgYesNoListener() {
					
					@Override
					public void OnClick_Yes(Fm_Dlg_Default dlg) {
						StarTimeResultActivity.startActivity(EachStarBaseActivity.this, starTimeDTO.starTimeText, starTimeDTO.getYyyyMMddHHmm(), starTimeDTO.artistPersonalID);
					}
					
					@Override
					public void OnClick_No(Fm_Dlg_Default dlg) {}
				});
			}else{
				System.out.println("아직 시작 안됨");
			}
		}
	}
	
	public int bannerType = -1;
	boolean isLoadedArtistList = false;
	ArrayList<StarTimeDTO> arrStarTime = new ArrayList<StarTimeDTO>();
	private void initStarTimeArray() {
		// The callback rebuilds arrStarTime from scratch each time, so a repeated load replaces
		// the slots instead of appending to them.
		ArtistHelper.getArtistList(this, getArtistID(), new ArtistHelper.OnArtistListLoadedListener() {
			@Override
			public void OnLoaded(ArrayList<ArtistDTO> arr) {
				
				try {
					arrStarTime.clear();
					Calendar today = Calendar.getInstance();
					for (ArtistDTO dto : arr) {
						Calendar c = DateUtil.strToCalendar(dto.birthDay);
						if(c != null){
							// 생일의 월/일을 오늘 날짜의 시/분으로 사용
							int hh = c.get(Calendar.MONTH)+1;
							int mm = c.get(Calendar.DAY_OF_MONTH);
							
							// Month 12 maps to hour 0 so that every month gives an hour from 0 to
							// 11, which is then repeated 12 hours later.
							if (hh == 12)  hh = 0;
							c.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), hh, mm,0);
							
							int start;
							// In the morning the two slots are today at hh and hh+12. In the
							// afternoon they are hh+12 and hh+24, and the lenient Calendar rolls
							// hour 24 or more into tomorrow. For example, a birthday of 12-25 seen
							// in the afternoon gives 12:25 today and 00:25 tomorrow.
							if(today.get(Calendar.AM_PM) == Calendar.AM)
								start = 0;
							else
								start = 1;
							
							for (int i = start; i < start+2; i++) {
								// Each slot gets its own clone, because the same base Calendar c
								// is used to work out both hours.
								Calendar target = (Calendar) c.clone();
								int newHour = c.get(Calendar.HOUR_OF_DAY) + (i * 12);
								target.set(Calendar.HOUR_OF_DAY, newHour);
								arrStarTime.add(new StarTimeDTO(dto.artistID, dto.artistPersonalID, dto.tagPresetID, dto.starTimeText, target));
							}
						}
					}
					// Reached only when the loop finishes without throwing. After an exception the
					// flag stays false, so getValidStarTimeList keeps returning an empty list.
					isLoadedArtistList = true;
				} catch (Exception e) {
					System.out.println("e  : " + e);
				}
			}
		});
	}
	
	protected ArrayList<StarTimeDTO> getValidStarTimeList() {
		ArrayList<StarTimeDTO> arrValidStarTimeList = new ArrayList<StarTimeDTO>();
		
		if(isLoadedArtistList){
			// A slot is valid only from 3 minutes before its time to 2 minutes after it, with both
			// ends exclusive. The list stays empty until the artist list has loaded.
			long start = System.currentTimeMillis() - 120000; 
			long end = System.currentTimeMillis() + 180000; 
			for (StarTimeDTO dto : arrStarTime) {
				if(start < dto.getTimeInMillis() && end > dto.getTimeInMillis()){
					arrValidStarTimeList.add(dto);
				}
			}
		}
		
		return arrValidStarTimeList;
	}
	
	public String getGroupStarTimeText() {
		// Uses the first slot's text for the whole group. It returns an empty string until the
		// artist list has loaded or when no artist has a parsable birthday.
		return arrStarTime.size() > 0 ? arrStarTime.get(0).starTimeText : "";
	}

	@Override
	public void setTitle(int titleId) {
		tvTitle.setText(titleId);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}
	
	@Override
	public void setSubTitle(int resid) {
		tvSubTitle.setText(resid);
	}
	
	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
		
		ImageView butShowGnb = (ImageView) findViewById(R.id.butShowGnb);
		butShowTabToggle = findViewById(R.id.butShowTabToggle);
		
		ivTitleArrow = (ImageView) findViewById(R.id.ivTitleArrow);
		
		// When this screen is the top of the task, the left button opens the navigation menu;
		// otherwise it acts as a back button. onClick passes the same isTop flag on.
		if(isTop) butShowGnb.setImageResource(R.drawable.ab_gnb);
		else 	  butShowGnb.setImageResource(R.drawable.ab_back);
		
		
		butShowGnb.setOnClickListener(this);
		butShowTabToggle.setOnClickListener(this);
	}
	/***
	 * 좋아요 목록 표시 중에는 탭 토글 버튼 막음
	 */
	@Override
	public void showLikeListView(MessageDTO dto) {
		super.showLikeListView(dto);
		
		butShowTabToggle.setEnabled(false);
		tvSubTitle.setVisibility(View.GONE);
		ivTitleArrow.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any handling, so it does not stay open over the menu or
		// over the tab area that is changing.
		addCommentHelper.hideKeyboard();
		int id = v.getId();
		if (id == R.id.butShowGnb) {
			onShowGnbClicked(isTop);
		} else if (id == R.id.butShowTabToggle) {
			// The preference is flipped and saved before the view changes, so a recreated screen
			// comes back in the same state.
			boolean isVisibleTab = !isShowPostFilter_Pref();
			setShowPostFilter_Pref(isVisibleTab);
			setVisibleTab(isVisibleTab);
		}
	}
	
	public void setVisibleTab(final boolean visible){
		// The change is applied 50 ms later through the handler, not right away. When expanding,
		// the arrow points down; when collapsing, it points up.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(visible){
					if(ivTitleArrow != null){
						ivTitleArrow.setImageResource(R.drawable.icon_ab_arrow_down);
					}
					setExpandTab(visible);
				}else{
					if(ivTitleArrow != null){
						ivTitleArrow.setImageResource(R.drawable.icon_ab_arrow_up);
					}
					setExpandTab(visible);
				}
			}
		}, 50);
	}
	
	/**
	 * 탭 펼침/접힘 전환, 접힌 경우 서브타이틀 표시
	 */
	private void setExpandTab(boolean isExpand) {
		// Quietly does nothing until the main fragment and its tab strip exist.
		if(fm_EachStarMain == null || fm_EachStarMain.tsView == null) return;
		
		fm_EachStarMain.currExpandedState = isExpand;
		// The expanded state is always recorded on the fragment, but the subtitle and indicator
		// only change while the main fragment is the current step. When collapsed, the subtitle
		// shows the name of the current tab, because the strip then shows only its indicator.
		if(currStepFragment == fm_EachStarMain){
			showSubTitle(!isExpand);
			if (isExpand) {
				fm_EachStarMain.tsView.setOnlyShowIndicator(false);
			}else{
				fm_EachStarMain.tsView.setOnlyShowIndicator(true);
				TabType type = fm_EachStarMain.vpMainAdapter.getTabType(fm_EachStarMain.currTS_Pos);
				setSubTitle(type.getStringId());
			}
		}
	}

	/**
	 * 콤보뷰가 나와 있는 상태 여부 Pref
	 */
	public boolean isShowPostFilter_Pref() {
		// Defaults to true, so on first run the tab area starts expanded.
		return CommonUtil.getSharedPreferences(this, "Pref_ShowPostFilter", true);
	}
	public void setShowPostFilter_Pref(boolean isShowPostFilter){
		CommonUtil.setSharedPreferences(this, "Pref_ShowPostFilter", isShowPostFilter);
	}
	
	private void tryVisitCount() {
		CategoryDTO.CategoryType categoryType = CategoryDTO.CategoryType.LAST_VISIT;
		// The key combines the visit category and the artist id, so each artist is counted at most
		// once per day.
		boolean isUpdated = NetworkUtil.isUpdatedToday(this, categoryType.name()+"_"+Values.ARTIST_ID); 

		if(!isUpdated) {//하루 한번만
			RequestData.get().request(InitUrlHelper.updateRatingCount(Values.ARTIST_ID, LocaleUtil.getLanguageType(this).name()), null);
			// The day is recorded right after the request is sent, whatever the response, because
			// the request has no callback.
			DBHandler.getInstance().insertUpdateDay(categoryType.name()+"_"+Values.ARTIST_ID);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(Values.USE_GA){
			GAHelper.sendEvent("BASIC_", "EachStar", "EachStar", "", 1L);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	private void showMain(TabType tabType){
		// Creates the main fragment first if it is missing, so setCurrTabType always has a
		// fragment to act on.
		if(fm_EachStarMain == null){
			showMain();
		}
		fm_EachStarMain.setCurrTabType(tabType);
	}

	@Override
	public void onBackPressed() {
		onBackPressedInTop(isTop);
	}

	private void showMain(){
		if(fm_EachStarMain == null){
			// On first use the fragment is created through the superclass. Later calls put the
			// same instance back, which keeps its tab state.
			fm_EachStarMain = 
					(Fm_EachStarMain) replaceMainFragment(Fm_EachStarMain.class, false);
		}else{
			ViewUtil.replaceFragment(this, R.id.flMain, fm_EachStarMain, false);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Bundle data = intent.getExtras();
		
		if(data != null){
			// Checked in a fixed order: a star-SNS switch comes first, then a star-time result,
			// and everything else is treated as a comment alarm.
			if(data.getBoolean("isStarSNS", false)){
				//스타SNS로 변경
				showMain(TabType.TimeLine_StarSNS);
			} else if(data.containsKey(StarTimeDTO.NAME)){
				showStarTimeResult(intent.getExtras());
			} else {//콤멘트 보기
				FromAlarmBundle alarmBundle = new FromAlarmBundle(intent.getExtras());
				if(alarmBundle.parentMsg != null){
					// A new comment that arrives while the screen is open is shown as a crouton;
					// any other alarm opens the comment view directly.
					if(alarmBundle.seeReceiveMsg && alarmBundle.commentMsg != null){
						showCroutonMsg(alarmBundle.parentMsg, alarmBundle.commentMsg);
					}else{
						showCommentView(alarmBundle.parentMsg, alarmBundle.refreshHeader);
					}
				}
			}
		}
	}

	class FromAlarmBundle{
		MessageDTO parentMsg;
		CommentDTO commentMsg;
		boolean refreshHeader;
		boolean seeReceiveMsg;
		public FromAlarmBundle(Bundle bundle){
			// With a null bundle, both messages stay null and both flags stay false.
			if(bundle != null){
				parentMsg = bundle.getParcelable("parentMessage");
				commentMsg = bundle.getParcelable("commentMessage");
				refreshHeader = bundle.getBoolean("refreshHeader", false);
				seeReceiveMsg = bundle.getBoolean("seeReceiveMessage", false);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isLive = true;
	}
	
	@Override
	protected void onPause() {
		// The flag is cleared before super.onPause, so the screen stops counting as live as soon
		// as pausing begins.
		isLive = false;
		super.onPause();
	}
	
	@Override
	public void setThrowArgument(Bundle args) {
		super.setThrowArgument(args);
		// Both values default when their keys are missing: isTop to false, startTabPosition to the
		// default tab.
		isTop = args.getBoolean("isTop", false);
		startTabPosition = args.getInt("startTabPosition", START_TAB_POSITION_DEFAULT);
	}
	
	///////////////////////////// Menu /////////////////////////////
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.mWrite).setVisible(isBarItemVisibleCheck(4)); 		//글쓰기
		menu.findItem(R.id.mFavorite).setVisible(isBarItemVisibleCheck(2)); 	//즐겨찾기
		menu.findItem(R.id.mNews).setVisible(isBarItemVisibleCheck(1)); 		//지하철, 실검 새글 메뉴
		menu.findItem(R.id.mAddicted).setVisible(isBarItemVisibleCheck(8)); 	//리치
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		addCommentHelper.hideKeyboard();
		if (item.getItemId() == R.id.mWrite) {
			butWriteClicked();
		}
		// The write action is handled here, but the call still falls through to the superclass, so
		// it can process the same item as well.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDeletedMyMessage(MessageBaseDTO mDto) {
		// Every board in the adapter's map is notified, so the change reaches each board of the
		// main fragment, not only the visible one.
		for(Map.Entry<POST_FILTER, Fm_EachStarBoard> entry : fm_EachStarMain.vpMainAdapter.mpTimeLine.entrySet()){
			entry.getValue().onDeletedMyMessage(mDto);
		}
	}
	
	@Override
	public void redrawSingleRow(MessageBaseDTO dto) {
		for(Map.Entry<POST_FILTER, Fm_EachStarBoard> entry : fm_EachStarMain.vpMainAdapter.mpTimeLine.entrySet()){
			entry.getValue().redrawSingleRow(dto);
		}
	}
	
	@Override
	public void notifyAllDataSetChanged(MessageBaseDTO dto) {
		for(Map.Entry<POST_FILTER, Fm_EachStarBoard> entry : fm_EachStarMain.vpMainAdapter.mpTimeLine.entrySet()){
			entry.getValue().notifyAllDataSetChanged(dto);
		}
	}

	@Override
	public boolean isMainUserContentClicked(int index) {
		// True only when the given index matches the logged-in user's index.
		return MainUserCtrl.getInstance().userInfo.userIndex == index;
	}

	@Override
	public void OnMainUserImageViewClicked(MessageBaseDTO mDto) {
		UserPageBaseActivity.startUserPage(this, mDto, true);
	}

	@Override
	public void OnOtherUserImageViewClicked(MessageBaseDTO mDto) {
		UserPageBaseActivity.startUserPage(this, mDto, true);
	}

	
	
	//////////////////////////// Launch Method ////////////////////////////
	public static void startActivityWithTOP(FragmentActivity activity
			, FandomInfoBaseDTO fandomInfoBaseDTO, Bundle extraArgs){
		// Marks the launch as top-level, which makes startActivity restart the task instead of
		// pushing a new screen.
		if(extraArgs == null) extraArgs = new Bundle();
		extraArgs.putBoolean("isTop", true);
		startActivity(activity, fandomInfoBaseDTO, extraArgs);
	}
	
	public static void startActivity(FragmentActivity activity
			, FandomInfoBaseDTO fandomInfoBaseDTO, Bundle extraArgs){
		if(activity instanceof FandomBaseActivity) {
			((FandomBaseActivity) activity).isReloadRecentVisited = true;
		}
		
		Bundle args = new Bundle();
		args.putParcelable(FandomInfoBaseDTO.CLASS_NAME, fandomInfoBaseDTO);
		boolean isTop = false;
		if(extraArgs != null){
			// The extras are added after the fandom info, so an extra using the same key would
			// replace it.
			args.putAll(extraArgs);
			isTop = extraArgs.getBoolean("isTop", false);
		}
		
		Intent intent = new Intent("fandom.intent.action.exoFandom.EachStarActivity");
		if(isTop) {
			// A top-level launch clears the task through ActivityUtil and starts this screen as
			// its new root.
			ActivityUtil.makeRestartActivityTask(activity, intent, args);
		} else {
			intent.putExtras(args);
			activity.startActivity(intent);
				
			//최상위 메인을 제외하고 서브쪽에서 각 스타 액티비티 접근시는 부모 액티비티 종료해줌
			if((activity instanceof EachStarBaseActivity) && !((EachStarBaseActivity) activity).isTop)
				activity.finish();
		}
	}
	
	@Override
	public void showFullImageView(MessageDTO messageDTO, ContentImage contentImage) {
		// Blocks tab toggling and hides the arrow while the full image is open, like
		// showLikeListView does for the like list.
		butShowTabToggle.setEnabled(false);
		ivTitleArrow.setVisibility(View.GONE);
		
		setBarItemVisible(1);
		super.showFullImageView(messageDTO, contentImage);
	}
	
	@Override
	public Class<?> getFm_MessageDetailClass() {
		return Fm_MessageDetail.class;
	}
	/**
	 * 메시지 변경을 메인 프래그먼트에 전달
	 */
	@Override
	protected void onMessageChanged() {
		// Passes the change straight to the main fragment; that fragment must already exist when
		// this is called.
		fm_EachStarMain.onMessageChanged();
	}

	private TextView tvMsg;
	private TextView tvCount;
	private ViewGroup vgCustomCrouton;
	@SuppressLint("InflateParams")
	protected void showCroutonMsg(final MessageDTO parentMsg, CommentDTO commentMsg) {
		
        // Clears the previous crouton first, so only the newest alarm is on screen, with the count
        // updated.
        Crouton.clearCroutonsForActivity(this);
		// The layout is inflated once and reused, so later alarms only rewrite its two text views.
		if(vgCustomCrouton == null){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vgCustomCrouton = (ViewGroup) inflater.inflate(R.layout.layout_toast_for_current, null);
			tvMsg = (TextView) vgCustomCrouton.findViewById(R.id.tvMsg);
			tvCount = (TextView) vgCustomCrouton.findViewById(R.id.tvCount);
		}

		iNotiCount++;
		// The user name is HTML-encoded, so it shows as literal text inside the colored span,
		// followed by the cleaned comment content.
		String text = "<font color='#33B5E5'>" + TextUtils.htmlEncode(String.valueOf(commentMsg.userName)) + "</font>    " +
		ViewUtil.removeGarbageBubbleWord(this, commentMsg.content);
		tvMsg.setText(Html.fromHtml(text));
		
		tvCount.setText("+"+iNotiCount);
		
		
		Crouton crouton = Crouton.make(this, vgCustomCrouton, flMain);
		
		// Each crouton stays up for 5000 ms unless it is tapped first.
		Configuration configuration = new Configuration.Builder()
		.setDuration(5000)
		.build();
		crouton.setConfiguration(configuration);
		
		vgCustomCrouton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping resets the shared count, opens the comment thread of the parent message,
				// and removes the crouton.
				iNotiCount = 0;
				showCommentView(parentMsg, false);
				Crouton.clearCroutonsForActivity(EachStarBaseActivity.this);
			}
		});
		
		
		crouton.show();
	}

	public void showSubTitle(){
		// Applies the last stored subtitle state again, for example after the title area has been
		// changed elsewhere.
		showSubTitle(isShowSubTitle);
	}
	
	public void showSubTitle(boolean visible){
		if(visible){
			isShowSubTitle = true;
			// The size and visibility are only changed on an actual switch. Showing the subtitle
			// shrinks the title from 19sp to 17sp to make room, and hiding it restores 19sp.
			if(tvSubTitle.getVisibility() != View.VISIBLE){
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);//17sp
				tvSubTitle.setVisibility(View.VISIBLE);
			}
		}else{
			isShowSubTitle = false;
			if(tvSubTitle.getVisibility() == View.VISIBLE){
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);//19sp
				tvSubTitle.setVisibility(View.GONE);
			}
		}
	}
}
