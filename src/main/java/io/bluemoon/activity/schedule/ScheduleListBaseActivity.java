/*
 * Hosts the schedule screens of one fandom and switches its main area between a month calendar, a
 * day schedule, an edit form, an input form and an action history by replacing fragments. onCreate
 * reads the saved language, builds the action-bar language list, then routes by the arguments that
 * setThrowArgument stored: the calendar or input form by default, a day schedule when a schedule
 * or page index came from a notification, link or intent. Network calls to add, delete, react to
 * and comment on schedules go through RequestData, whose callbacks update dialogs, toasts and the
 * result. Month data is cached in mScheduleList under "yyyyMM" keys and dropped when the language
 * changes or a schedule is saved.
 */
package io.bluemoon.activity.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.bluemoon.activity.schedule.alarm.NotificationScheduleController;
import io.bluemoon.activity.userpage.UserPageBaseActivity;
import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.ParseHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.ScheduleMessageDTO;
import io.bluemoon.db.dto.SchedulePageDTO;
import io.bluemoon.db.dto.ScheduleReactionDTO;
import io.bluemoon.helper.GAHelper;
import io.bluemoon.helper.OnCommonCompleteListener;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.helper.ShowDayScheduleHelper;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.LanguageType;
import io.bluemoon.utils.StringUtil;
import io.bluemoon.utils.ViewUtil;
import io.bluemoon.values.Values;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class ScheduleListBaseActivity extends FandomGnbActivityForShare implements View.OnClickListener{
    /**
     * Schedule handed in through setThrowArgument; when it is non-null, onCreate opens that
     * schedule instead of the plain calendar.
     */
    private ScheduleDTO throwScheduleDTO;
    boolean loadingFinished = true;
    boolean redirect = false;
    boolean isNeedReload;
	public Calendar dlgCalendar = null;

	//schedule message
	public TextView tvTextLength;
	public EditText etComment;
	public Button butInput;
	public View vAddComment;
	public int commentLength = 200;
	public static String languageCode = "ko";
	/**
	 * Static, so language and count are shared by every instance of the activity and survive its
	 * recreation.
	 */
	public static int HistoryDisplayCount = 20;
	boolean isEtCall = true;
	/**
	 * Shared page index: setThrowArgument fills it from the launch bundle, and
	 * showCommentInputView later overwrites it with the schedule that new comments are posted to.
	 */
	int pageIndex = 0;
	/**
	 * Per-month cache keyed by sDate's "yyyyMM" text; each entry maps a category (day list,
	 * DayFalgList, month content) to whatever object the calendar stored for it.
	 */
	public Map<String, Map<ScheduleListCategory, Object>> mScheduleList = new HashMap<String, Map<ScheduleListCategory, Object>>();
	
	public ScheduleListBaseActivity()
	{
		super(R.layout.activity_schedule, R.id.flScheduleMain);
	}
	/**
	 * Lets the language listener skip the first selection callback, which fires when the list is
	 * set up rather than when the user picks.
	 */
	boolean firstHit = true;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The language code must be loaded before the selector is built, because the selector
		// picks its initial row by matching languageCode.
		setLanguageCode();
		setLanguageSelector();
		
		initView();
		
		// Both fields are filled by setThrowArgument; with no schedule and no page index to open,
		// the screen starts on the input form when launched for adding, otherwise on the calendar.
		if(throwScheduleDTO == null && pageIndex == 0)
		{
		    if (isStartWithAddSchedule)
		        showScheduleInputFrag(Calendar.getInstance(), false);
		    else
		        showScheduleCalendar(false);
		}
		else
			fromOutSideWork();
	}

	boolean isFromNoti = false, isFromLink = false;
	/**
	 * Opens whatever the launch arguments point to and marks the matching pushed alarm as handled.
	 * Back navigation to the calendar is allowed only for notification or link launches.
	 */
	private void fromOutSideWork()
	{
        boolean isAbleBack = (isFromNoti || isFromLink);
        if (throwScheduleDTO != null)
        {
            // Marks the alarm for this schedule's page as read before showing it, so it is not
            // reported again.
            DBHandler.getInstance().updatePushedAlarmFlag(true, throwScheduleDTO.pageIndex, PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted);
            
            hideDialogs();
            
            if(isFromNoti)
            {
                showScheduleCalendar(isFromNoti);
            }
            else if(isFromLink)
            {
                showDaySchedule(throwScheduleDTO, isNeedReload, isAbleBack);
            }
            else
            {
                // Neither notification nor link: the calendar is committed first, and
                // executePendingTransactions applies that replacement right away so the day
                // schedule then replaces an installed calendar; isAbleBack is false on this path.
                showScheduleCalendar(true);
                getSupportFragmentManager().executePendingTransactions();
                
                showDaySchedule(throwScheduleDTO, isNeedReload, isAbleBack);    
            }
        }
        else
        {
            DBHandler.getInstance().updatePushedAlarmFlag(true, pageIndex, PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted);
            
            // Page index 0 means no page was given, so only the alarm flag is updated and the
            // screen stays as onCreate left it.
            if (pageIndex != 0)
            {
                if(isFromNoti)
                {
                    showScheduleCalendar(isFromNoti);
                }
                else
                {
                    showScheduleCalendar(true);
                    getSupportFragmentManager().executePendingTransactions();
                    
                    showDaySchedule(pageIndex, isAbleBack);
                }
            }
        }
        
		// Removes the schedule notification with this id if the controller's nm has been set.
		if(NotificationScheduleController.nm != null)
			NotificationScheduleController.nm.cancel(1981);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 6 with an OK result triggers the cheer toast; other results are
		// ignored here.
		if(resultCode == RESULT_OK && requestCode == 6)
			DialogUtil.getInstance().showToast(this, R.string.checkToCheer);
	}

	
	/**
	 * Installs an action-bar drop-down of languages. Choosing a row while the calendar is showing
	 * stores the code in preferences, clears the month cache and rebinds the calendar pager so
	 * months are fetched again in the new language.
	 */
	private void setLanguageSelector()
	{
		final SelectLauguageAdapter adapter = new SelectLauguageAdapter(this);
	    adapter.setDropDownViewResource(R.layout.vs_textview);

		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(adapter
				, new ActionBar.OnNavigationListener() {
			
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) 
			{
			    // Selections while any other fragment is current are ignored and return false.
			    if(currStepFragment instanceof Fm_ScheduleCalendar)
			    {
			    	//처음 한번 호출 되므로 보정작업
			    	if(firstHit)
			    	{
			    		firstHit = false;
			    		return true;
			    	}
			    	
			    	Fm_ScheduleCalendar scheduleCalendar  =(Fm_ScheduleCalendar)currStepFragment;
		            // Cached months were loaded in the old language, so the whole cache is dropped
		            // before rebinding.
		            ScheduleListBaseActivity.this.clearScheduleList();
		            
			    	LanguageType item = adapter.getItem(itemPosition);
					languageCode = item.getLanguageCode();
					CommonUtil.setSharedPreferences(ScheduleListBaseActivity.this, "ScheduleLC", languageCode);
					
					// Setting the same adapter again forces the pager to rebuild its pages; the
					// saved position and printMonth restore the month that was on screen.
					scheduleCalendar.vpCalendar.setAdapter(scheduleCalendar.scheduleVpAdapter);
					scheduleCalendar.vpCalendar.setCurrentItem(scheduleCalendar.lastVpPos);
					scheduleCalendar.printMonth(scheduleCalendar.lastVpPos);
			    }
				return false;
			} 
		});
		
		// Falls back to row 0 when no row's code equals languageCode.
		int position = 0;
		for(int i = 0; i < adapter.getCount(); i++)
		{
			if(adapter.getItem(i).getLanguageCode().equals(languageCode))
			{
				position = i;
				break;
			}
		}
		getSupportActionBar().setSelectedNavigationItem(position);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.schedule, menu);
         
        //return result
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// The arguments 1, 2 and 4 are passed to isBarItemVisibleCheck to decide each item's
		// visibility.
		menu.findItem(R.id.mNews).setVisible(isBarItemVisibleCheck(1));
		menu.findItem(R.id.mScheduleHistory).setVisible(isBarItemVisibleCheck(2));
        menu.findItem(R.id.mScheduleWrite).setVisible(isBarItemVisibleCheck(4));
        
        return super.onPrepareOptionsMenu(menu);
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == R.id.mScheduleHistory)
		{
		    // On a day schedule the history is limited to that schedule's page; otherwise page
		    // index 0 is passed.
		    if(currStepFragment instanceof Fm_DaySchedule)
		        showScheduleActionHistory(((Fm_DaySchedule)currStepFragment).mScheduleDTO.pageIndex);
		    else
		        showScheduleActionHistory(0);
		}
		else if (itemId == R.id.mScheduleWrite)
		{
		    showScheduleInputFrag(Calendar.getInstance());
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts the list in select mode for result with request code 10; the user's pick comes back
	 * through vScheduleSelect.
	 */
	public static void startActivityWithSelectMode (FandomBaseActivity activity, FandomInfoBaseDTO fandomInfoDTO)
	{
	    Bundle extra = new Bundle();
        extra.putParcelable(FandomInfoBaseDTO.CLASS_NAME, fandomInfoDTO);
        extra.putBoolean("isSelectMode", true);

        CommonUtil.startActivityForResult(activity, "fandom.intent.action.exoFandom.ScheduleListActivity", extra, 10);
	}
	
	public static void startActivity(FandomBaseActivity activity, FandomInfoBaseDTO fandomInfoDTO)
	{
		startActivity(activity, fandomInfoDTO, null);
	}
	
	public static void startActivity(FandomBaseActivity activity, FandomInfoBaseDTO fandomInfoDTO, Bundle extraArgs)
	{
		Bundle extra = new Bundle();
		extra.putParcelable(FandomInfoBaseDTO.CLASS_NAME, fandomInfoDTO);

		// putAll runs after the fandom info is stored, so a caller's extra with the same key
		// replaces it.
		if(extraArgs != null)
			extra.putAll(extraArgs);

		CommonUtil.startActivity(activity, "fandom.intent.action.exoFandom.ScheduleListActivity", extra, 0);
	}
	
	/**
	 * Starts straight into the input form for result with request code 11; startAddDaySchedule
	 * then returns the saved schedule and finishes.
	 */
	public static void startActivityWithAddSchedule(FandomBaseActivity activity, FandomInfoBaseDTO fandomInfoDTO)
	{
		Bundle extra = new Bundle();
        extra.putParcelable(FandomInfoBaseDTO.CLASS_NAME, fandomInfoDTO);
        extra.putBoolean("isStartWithAddSchedule", true);

        CommonUtil.startActivityForResult(activity, "fandom.intent.action.exoFandom.ScheduleListActivity", extra, 11);
	}

	/**
	 * Copies the launch bundle into fields; onCreate and fromOutSideWork read them afterwards.
	 * Missing keys default to null, false or 0.
	 */
	@Override
	public void setThrowArgument(Bundle bundle) 
	{
		super.setThrowArgument(bundle);
		this.throwScheduleDTO = bundle.getParcelable(ScheduleDTO.CLASS_NAME);
		isFromNoti = bundle.getBoolean("isFromNoti", false);
		// A link launch is detected through hasExtraRun rather than a bundle key.
		isFromLink = hasExtraRun();
		isNeedReload = bundle.getBoolean("isNeedReload", false);
		pageIndex = bundle.getInt("pageIndex", 0);
		isSelectMode = bundle.getBoolean("isSelectMode", false);
		isStartWithAddSchedule = bundle.getBoolean("isStartWithAddSchedule", false);
	}
	
	protected boolean isSelectMode = false;
	protected boolean isStartWithAddSchedule = false;
	
	/**
	 * 스케줄 편집하기를 보여준다.
	 * @param sDTO
	 */
	public void showEditSchedule(ScheduleDTO sDTO, Fm_DayScheduleEdit.ScheduleEditFrom scheduleEditFrom)
	{
	    Bundle extra = new Bundle();
        extra.putParcelable(ScheduleDTO.CLASS_NAME, sDTO);
        extra.putInt("scheduleEditFrom", scheduleEditFrom.value);

        replaceMainFragment(Fm_DayScheduleEdit.class, extra, true);
	}
	
	public void showDaySchedule(int pageIndex, boolean isAbleBack)
	{
	    Bundle extra = new Bundle();
        extra.putInt("pageIndex", pageIndex);
	    
        showDaySchedule(extra, isAbleBack);
    }
	
	public void showDaySchedule(ScheduleDTO sDTO, boolean isNeedReload, boolean isAbleBack)
	{
	    Bundle extra = new Bundle();
        extra.putParcelable(ScheduleDTO.CLASS_NAME, sDTO);
        extra.putBoolean("isNeedReload", isNeedReload);

        showDaySchedule(extra, isAbleBack);
	}
	
	/**
	 * Leaves list navigation mode so the language drop-down disappears while a single day is
	 * shown.
	 */
	public void showDaySchedule(Bundle extra, boolean isAbleBack)
	{
	    getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        
        replaceMainFragment(Fm_DaySchedule.class, extra, isAbleBack);
	}
	
	/**
	 * 스케줄 캘린더를 올려준다.
	 */
	private void showScheduleCalendar(boolean isFromNoti) 
	{
	    // When opened from a notification the calendar instance is also stored as firstFragment
	    // before it replaces the main fragment.
	    Fm_ScheduleCalendar scheduleCalendar = (Fm_ScheduleCalendar) getFragment(Fm_ScheduleCalendar.class);
        
	    if (isFromNoti)
	        firstFragment = scheduleCalendar;
	    
	    replaceMainFragment(Fm_ScheduleCalendar.class, false);
	}

    /** 스케줄 현황 보여주기 */
	public void showScheduleActionHistory(int pageIndex)
	{
        Bundle extra = new Bundle();
        extra.putInt("pageIndex", pageIndex);

	    replaceMainFragment(Fm_ScheduleActionHistory.class, extra, true);
	}
	
	/** 스케줄 입력 화면 보여주기 */
	public void showScheduleInputFrag(Calendar calendar)
	{
	    showScheduleInputFrag(calendar, true);
	}
	/**
	 * Does nothing unless logonCheck passes; the chosen time is passed as epoch milliseconds under
	 * "time".
	 */
	public void showScheduleInputFrag(Calendar calendar, boolean isAddBack)
	{
		if(MainUserCtrl.getInstance().logonCheck(this))
		{
            Bundle extra = new Bundle();
            extra.putLong("time", calendar.getTimeInMillis());

            replaceMainFragment(Fm_DayScheduleInput.class, extra, isAddBack, true);
		}
	}
	
	/**
	 * Dismisses each schedule dialog that is live and currently visible, looked up by its tag, so
	 * a newly opened schedule is not covered by an old dialog.
	 */
	private void hideDialogs()
	{
		if(Fm_Dlg_DaySchedule.isLive)
		{
			Fm_Dlg_DaySchedule daySchd = (Fm_Dlg_DaySchedule) getSupportFragmentManager().findFragmentByTag("Dlg_DaySchedule");
			if(daySchd != null && daySchd.isVisible())
				daySchd.dismiss();
		}
		
		if(Fm_Dlg_DayScheduleConfirm.isLive)
		{
		    Fm_Dlg_DayScheduleConfirm daySchdConfirm = (Fm_Dlg_DayScheduleConfirm) getSupportFragmentManager().findFragmentByTag("Dlg_DayScheduleConfirm");
			if(daySchdConfirm != null && daySchdConfirm.isVisible())
			    daySchdConfirm.dismiss();
		}
		
		if(Fm_Dlg_MoreForSchedule.isLive)
		{
		    Fm_Dlg_MoreForSchedule moreForSchedule = (Fm_Dlg_MoreForSchedule) getSupportFragmentManager().findFragmentByTag("Dlg_MoreForSchedule");
			if(moreForSchedule != null && moreForSchedule.isVisible())
			    moreForSchedule.dismiss();
		}
		
		if(Fm_Dlg_ScheduleRegister.isLive)
		{
		    Fm_Dlg_ScheduleRegister scheduleRegistDlg = (Fm_Dlg_ScheduleRegister) getSupportFragmentManager().findFragmentByTag("Dlg_ScheduleRegiste");
			if(scheduleRegistDlg != null && scheduleRegistDlg.isVisible())
			    scheduleRegistDlg.dismiss();
		}
	}
	
	/**
	 * Handles a relaunch while the activity exists: a schedule different from the one on screen is
	 * opened with reload and back enabled; otherwise the page index extra is tried.
	 */
	@Override
	protected void onNewIntent(Intent intent) 
	{
	    super.onNewIntent(intent);
	    
	    if(intent.getExtras() != null)
        {
            ScheduleDTO throwScheduleDTO = intent.getExtras().getParcelable("ScheduleDTO");
            
            if(throwScheduleDTO != null && throwScheduleDTO.pageIndex != Fm_DaySchedule.shownPageIndex)
            {
            	hideDialogs();
            	showDaySchedule(throwScheduleDTO, true, true);
            }
            else
            {
                int pageIndex = intent.getExtras().getInt("pageIndex", 0);
                showDayScheduleByPageIndex(pageIndex);
            }
        }
	}
	
	public void showDayScheduleByPageIndex(int pageIndex)
	{
	    // Skips 0, meaning no page, and the page already shown, so a repeated notification does
	    // not stack a duplicate screen.
	    if (pageIndex != 0 && pageIndex != Fm_DaySchedule.shownPageIndex)
	    {
            DBHandler.getInstance().updatePushedAlarmFlag(true, pageIndex, PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted);
            
            hideDialogs();
            showDaySchedule(pageIndex, true);
	    }
	}
	
	protected View vScheduleSelect;
	
	/**
	 * The select view returns the current day's schedule as the OK result and closes; nothing
	 * happens while no day schedule with data is present.
	 */
	private void initView()
	{
		vScheduleSelect = findViewById(R.id.vScheduleSelect);
		vScheduleSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Fm_DaySchedule daySchedule = (Fm_DaySchedule) getFragment(Fm_DaySchedule.class);
				if(daySchedule != null && daySchedule.mScheduleDTO != null)
				{
					setResult(RESULT_OK, new Intent().putExtra(ScheduleDTO.CLASS_NAME, daySchedule.mScheduleDTO));
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() 
	{
        // Pending croutons are cancelled before the activity goes away.
        Crouton.cancelAllCroutons();
		super.onDestroy();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		if (Values.USE_GA)
			GAHelper.sendEvent("BASIC_", "Schedule", "ScheduleList", "", 1L);
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * Maps "yyyyMM" text to a pager position counting months from January 2000, reading the year
	 * from characters 0 to 4 and the month from 4 to 6; for example "201503" gives 15 * 12 + (3 -
	 * 1) = 182.
	 */
	public int convertCalendarToPosition(String yearMonth){
		int year = StringUtil.convertToInteger(yearMonth, 0, 4, 2000, 2029);
		year -= 2000;
		int month = StringUtil.convertToInteger(yearMonth, 4, 6, 1, 12);
		return year * 12 + (month - 1);
	}

	/**
	 * Used only to re-enable the send button after a short delay once a comment post fails.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler();
	/**
	 * Posts a new or edited schedule for the current artist and language. Integer.parseInt throws
	 * if getArtistID is not a decimal integer.
	 */
	public void startAddDaySchedule(final ScheduleDTO scheduleDTO)
	{
		scheduleDTO.artistID = Integer.parseInt(getArtistID());
		RequestData.get().request(InitUrlHelper.addDaySchedule(scheduleDTO, languageCode, isStartWithAddSchedule), new RequestDataListener() {
			
			@Override
			public void OnThreadStart() 
			{
				DialogUtil.getInstance().showProgressDialog(ScheduleListBaseActivity.this, R.string.committing);
			}
			
			@Override
			public void OnThreadEnd() 
			{
				DialogUtil.getInstance().dismissProgressDialog();
			}
			
			@Override
			public void OnDownloadComplete(String result, String jsonStr)
			{
				if (RequestDataHelper.isSuccess(result))
				{
				    // In add-only mode the saved schedule from the response becomes the activity
				    // result; finish runs in finally, so the activity closes even when parsing
				    // fails, then without a result.
				    if(isStartWithAddSchedule)
		            {
		                try
	                    {
                            ScheduleDTO savedScheduleDTO = ScheduleDTO.parse(new JSONObject(jsonStr).optJSONObject("scheduleDTO"));
                            
                            setResult(RESULT_OK, new Intent().putExtra(ScheduleDTO.CLASS_NAME, savedScheduleDTO));
	                    }
	                    catch (Exception e)
                        {
                            DialogUtil.getInstance().showToast(ScheduleListBaseActivity.this, R.string.inputFail);
                        }
	                    finally
	                    {
	                        finish();
	                    }
	                    
	                    return;
		            }
				    else
			        {
	                    DialogUtil.getInstance().showToast(ScheduleListBaseActivity.this, R.string.committed);
					    
	                    // For users with scheduleRank 1 or lower, a brand-new schedule (pageIndex
	                    // 0) only shows the guide toast; in every other case the month of its
	                    // start time is invalidated so it is fetched again.
	                    boolean isNeedConfirm = MainUserCtrl.getInstance().userInfo.scheduleRank <= 1;
						boolean isFirstCommit = scheduleDTO.pageIndex == 0;
						
						if (isNeedConfirm && isFirstCommit)
						    DialogUtil.getInstance().showToast(ScheduleListBaseActivity.this
                                                            , R.string.dayScheduleInputGuide);
						else
						    reloadScheduleList(scheduleDTO.startTime);
						
						onBackPressed();
			        }
				}
				else if (RequestDataHelper.isFailLastRevision(result))
				{
                    DialogUtil.getInstance().showSingleDialog(ScheduleListBaseActivity.this
                            , 0
                            , R.string.alreadyEdited
                            , false, null);
                    
                    onBackPressed();
				}
				else if (RequestDataHelper.isDevilUser(result))
				{
					ViewUtil.showDevilUserCroutonUnformatted(ScheduleListBaseActivity.this, result);
				}
			}
		});
	}
	
	/**
	 * Restores the saved language, or on first use, marked by the "first" default, derives one
	 * from the device locale. ko, ja, de, fr and it are kept; zh keeps the full locale only for
	 * zh_CN and zh_TW; all other locales give "en". The derived value is not written back here,
	 * only when the user chooses in the selector.
	 */
	private void setLanguageCode()
	{
		languageCode = CommonUtil.getSharedPreferences(getApplicationContext(), "ScheduleLC", "first");
		Locale locale;
		if(languageCode.equals("first"))
		{
			locale = getResources().getConfiguration().locale;
			
			String language = locale.getLanguage();
			if(language.equals("ko"))
				languageCode = language;
			else if (language.equals("zh"))
			{
				String localeName = locale.toString();
				if(localeName.equals("zh_CN"))
					languageCode = localeName;
				else if (localeName.equals("zh_TW"))
					languageCode = localeName;
				else 
					languageCode = "en";
			}
			else if(language.equals("ja"))
				languageCode = language;
			else if(language.equals("de"))
				languageCode = language;
			else if(language.equals("fr"))
				languageCode = language;
			else if(language.equals("it"))
				languageCode = language;
			else
				languageCode = "en";
		}
	}

	public void startInsertScheduleReactionThread(final Context context, final ScheduleReactionDTO scheduleReactionDTO
			, final OnCommonCompleteListener listener) 
	{
		scheduleReactionDTO.artistID = getArtistID();
		
		RequestData.get().request(InitUrlHelper.insertScheduleReaction(scheduleReactionDTO)
				, new RequestDataListener() {

					@Override
					public void OnDownloadComplete(String result, String jsonStr) 
					{
						// Share reactions finish silently on success and show nothing on any other
						// result; other reactions show a toast for success or an earlier reaction.
						if(scheduleReactionDTO.scheduleReactionType == ScheduleReactionDTO.ScheduleReactionType.Share)
						{
							if (RequestDataHelper.isSuccess(result))
							{
								listener.OnComplete();
								return;
							}
						}
						else if (RequestDataHelper.isSuccess(result))
						{
							DialogUtil.getInstance().showToast(context, R.string.committed);
							listener.OnComplete();
							return;
						}
						else if (RequestDataHelper.isAlreadyReact(result))
						{
							DialogUtil.getInstance().showToast(context, R.string.alreadyReacted);
							return;
						}
						else if (RequestDataHelper.isDevilUser(result))
						{
							ViewUtil.showDevilUserCroutonUnformatted(ScheduleListBaseActivity.this, result);
							return;
						}
					}
				});
	}
	
	/**
	 * Only a successful delete reaches the listener; any other result just closes the progress
	 * dialog.
	 */
	public void startDeleteSchedule(final ScheduleDTO scheduleDTO, final OnCommonCompleteListener listener)
	{
		RequestData.get().request(InitUrlHelper.deleteSchedule(scheduleDTO)
				, new RequestDataListener() {
					
					@Override
					public void OnThreadStart() 
					{
						DialogUtil.getInstance().showProgressDialog(ScheduleListBaseActivity.this, R.string.committing);
					}
					
					@Override
					public void OnThreadEnd() 
					{
						DialogUtil.getInstance().dismissProgressDialog();
					}
					
					@Override
					public void OnDownloadComplete(String result, String text) 
					{
						if (RequestDataHelper.isSuccess(result))
						{
							DialogUtil.getInstance().showToast(ScheduleListBaseActivity.this, R.string.committed);
							listener.OnComplete();
							return;
						}
					}
				});
	}
	
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sDate = new SimpleDateFormat("yyyyMM");
	/**
	 * Fills arrayList from the response and calls the listener whatever the result, so callers
	 * must cope with an unchanged list.
	 */
	public void startDayScheduleListParse(SchedulePageDTO sPageDTO, final ArrayList<ScheduleDTO> arrayList
			                              , final OnCommonCompleteListener listener)
	{
		sPageDTO.artistID = Integer.parseInt(getArtistID());
		RequestData.get().request(InitUrlHelper.getDayScheduleList(sPageDTO), new RequestDataListener() {
			
			@Override
			public void OnDownloadComplete(String result, String jsonStr) 
			{
				ParseHelper.getDayScheduleList(arrayList, jsonStr);
				listener.OnComplete();
			}
		});
	}
	
	/**
	 * scheduleRank 100 or more gets a manager menu; either way the user who started the schedule
	 * gets the variant for their own content.
	 */
	public ShowDayScheduleHelper.MoreType getMoreType(int startUserIndex) 
	{
		ShowDayScheduleHelper.MoreType moreType = ShowDayScheduleHelper.MoreType.Default;
		
		if(MainUserCtrl.getInstance().userInfo.scheduleRank >= 100)
		{
			if(MainUserCtrl.getInstance().userInfo.userIndex == startUserIndex)
				moreType = ShowDayScheduleHelper.MoreType.Manage_MyContent;
			else
				moreType = ShowDayScheduleHelper.MoreType.Manager;
		}
		else
		{
			if(MainUserCtrl.getInstance().userInfo.userIndex == startUserIndex)
				moreType = ShowDayScheduleHelper.MoreType.MyContent;
			else
				moreType = ShowDayScheduleHelper.MoreType.Default;
		}
		return moreType;
	}
	
	/** 메세지 입력 뷰를 보여줍니다. 스케줄의 키값을 부여할 수 있습니다. */
	public void showCommentInputView(int pageIndex)
	{
		if(vAddComment == null)
			initAddCommentView();
		
		this.pageIndex = pageIndex;
		
		// Clearing the text fires onTextChanged with length 0, which hides the counter and
		// disables the send button.
		etComment.setText(null);
		vAddComment.setVisibility(View.VISIBLE);
	}
	
	public void hideCommentInputView()
	{
		if(vAddComment != null)
			vAddComment.setVisibility(View.GONE);
	}

	private void initAddCommentView() 
	{
		vAddComment = findViewById(R.id.vAddComment);
		butInput = (Button)vAddComment.findViewById(R.id.butInput);
		butInput.setOnClickListener(this);
		
		tvTextLength = (TextView)vAddComment.findViewById(R.id.tvTextLength);
		etComment = (EditText)vAddComment.findViewById(R.id.etComment);
		//Edit Text의 최대길이를 재정의합니다
		InputFilter[] filter = new InputFilter[1];
		// Limits input to commentLength characters.
		filter[0] = new InputFilter.LengthFilter(commentLength);
		etComment.setFilters(filter);
		etComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				if(s.length() == 0)
				{
					tvTextLength.setVisibility(View.GONE);
					butInput.setEnabled(false);
				}
				else
				{
					// The button is enabled only on the change from empty to non-empty, when the
					// counter becomes visible; for example typing 37 characters shows "37 / 200".
					if(!tvTextLength.isShown())
					{
						tvTextLength.setVisibility(View.VISIBLE);
						butInput.setEnabled(true);
					}
					tvTextLength.setText(s.length() + " / " + commentLength);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.butInput)
		{
			try
			{
				// Disabled before sending so a second tap cannot post the same comment twice; the
				// failure paths re-enable it.
				butInput.setEnabled(false);
				CommonUtil.hideKeyboard(ScheduleListBaseActivity.this, etComment);
				//스케줄 메세지를 전송합니다
				ScheduleMessageDTO scheduleMessageDTO = new ScheduleMessageDTO();
				scheduleMessageDTO.text = etComment.getText().toString();
				scheduleMessageDTO.pageIndex = pageIndex;
				startInsertScheduleMessage(scheduleMessageDTO);
			}
			catch (Throwable tp)
			{
				System.out.println("메세지 입력 실패");
			}
		}
	}

	/**
	 * 스케줄 메세지 서버로 전송
	 * 
	 * @param scheduleMessageDTO
	 */
	public void startInsertScheduleMessage(final ScheduleMessageDTO scheduleMessageDTO)
	{
		scheduleMessageDTO.artistID = getArtistID();
		
		RequestData.get().request(InitUrlHelper.insertScheduleMessage(scheduleMessageDTO)
				, new RequestDataListener() {
					
					@Override
					public void OnThreadStart() 
					{
						DialogUtil.getInstance().showProgressDialog(ScheduleListBaseActivity.this, R.string.committing);
					}
					
					@Override
					public void OnThreadEnd() 
					{
						DialogUtil.getInstance().dismissProgressDialog();
					}
					
					@Override
					public void OnDownloadComplete(String result, String jsonStr) 
					{
						// On failure the button is re-enabled after 100 ms and the typed text is
						// kept for another try.
						if (RequestDataHelper.isFail(result))
						{
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() 
								{
									butInput.setEnabled(true);
								}
							}, 100L);
							return;
						}
						else if (RequestDataHelper.isDevilUser(result))
						{
							ViewUtil.showDevilUserCroutonUnformatted(ScheduleListBaseActivity.this, result);
							return;
						}
						
						// On success the text is cleared, which keeps the button disabled, and the
						// open day schedule's reply count and message list are refreshed.
						etComment.setText("");
						
						Fm_DaySchedule daySchedule = (Fm_DaySchedule) getFragment(Fm_DaySchedule.class);
						if (daySchedule != null)
						{
						    daySchedule.mScheduleDTO.replyCount++;
						    daySchedule.refreshMessageList();
						}
					}

					@Override
					public void OnFail()
					{
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() 
							{
								butInput.setEnabled(true);
							}
						}, 100L);
					}
					
		});
	}
	public void addBubble(String text)
	{
		ViewUtil.AddBubble(this, etComment, text, commentLength);
	}
	
	
	/**
	 * Keys for the per-month cache entries stored by putScheduleList.
	 */
	public enum ScheduleListCategory
	{
	    DayList, DayFalgList, MonthContent
	}
	
	/**
	 * Returns the month's map, creating and storing an empty one when absent or removed, so
	 * callers can always put into it.
	 */
	private Map<ScheduleListCategory, Object> getMonthSchedule(String yearMonth)
	{
	    Map<ScheduleListCategory, Object> monthScheduleList = mScheduleList.get(yearMonth);
	    
	    if (monthScheduleList == null)
	    {
	        monthScheduleList = new HashMap<ScheduleListCategory, Object>();
	        mScheduleList.put(yearMonth, monthScheduleList);
	    }
	    
	    return monthScheduleList;
	}

    public void putScheduleList(Calendar calendar, ScheduleListCategory category, Object obj)
    {
        String yearMonth = sDate.format(calendar.getTime());
        Map<ScheduleListCategory, Object> monthScheduleList = getMonthSchedule(yearMonth);

        if (mScheduleList == null)
        {
            mScheduleList = new HashMap<String, Map<ScheduleListCategory,Object>>();
            mScheduleList.put(yearMonth, monthScheduleList);
        }

        monthScheduleList.put(category, obj);
    }
    
    public Map<ScheduleListCategory, Object> getScheduleList(Calendar calendar)
    {
        String yearMonth = sDate.format(calendar.getTime());
        return mScheduleList.get(yearMonth);
    }
    
    /**
     * Stores null rather than removing the key; getScheduleList then returns null just as for a
     * month never loaded.
     */
    private void deleteScheduleList(Calendar calendar)
    {
        String yearMonth = sDate.format(calendar.getTime());
        mScheduleList.put(yearMonth, null);
    }
    
    public void clearScheduleList()
    {
        mScheduleList.clear();
    }
    
    /** mScheduleList에서 캘린더에 해당하는 리스트를 지웁니다. */
	public void reloadScheduleList(Calendar calendar)
	{
	    Fm_ScheduleCalendar scheduleCalendar = (Fm_ScheduleCalendar) getFragment(Fm_ScheduleCalendar.class);
	    if(scheduleCalendar != null)
	    {
            deleteScheduleList(calendar);
            scheduleCalendar.needParse = Fm_Dlg_DaySchedule.NeedParse.Reload;
	    }
	}
	
	/** 시간이 정해지지 않은 일정은 시작 시각과 종료 시각을 시작일의 0시 0분으로 맞춥니다. */
	public void checkDateTime(ScheduleDTO scheduleDTO)
	{
	    // Only UnKnown and AllDay schedules are changed; seconds and milliseconds of the start are
	    // left as they were.
	    switch (scheduleDTO.timeType)
        {
            case UnKnown:
            case AllDay:
                Calendar calendar = scheduleDTO.startTime;
                Calendar endCalendar = scheduleDTO.endTime;
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // The end is moved onto the start's date at 0:00 whatever its own date was; a
                // start at 14:30 and an end two days later both end up at 0:00 of the start day.
                endCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0);
                break;
            default:
                break;
        }
	}
	
	/**
	 * Each click opens the user page of the given user, with the image URL and nickname, for the
	 * current artist.
	 */
	public void setStartUserPageListener(ImageView imgStartUser, final int userIndex, final String upImgUrl, final String nickName)
	{
		imgStartUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				UserPageBaseActivity.startUserPage(ScheduleListBaseActivity.this
                                                , userIndex
                                                , upImgUrl
                                                , nickName
                                                , true, getArtistID());
			}
		});
	}
}
