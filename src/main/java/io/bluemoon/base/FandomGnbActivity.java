/*
 * Provides an abstract base activity that adds two side drawers to its subclasses: a navigation
 * list with a user-profile header, and a news panel with two paged lists, pushed alarms and notes,
 * read from the local database. onCreate wires both drawers only when the layout has a
 * DrawerLayout, and top screens also register for push, run a version check and fetch an
 * interstitial notice. refreshAllNewsCount reads unread counts from DBHandler and posts badge and
 * tab updates. startRefresh, getNewsList and clearListToZero page each list by
 * DBHandler.PAGE_SIZE. While resumed, the instance is stored in the application so
 * refreshBundleIfFandomGnbActivity can reach it, and a handler polls the login state to keep the
 * header current.
 */
package io.bluemoon.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.activity.login.LoginActivity;
import com.bluemoon.activity.login.LoginState;
import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.widget.NDSpinner;

import io.bluemoon.activity.userpage.UserPageBaseActivity;
import io.bluemoon.application.FandomBaseApplication;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestArrayData;
import io.bluemoon.common.network.RequestArrayDataListener;
import io.bluemoon.common.network.RequestBundle;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.NoteDTO;
import io.bluemoon.db.dto.NoticeInterstitialDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.dialog.Fm_Dlg_InterstitialBanner;
import io.bluemoon.gcm.GCMRegisterHelper;
import io.bluemoon.glide.transform.BlurTransformation;
import io.bluemoon.helper.FinishHelper;
import io.bluemoon.helper.VersionChecker;
import io.bluemoon.utils.ActivityUtil;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.GlideHelper;
import io.bluemoon.utils.LocalUtil;
import io.bluemoon.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must implement onGnbItemClicked, onBoardCommentClicked and onScheduleRegistedClicked.
 * They set isTop to mark a top-level screen, which enables push registration, the drawer indicator
 * and the finish-on-back handling.
 */
@SuppressLint("InflateParams")
public abstract class FandomGnbActivity extends FandomBaseActivity {

    /**
     * 현재 화면이 떠있는지 구분자 
     */
    protected static boolean isLive = false;

    /**
     * Selects which bundle getCurrBundle returns (Alarm gives nbPushedMsg, Note gives nbNote) and
     * which DBHandler query getNewsList runs.
     */
    public static enum NewsType {
        Alarm, Note
    }

    private FrameLayout butLogin;
    private TextView tvLogin;
    private TextView tvLoginGuide;
    private ImageView ivUser;
    private TextView tvUserName;
    private ImageView ivGnbHeaderBg;

    private View llNewsType;
    /**
     * Flipped by the select-all button, forced to false when delete mode starts, and recomputed
     * from the row checks by checkSelectAll.
     */
    private boolean isAllSelected = false;

    /**
     * Stays false until onCreateOptionsMenu has run. The badge TextView comes from the menu's
     * action view, so onResume refreshes the news set only after the menu exists; the first
     * refresh is done by onCreateOptionsMenu itself.
     */
    private boolean isInitOnCreateOptionMenu = false;

    /**
     * Holds the state for one news list. iStartPos is the database offset of the next page and
     * grows by PAGE_SIZE on every load. isEndOfList is set once a page comes back empty.
     * iNewsCount is the last unread count read from the database. isNeedRefresh is raised when
     * that count grows and drives the arrived marker.
     */
    public class NewsListBundle {
        NewsType newsType;
        TextView tvNewsCount;
        TextView tvNewsArrived;
        PullToRefreshListView listView;
        AdapNewsList adapter;
        /**
         * True from the start of startRefresh until its posted runnable has run; clearListToZero
         * also resets it.
         */
        boolean isAutoRefreshing = false;
        int iNewsCount = 0;
        int iStartPos = 0;
        boolean isNeedRefresh = false;
        boolean isEndOfList = false;
    }

    private View butAlarmList;
    private View butWhisperList;
    private View flTitleDefault;
    private View flTitleDeleteMode;
    private View butDeleteConfirm;
    private View butDeleteCancel;
    private View butSelectAllForDelete;
    /**
     * A dropdown in the news panel whose items either mark all entries of the current list as read
     * or switch the panel into delete mode.
     */
    private NDSpinner spPushedAlarmMore;

    protected FandomBaseApplication fandomApp;

    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;

    protected View vGnb;
    protected ListView lvGnb;
    protected AdapGnb lvGnbAdapter;
    protected View vPushedNewsRoot;

    protected boolean isTop = false;
    /**
     * Both bundles are created with the activity; their views and adapters are filled in by
     * initForPushedAlarmBundle and initForNoteBundle, and stay null when the layout has no news
     * panel.
     */
    protected NewsListBundle nbPushedMsg = new NewsListBundle();
    protected NewsListBundle nbNote = new NewsListBundle();
    /**
     * Sum of both unread counts. It is written in refreshAllNewsCount and read later inside the
     * runnable that method posts.
     */
    private int totalUnreadNewsCount;

    private TextView tvAlarmMenuItem;
    private NewsType currNewsType = NewsType.Alarm;
    /**
     * Keyed by activity instance, so each screen keeps the badge TextView from its own menu. The
     * entry is removed in onDestroy only when a drawer layout was found.
     */
    private HashMap<FandomGnbActivity, TextView> mpAlarmMenuItem = new HashMap<FandomGnbActivity, TextView>();
    /**
     * The navigation entry that represents this screen. Clicking that same entry only closes the
     * drawers and does not call onGnbItemClicked.
     */
    private GnbItem currGnbItem;
    /**
     * Number of polls made while the login state stays LOGING; reset when the state changes or the
     * limit is passed.
     */
    private int loginAttempts = 0;
    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener;

    // 로그인 중이면 1초 간격으로 최대 30번까지 로그인 상태를 다시 확인한다.
    @SuppressLint("HandlerLeak")
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message code 2000 is the only one handled. onResume sends it and onPause removes any
            // pending copy, so the poll runs only while the screen is in the foreground.
            switch (msg.what) {
                case 2000:
                    // As soon as the state is no longer LOGING, the header and the navigation
                    // items are rebuilt once and the loop ends without rescheduling.
                    if (MainUserCtrl.getInstance().loginState != LoginState.LOGING) {
                        loginAttempts = 0;
                        refreshGnb();
                        break;
                    }
                    // While still signing in, only the header is refreshed, so it keeps showing
                    // the signing-in text with the button disabled.
                    refreshUserProfile();
                    loginAttempts++;
                    // Trace: the first message raises the counter to 1 and reschedules one second
                    // later. The message that raises it to 31 resets it to 0 and stops, so a stuck
                    // login is polled at most 31 times.
                    if (loginAttempts > 30) {
                        loginAttempts = 0;
                        break;
                    }
                    loginHandler.sendEmptyMessageDelayed(2000, 1000);
                    break;
            }
        }
    };

    /**
     * Both layout ids are passed to FandomBaseActivity. With this constructor currGnbItem stays
     * null, so every navigation entry triggers onGnbItemClicked.
     */
    public FandomGnbActivity(int contentLayoutResID, int flMain) {
        super(contentLayoutResID, flMain);
    }

    /**
     * Same as the two-argument form, but also records the navigation entry for this screen so
     * clicking it again only closes the drawers.
     */
    public FandomGnbActivity(int contentLayoutResID, int flMain, GnbItem currGnbItem) {
        super(contentLayoutResID, flMain);
        this.currGnbItem = currGnbItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isTop is read right after this call, so a subclass must set it before super.onCreate
        // runs for the top-only startup work to happen.
        super.onCreate(savedInstanceState);

        fandomApp = (FandomBaseApplication) getApplicationContext();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (isTop) {
            // Push registration, the version check and the notice request all run only when Play
            // services report success. Otherwise checkPlayServices has already shown a dialog or
            // finished the activity.
            if (checkPlayServices()) {
                GCMRegisterHelper.getInstance().register(getApplicationContext());
                new VersionChecker(this).check();
                startRequestGetInterstitialNotice();
            }
        }

        // set up the drawer's list view with items and click listener
        if (mDrawerLayout != null) {
            // initPushedNews runs before initGnbViews; closeOppositeDrawer and the menu handlers
            // later assume vPushedNewsRoot is already set.
            initPushedNews();
            initGnbViews();
            // On every back stack change the listener re-unlocks the drawer and switches the home
            // icon between the menu and the back arrow. It is removed again in onDestroy.
            mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {
                    setActionBarArrowDependingOnFragmentsBackStack();
                }
            };
            getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Redraws the profile header and reloads the navigation entries. The login poll calls it once
     * the login state settles.
     */
    public void refreshGnb() {
        refreshUserProfile();
        if (lvGnbAdapter != null) {
            lvGnbAdapter.refreshGnbItems();
            lvGnbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Has three outcomes: true on success; a recovery dialog and false for errors the user can
     * fix; and, for unsupported devices, finishing the activity and returning false.
     */
    private boolean checkPlayServices() {
        int nApiAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (nApiAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else if (GooglePlayServicesUtil.isUserRecoverableError(nApiAvailable)) {
            GooglePlayServicesUtil.getErrorDialog(nApiAvailable, this, 9000).show();
            return false;
        } else {
            System.out.println(" 구글 서비스 등록 실패 : This device is not supported.");
            finish();
            return false;
        }
    }

    /**
     * Reads fresh unread counts from the database and compares them with the previous ones.
     * Example: nbNote.iNewsCount was 2 and the database now reports 3, so nbNote.isNeedRefresh
     * becomes true. The badge and per-tab counters are then updated in a runnable posted to
     * handler instead of inline.
     */
    protected void refreshAllNewsCount() {
        try {
            int lastPushMsgCount = nbPushedMsg.iNewsCount;
            int lastNoteCount = nbNote.iNewsCount;

            nbPushedMsg.iNewsCount = DBHandler.getInstance().getPushedAlarmUnReadCount();
            nbNote.iNewsCount = DBHandler.getInstance().getUnreadNoteCount();

            if (nbNote.iNewsCount > lastNoteCount)
                nbNote.isNeedRefresh = true;
            if (nbPushedMsg.iNewsCount > lastPushMsgCount)
                nbPushedMsg.isNeedRefresh = true;
            totalUnreadNewsCount = (nbPushedMsg.iNewsCount + nbNote.iNewsCount);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (tvAlarmMenuItem != null) {
                        if (totalUnreadNewsCount > 0) {
                            tvAlarmMenuItem.setBackgroundResource(R.drawable.but_pushed_alarm_list_count_selector);
                            // Counts from 1 to 99 are shown as digits; 100 or more shows "N".
                            // Example: 7 unread alarms plus 95 unread notes gives 102, so the
                            // badge reads N.
                            if (totalUnreadNewsCount < 100)
                                tvAlarmMenuItem.setText("" + totalUnreadNewsCount);
                            else
                                tvAlarmMenuItem.setText("N");
                        } else {
                            // With no unread items, the badge falls back to the plain news icon
                            // and its text is cleared.
                            tvAlarmMenuItem.setBackgroundResource(R.drawable.icon_ab_news);
                            tvAlarmMenuItem.setText(null);
                        }
                    }

                    refreshEachNewsCount(nbPushedMsg);
                    refreshEachNewsCount(nbNote);
                }
            });
        } catch (Throwable e) {
            System.out.println("refreshNewsCount 에러  : " + e.toString());
        }
    }

    /**
     * Requests the interstitial notice and shows it as a dialog when the reply is valid and
     * current. A reply without a mainText key is ignored. If any of the other keys is missing,
     * getString throws, and the catch at the end drops the whole notice silently.
     */
    private void startRequestGetInterstitialNotice() {
        RequestData.get().request(
                InitUrlHelper.getInterstitialNotice(this),
                new RequestDataListener() {
                    @Override
                    public void OnDownloadComplete(String result, String rawJson) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.has("mainText")) {
                                String mainText = json.getString("mainText");
                                String subText = json.getString("subText");
                                String start = json.getString("start");
                                String end = json.getString("end");
                                int noticeCode = json.getInt("noticeCode");


                                // Both start and end dates must be non-empty; otherwise no dialog
                                // is built.
                                if (!StringUtil.isEmpty(end) && !StringUtil.isEmpty(start)) {
                                    Calendar calEnd = DateUtil.strToCalendar(end);
                                    Calendar calStart = DateUtil.strToCalendar(start);

                                    // 시작일이 지났고 종료일이 오늘 이후인 것만 처리된다.
                                    if (!DateUtil.isAfterNow(calStart) && DateUtil.isAfterNow(calEnd)) {
                                        NoticeInterstitialDTO dto = new NoticeInterstitialDTO();
                                        dto.start = calStart;
                                        dto.end = calEnd;
                                        dto.noticeCode = noticeCode;

                                        // Empty strings leave the DTO field at its default. The
                                        // dialog is then shown only when mainText was set, so a
                                        // notice whose mainText is empty never appears.
                                        if (!StringUtil.isEmpty(mainText))
                                            dto.mainText = mainText;
                                        if (!StringUtil.isEmpty(subText))
                                            dto.subText = subText;


                                        try {
                                            if (dto != null && dto.mainText != null) {
                                                Fm_Dlg_InterstitialBanner interstitialDialog = Fm_Dlg_InterstitialBanner.newInstance(FandomGnbActivity.this, dto);
                                                if (interstitialDialog != null) {
                                                    // The dialog is attached through the support
                                                    // fragment manager; any exception from creating or
                                                    // showing it is swallowed.
                                                    interstitialDialog.show(getSupportFragmentManager(), "Interstital_Notice");
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        );
    }

    /**
     * Does nothing until the bundle's counter views are bound. A positive count shows the number,
     * and also the arrived marker when isNeedRefresh is set; zero hides both.
     */
    private void refreshEachNewsCount(NewsListBundle bundle) {
        if (bundle.tvNewsCount != null && bundle.tvNewsArrived != null) {
            if (bundle.iNewsCount > 0) {
                bundle.tvNewsCount.setVisibility(View.VISIBLE);
                bundle.tvNewsCount.setText(String.valueOf(bundle.iNewsCount));
                if (bundle.isNeedRefresh)
                    bundle.tvNewsArrived.setVisibility(View.VISIBLE);
                else
                    bundle.tvNewsArrived.setVisibility(View.INVISIBLE);
            } else {
                bundle.tvNewsCount.setVisibility(View.INVISIBLE);
                bundle.tvNewsArrived.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The menu item's action view toggles the news drawer when clicked. Its badge TextView is
     * stored per activity in mpAlarmMenuItem for setAlarmMenuView to pick up.
     */
    private void initAlarmMenuItem(MenuItem mNews) {
        if (mNews != null) {
            View v = MenuItemCompat.getActionView(mNews);
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        butNewsClicked();
                    }
                });
                TextView tv = (TextView) v.findViewById(R.id.tvAlarm);
                mpAlarmMenuItem.put(this, tv);
            }
        }
    }

    /**
     * Closes the navigation drawer first so that only one drawer is open, then toggles the news
     * drawer. It assumes mDrawerLayout and vPushedNewsRoot were found in onCreate.
     */
    protected void butNewsClicked() {
        if (vGnb != null) {
            if (mDrawerLayout.isDrawerOpen(vGnb)) {
                mDrawerLayout.closeDrawer(vGnb);
            }

        }
        if (!mDrawerLayout.isDrawerOpen(vPushedNewsRoot)) {
            mDrawerLayout.openDrawer(vPushedNewsRoot);
        } else {
            mDrawerLayout.closeDrawer(vPushedNewsRoot);
        }
    }

    /**
     * Binds tvAlarmMenuItem to the badge saved for this instance; it stays null when the menu had
     * no news item.
     */
    private void setAlarmMenuView() {
        tvAlarmMenuItem = mpAlarmMenuItem.get(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // If the menu has no mNews item, initAlarmMenuItem does nothing and later count updates
        // skip the badge.
        MenuItem mNews = menu.findItem(R.id.mNews);
        initAlarmMenuItem(mNews);
        refreshNewsSet();
        isInitOnCreateOptionMenu = true;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Binds the badge, re-reads the unread counts, and then reloads both lists from their first
     * page.
     */
    private void refreshNewsSet() {
        setAlarmMenuView();
        refreshAllNewsCount();
        refreshBundle(nbNote);
        refreshBundle(nbPushedMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Static, so the flag is shared by every screen of this type and reflects whichever
        // instance changed it last.
        isLive = true;

        // Registers this instance so refreshBundleIfFandomGnbActivity, which only has a Context,
        // can reach the visible screen.
        fandomApp.setCurrentGnbActivity(this);
        // Starts the login poll at once; the handler stops it as soon as the state is no longer
        // LOGING.
        loginHandler.sendEmptyMessage(2000);

        if (isInitOnCreateOptionMenu) {
            refreshNewsSet();
        }
    }

    @Override
    protected void onPause() {
        // onResume starts the sign-in poll again
        loginHandler.removeMessages(2000);
        // Removes the registration only if the application still points at this instance, so a
        // screen that has already resumed is not unregistered.
        clearActivityReferences();
        isLive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The back stack listener and the badge entry exist only when onCreate found a drawer
        // layout, so their cleanup is guarded the same way.
        if (mDrawerLayout != null) {
            getSupportFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
            mpAlarmMenuItem.remove(this);
        }
        clearActivityReferences();
        super.onDestroy();
    }

    private void clearActivityReferences() {
        FandomGnbActivity activity = fandomApp.getCurrentGnbActivity();
        if (activity != null && activity.equals(this))
            fandomApp.setCurrentGnbActivity(null);
    }

    /**
     * Closes whichever drawers are open and locks them closed so swipes cannot reopen them.
     * enableDrawer, or the next back stack change, unlocks them again.
     */
    public void closeAndDisableDrawer() {
        if (vGnb != null) {
            if (mDrawerLayout.isDrawerOpen(vGnb)) {
                mDrawerLayout.closeDrawer(vGnb);
            }
        }
        if (vPushedNewsRoot != null) {
            if (mDrawerLayout.isDrawerOpen(vPushedNewsRoot)) {
                mDrawerLayout.closeDrawer(vPushedNewsRoot);
            }
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void enableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Builds the navigation drawer only if the layout contains vGnb. The profile header is added
     * before setAdapter, which older ListView versions require.
     */
    private void initGnbViews() {
        vGnb = findViewById(R.id.vGnb);
        if (vGnb != null) {
            lvGnb = (ListView) vGnb.findViewById(R.id.lvGnb);

            lvGnb.addHeaderView(initUserView());

            lvGnbAdapter = new AdapGnb(this);
            lvGnb.setAdapter(lvGnbAdapter);
            lvGnb.setOnItemClickListener(getGnbClickListener());

            // set a custom shadow that overlays the main content when the drawer opens
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            // The toggle also serves as the drawer listener, so closeOppositeDrawer runs whenever
            // either drawer finishes opening.
            mDrawerToggle = getActionBarToggle();
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            setActionBarArrowDependingOnFragmentsBackStack();
        }
    }

    /**
     * The slide, closed and opened overrides do not call the superclass, so the toggle's own
     * reaction to those events does not run. Opening a drawer only closes the other one.
     */
    private ActionBarDrawerToggle getActionBarToggle() {
        return new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ab_gnb, R.string.dummy, R.string.dummy) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                closeOppositeDrawer(drawerView);
            }

            // Keeps only one drawer open at a time. Opening the navigation drawer closes the news
            // drawer and the reverse. Nothing happens when the layout has no navigation drawer.
            private void closeOppositeDrawer(View drawerView) {
                if (vGnb != null) {
                    View opposite;
                    if (drawerView.equals(vGnb)) {
                        opposite = vPushedNewsRoot;
                    } else {
                        opposite = vGnb;
                    }
                    if (mDrawerLayout.isDrawerOpen(opposite)) {
                        mDrawerLayout.closeDrawer(opposite);
                    }
                }
            }
        };
    }

    /**
     * Builds the news panel only when the layout contains vPushedNews: the tab buttons, the
     * delete-mode controls, both list bundles and the overflow dropdown.
     */
    private void initPushedNews() {
        vPushedNewsRoot = findViewById(R.id.vPushedNews);
        if (vPushedNewsRoot != null) {

            butAlarmList = vPushedNewsRoot.findViewById(R.id.butAlarmList);
            butWhisperList = vPushedNewsRoot.findViewById(R.id.butWhisperList);

            // One listener serves both tabs and tells them apart by view id.
            OnNewsTypeClickListener newsTypeClickListener = new OnNewsTypeClickListener();
            butAlarmList.setOnClickListener(newsTypeClickListener);
            butWhisperList.setOnClickListener(newsTypeClickListener);

            flTitleDefault = vPushedNewsRoot.findViewById(R.id.flTitleDefault);
            flTitleDeleteMode = vPushedNewsRoot.findViewById(R.id.flTitleDeleteMode);

            llNewsType = vPushedNewsRoot.findViewById(R.id.llNewsType);
            butSelectAllForDelete = vPushedNewsRoot.findViewById(R.id.butSelectAllForDelete);
            butSelectAllForDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the check mark on every row of the list currently shown, then
                    // redraws it.
                    NewsListBundle bundle = getCurrBundle();
                    isAllSelected = !isAllSelected;
                    if (isAllSelected) {
                        butSelectAllForDelete.setSelected(true);
                        bundle.adapter.setAllCheck(true);
                        bundle.adapter.notifyDataSetChanged();
                    } else {
                        butSelectAllForDelete.setSelected(false);
                        bundle.adapter.setAllCheck(false);
                        bundle.adapter.notifyDataSetChanged();
                    }
                }
            });

            butDeleteCancel = vPushedNewsRoot.findViewById(R.id.butDeleteCancel);
            butDeleteCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears all row checks before leaving delete mode, so the next delete starts
                    // with nothing selected.
                    getCurrBundle().adapter.setAllCheck(false);
                    setTitleViewChangeForDeleteMode(false);
                }
            });

            butDeleteConfirm = vPushedNewsRoot.findViewById(R.id.butDeleteConfirm);
            butDeleteConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type of the first element guards the casts in each loop. Alarms are
                    // deleted only in the local database. Notes are deleted locally and also on
                    // the server through a request that has no listener.
                    NewsListBundle bundle = getCurrBundle();
                    List<Object> list = bundle.adapter.getList();

                    switch (bundle.newsType) {
                        case Alarm:
                            if (list != null && list.size() > 0 && list.get(0) instanceof PushedAlarmDTO) {
                                for (Object item : list) {
                                    PushedAlarmDTO alarmDTO = (PushedAlarmDTO) item;
                                    if (alarmDTO.isDeleteCheck) {
                                        DBHandler.getInstance().deletePushedAlarm(alarmDTO);
                                    }
                                }
                            }
                            break;

                        case Note:
                            if (list != null && list.size() > 0 && list.get(0) instanceof NoteDTO) {
                                for (Object item : list) {
                                    NoteDTO noteDTO = (NoteDTO) item;
                                    if (noteDTO.isDelete) {
                                        // Deletion is per conversation: every stored note with
                                        // this partner is removed, not only the checked row.
                                        int partnerID = noteDTO.getPartnerID();
                                        String artistID = noteDTO.artistID;
                                        DBHandler.getInstance().deleteNoteList(partnerID);
                                        RequestData.get().request(InitUrlHelper.deleteNoteList(artistID, partnerID), false, null);
                                    }
                                }
                            }
                            break;
                    }

                    // After deleting, the panel leaves delete mode, re-reads the counts and
                    // reloads the list from its first page.
                    bundle.adapter.setAllCheck(false);
                    setTitleViewChangeForDeleteMode(false);

                    refreshAllNewsCount();
                    refreshBundle(bundle);
                }
            });

            // Both bundles must be bound before setNewsTypeSelected, which changes the visibility
            // of both list views.
            initForNoteBundle();

            initForPushedAlarmBundle();

            setNewsTypeSelected(currNewsType);

            spPushedAlarmMore = (NDSpinner) vPushedNewsRoot.findViewById(R.id.spPushedAlarmMore);
            AdapPushedNewsMore adapter = new AdapPushedNewsMore(this, spPushedAlarmMore);
            spPushedAlarmMore.setAdapter(adapter);

            // Android Spinner fires onItemSelected once when the adapter is attached. The first
            // callback only sets this flag; later ones act on the chosen item, whose id is
            // compared with string resource ids.
            isInitPushedAlarmSp = false;
            spPushedAlarmMore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                    if (!isInitPushedAlarmSp) {
                        isInitPushedAlarmSp = true;
                    } else {

                        if (id == R.string.checkReadAllAlarm) {
                            checkReadAllNews();
                        } else if (id == R.string.delete) {
                            setTitleViewChangeForDeleteMode(true);
                        }
                    }
                }

                // Scrolls the visible list to the top, marks every entry of the current type as
                // read in the database, then recounts and reloads that list.
                private void checkReadAllNews() {
                    NewsListBundle bundle = getCurrBundle();
                    if (bundle.listView != null && bundle.adapter != null && bundle.adapter.getCount() > 0) {
                        bundle.listView.getRefreshableView().setSelection(0);
                    }
                    switch (currNewsType) {
                        case Alarm:
                            DBHandler.getInstance().updatePushedAlarmToReadAll();
                            break;

                        case Note:
                            DBHandler.getInstance().updateAllNoteRead();
                            break;
                    }
                    refreshAllNewsCount();
                    refreshBundle(bundle);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Delete mode hides the tabs and the default title and disables pull-to-refresh, so a reload
     * cannot clear the checks while rows are being picked. Leaving it restores pull from the start
     * only; the next startRefresh may widen that to BOTH.
     */
    private void setTitleViewChangeForDeleteMode(boolean isDeleteMode) {
        if (isDeleteMode) {
            flTitleDefault.setVisibility(View.GONE);
            llNewsType.setVisibility(View.GONE);
            flTitleDeleteMode.setVisibility(View.VISIBLE);
            butSelectAllForDelete.setVisibility(View.VISIBLE);
            // Every entry into delete mode starts with select-all switched off.
            isAllSelected = false;
            butSelectAllForDelete.setSelected(false);
            getCurrBundle().listView.setMode(Mode.DISABLED);
        } else {
            flTitleDefault.setVisibility(View.VISIBLE);
            llNewsType.setVisibility(View.VISIBLE);
            flTitleDeleteMode.setVisibility(View.GONE);
            butSelectAllForDelete.setVisibility(View.GONE);
            getCurrBundle().listView.setMode(Mode.PULL_FROM_START);
        }

        NewsListBundle bundle = getCurrBundle();
        bundle.adapter.setDeleteMode(isDeleteMode);
        bundle.adapter.notifyDataSetChanged();
    }

    /**
     * Binds the note list: a click opens the conversation, a pull from the top reloads from page
     * 0, and a pull from the bottom appends the next page. It then loads the first page at once.
     */
    private void initForNoteBundle() {
        nbNote.newsType = NewsType.Note;
        nbNote.tvNewsCount = (TextView) vPushedNewsRoot.findViewById(R.id.tvNewWhisperCount);
        nbNote.tvNewsArrived = (TextView) vPushedNewsRoot.findViewById(R.id.tvWhisperArrived);
        nbNote.listView = (PullToRefreshListView) vPushedNewsRoot.findViewById(R.id.lvWhisper);
        nbNote.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (nbNote.adapter != null) {
                    // PullToRefreshListView puts its own loading header in the inner list, so
                    // click positions are shifted by one. Example: the first note is reported at
                    // position 1 and read as adapter item 0.
                    NoteDTO dto = (NoteDTO) nbNote.adapter.getItem(position - 1);
                    if (dto != null) {
                        // Starts the note screen through an implicit action. CLEAR_TOP together
                        // with SINGLE_TOP reuses an existing instance that is already on the task.
                        Intent intent = new Intent("fandom.intent.action.exoFandom.NoteActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("NoteDTO", dto);
                        intent.putExtra("ShowKeyboard", false);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                }
            }
        });

        nbNote.listView.setMode(Mode.PULL_FROM_START);
        nbNote.listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Only a pull from the top resets the list. A pull from the bottom keeps the
                // loaded rows and appends the page at iStartPos.
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                    clearListToZero(nbNote);
                }
                startRefresh(nbNote);

                // 서버 통신으로 푸시되지 않은 쪽지 불러옴.
                checkUnpushedNote();
            }
        });

        // The adapter is created once and kept in the bundle.
        if (nbNote.adapter == null) {
            nbNote.adapter = new AdapNewsList(this, nbNote);
        }
        nbNote.listView.setAdapter(nbNote.adapter);
        startRefresh(nbNote);

        // The server is asked for missing notes at startup only when a user is logged on; later
        // pulls ask every time.
        if (MainUserCtrl.getInstance().isLogon()) {
            checkUnpushedNote();
        }
    }

    /**
     * Resets the bundle to offset 0 and loads its first page again.
     */
    protected void refreshBundle(NewsListBundle bundle) {
        clearListToZero(bundle);
        startRefresh(bundle);
    }

    /**
     * Binds the alarm list the same way as the note list. A click builds a FandomInfoBaseDTO from
     * the alarm and hands it to the subclass handler for its category; alarms of other categories
     * only close the drawers.
     */
    private void initForPushedAlarmBundle() {
        nbPushedMsg.newsType = NewsType.Alarm;
        nbPushedMsg.tvNewsCount = (TextView) vPushedNewsRoot.findViewById(R.id.tvNewAlarmCount);
        nbPushedMsg.tvNewsArrived = (TextView) vPushedNewsRoot.findViewById(R.id.tvAlarmArrived);
        nbPushedMsg.listView = (PullToRefreshListView) vPushedNewsRoot.findViewById(R.id.lvPushedAlarm);
        nbPushedMsg.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (nbPushedMsg.adapter != null) {
                    PushedAlarmDTO dto = (PushedAlarmDTO) nbPushedMsg.adapter.getItem(position - 1);
                    if (dto != null) {
                        FandomInfoBaseDTO fandomInfoBaseDTO = new FandomInfoBaseDTO();
                        fandomInfoBaseDTO.artistID = dto.artistID;
                        fandomInfoBaseDTO.name = dto.artistName;
                        fandomInfoBaseDTO.isMan = isMan();

                        PushedAlarmDTO.PushedAlarmCategory category = dto.category;

                        if (category == PushedAlarmDTO.PushedAlarmCategory.BoardComment) {
                            // 보드 메세지 가져오기.
                            MessageDTO parentMsg = DBHandler.getInstance().getBoardMessage(dto.targetIndex);

                            onBoardCommentClicked(parentMsg, dto, fandomInfoBaseDTO);
                        } else if (category == PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted) {
                            onScheduleRegistedClicked(dto, fandomInfoBaseDTO);
                        }
                        mDrawerLayout.closeDrawers();
                    }
                }
            }
        });
        nbPushedMsg.listView.setMode(Mode.PULL_FROM_START);

        nbPushedMsg.listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                    clearListToZero(nbPushedMsg);
                }
                startRefresh(nbPushedMsg);
            }
        });

        if (nbPushedMsg.adapter == null) {
            nbPushedMsg.adapter = new AdapNewsList(this, nbPushedMsg);
        }
        nbPushedMsg.listView.setAdapter(nbPushedMsg.adapter);
        startRefresh(nbPushedMsg);
    }

    /**
     * Asks the server for notes newer than the sendTime of the first loaded note. The fixed early
     * timestamp is used when no note has been loaded yet.
     */
    private void checkUnpushedNote() {
        String lastTime = "2000-01-01 00:00:00.0";
        if (nbNote.adapter.getCount() > 0) {
            NoteDTO dto = (NoteDTO) nbNote.adapter.getItem(0);
            lastTime = dto.sendTime;
        }
        String url = InitUrlHelper.getUnpushedNote(lastTime);
        // The bundle is built with vGnb and lvGnbAdapter as they are at call time; during
        // initForNoteBundle those are still null because initGnbViews runs afterwards.
        RequestBundle<NoteDTO> requestBundle = new RequestBundle<NoteDTO>(this, vGnb, lvGnbAdapter);

        RequestArrayData.get().request(
                url, requestBundle, false, new RequestArrayDataListener<NoteDTO>() {

                    @Override
                    public void OnDownloadSuccess(RequestBundle<NoteDTO> requestBundle,
                                                  ArrayList<NoteDTO> arrTemp,
                                                  Object additionalDataFromParsing) {
                        ArrayList<NoteDTO> additionalList = new ArrayList<NoteDTO>();

                        // Notes from partners on the deny list are dropped. The rest are stored,
                        // then counts and the note list are refreshed; when nothing remains,
                        // nothing is refreshed.
                        for (NoteDTO noteDTO : arrTemp) {
                            if (DBHandler.getInstance().isDenyUser(noteDTO.getPartnerID()) == false) {
                                additionalList.add(noteDTO);
                            }
                        }
                        if (additionalList != null && additionalList.size() > 0) {
                            for (NoteDTO noteDTO : additionalList) {
                                DBHandler.getInstance().insertNote(noteDTO);
                            }
                            refreshAllNewsCount();
                            refreshBundle(nbNote);
                        }
                    }

                    @Override
                    public Object OnParseData(ArrayList<NoteDTO> arrTemp, String rawJson) {
                        // Fills arrTemp from the noteList array. A missing or mistyped key ends
                        // parsing at that note, while notes parsed before it stay in the list. The
                        // return value is always null, so no additional data reaches
                        // OnDownloadSuccess.
                        try {
                            JSONObject obj = new JSONObject(rawJson);
                            if (!obj.isNull("noteList")) {
                                JSONArray jArray = obj.getJSONArray("noteList");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject noteJson = jArray.getJSONObject(i);
                                    NoteDTO noteDTO = new NoteDTO();
                                    noteDTO.noteID = noteJson.getInt("noteID");
                                    noteDTO.artistID = noteJson.getString("artistID");
                                    noteDTO.senderDBID = noteJson.getInt("senderDBID");
                                    noteDTO.receiverDBID = noteJson.getInt("receiverDBID");
                                    noteDTO.senderName = noteJson.getString("senderName");
                                    noteDTO.receiverName = noteJson.getString("receiverName");
                                    noteDTO.senderImgUrl = noteJson.getString("senderImgUrl");
                                    noteDTO.receiverImgUrl = noteJson.getString("receiverImgUrl");
                                    noteDTO.content = noteJson.getString("content");
                                    noteDTO.sendTime = noteJson.getString("sendTime");
                                    noteDTO.status = noteJson.getInt("status");
                                    arrTemp.add(noteDTO);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("parsingJson_getNoteList 에러 : " + e);
                        }
                        return null;
                    }

                }
        );

    }

    /**
     * Empties the adapter and resets paging, so the next startRefresh reads from offset 0. It also
     * clears isNeedRefresh and isEndOfList.
     */
    private void clearListToZero(NewsListBundle bundle) {
        bundle.isAutoRefreshing = false;
        if (bundle.adapter != null)
            bundle.adapter.clear();
        bundle.iStartPos = 0;
        bundle.isNeedRefresh = false;
        bundle.isEndOfList = false;
    }

    /**
     * Returns null only if currNewsType were outside both enum values; callers dereference the
     * result directly.
     */
    private NewsListBundle getCurrBundle() {
        NewsListBundle bundle = null;
        switch (currNewsType) {
            case Alarm:
                bundle = nbPushedMsg;
                break;
            case Note:
                bundle = nbNote;
                break;
        }
        return bundle;
    }

    /**
     * Only switches the tab selection and which list is visible; neither list is reloaded.
     */
    private void setNewsTypeSelected(NewsType newsType) {
        currNewsType = newsType;
        switch (newsType) {
            case Alarm:
                butAlarmList.setSelected(true);
                butWhisperList.setSelected(false);
                nbPushedMsg.listView.setVisibility(View.VISIBLE);
                nbNote.listView.setVisibility(View.GONE);
                break;

            case Note:
                butAlarmList.setSelected(false);
                butWhisperList.setSelected(true);
                nbPushedMsg.listView.setVisibility(View.GONE);
                nbNote.listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads the next page from the database at once and appends it, then posts the UI update.
     * Example: the first call reads offset 0 and moves iStartPos to PAGE_SIZE, and the next call
     * reads the following page.
     */
    protected void startRefresh(final NewsListBundle bundle) {
        if (bundle.listView != null && bundle.adapter != null) {
            bundle.isAutoRefreshing = true;
            bundle.isNeedRefresh = false;
            bundle.adapter.addAll(getNewsList(this, bundle));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bundle.adapter.notifyDataSetChanged();
                    bundle.listView.onRefreshComplete();

                    // 새로고침 모드와 나타나는 텍스트 처리.
                    if (bundle.adapter.getCount() == 0 || bundle.isEndOfList)
                        bundle.listView.setMode(Mode.PULL_FROM_START);
                    else
                        bundle.listView.setMode(Mode.BOTH);

                    // Loading a page clears the arrived marker, so tvNewsArrived must already be
                    // bound for every bundle refreshed here.
                    bundle.tvNewsArrived.setVisibility(View.INVISIBLE);
                    bundle.isAutoRefreshing = false;

                    // If the widget still reports refreshing after onRefreshComplete, the same
                    // runnable is posted again every 500 ms until it stops.
                    if (bundle.listView.isRefreshing()) {
                        System.out.println("isRefreshing - retry onRefreshComplete");
                        handler.postDelayed(this, 500);
                    }
                }
            });
        }
    }

    /**
     * The offset moves forward by PAGE_SIZE even when a page is empty. An empty page is the only
     * thing that sets isEndOfList, so the end is found one load after the last rows.
     */
    private ArrayList<Object> getNewsList(Context context, NewsListBundle bundle) {
        ArrayList<Object> result = null;
        switch (bundle.newsType) {
            case Alarm:
                result = DBHandler.getInstance().getPushedAlarmList(bundle.iStartPos);
                bundle.iStartPos += DBHandler.PAGE_SIZE;
                if (result.size() == 0)
                    bundle.isEndOfList = true;
                break;

            case Note:
                result = DBHandler.getInstance().getNoteList(bundle.iStartPos);
                bundle.iStartPos += DBHandler.PAGE_SIZE;
                if (result.size() == 0)
                    bundle.isEndOfList = true;
                break;
        }

        return result;
    }

    /**
     * Inflates the drawer header without a parent and keeps references to its views.
     * refreshUserProfile and setLoginViewVisibility later update those views.
     */
    private View initUserView() {
        View v = getLayoutInflater().inflate(R.layout.listitem_gnb_header, null, false);
        ivGnbHeaderBg = (ImageView) v.findViewById(R.id.ivGnbHeaderBg);
        butLogin = (FrameLayout) v.findViewById(R.id.butLogin);
        butLogin.setBackgroundResource(R.drawable.fg_gnb_pf_area);
        tvLogin = (TextView) v.findViewById(R.id.tvLogin);
        tvLoginGuide = (TextView) v.findViewById(R.id.tvLoginGuide);
        ivUser = (ImageView) v.findViewById(R.id.ivUser);
        tvUserName = (TextView) v.findViewById(R.id.tvUserName);

        butLogin.setOnClickListener(userViewListener);

        return v;
    }

    /**
     * Header clicks act on the login state: FAILED retries and shows the signing-in text, LOGINED
     * opens the user page, INVALID and LOGOUT open the login screen. LOGING has no case, and the
     * button is made unclickable in that state anyway.
     */
    View.OnClickListener userViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.butLogin) {
                switch (MainUserCtrl.getInstance().loginState) {
                    case FAILED:
                        tvLogin.setText(R.string.loging);
                        tvLoginGuide.setText(R.string.loging);
                        MainUserCtrl.getInstance().retryLogin(FandomGnbActivity.this);
                        break;

                    case LOGINED:
                        UserPageBaseActivity.startUserPage(FandomGnbActivity.this);
                        break;

                    case INVALID:
                    case LOGOUT:
                        LoginActivity.startActivity(FandomGnbActivity.this);
                        break;
                }
            }
        }
    };

    /**
     * Does nothing before the header exists. LOGINED shows the name and avatar, FAILED offers a
     * retry, and LOGING disables the button. Every other state shows the login prompt with its
     * HTML description.
     */
    private void refreshUserProfile() {
        if (butLogin != null) {
            butLogin.setClickable(true);
            if (MainUserCtrl.getInstance().loginState == LoginState.LOGINED) {
                ivGnbHeaderBg.setVisibility(View.VISIBLE);
                setLoginViewVisibility(true);
                tvLoginGuide.setVisibility(View.GONE);
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(MainUserCtrl.getInstance().userInfo.name);
                refreshUserProfileImage();
            } else if (MainUserCtrl.getInstance().loginState == LoginState.FAILED) {
                setLoginViewVisibility(false);
                tvLogin.setText(R.string.tryAgain);
                tvLoginGuide.setText(R.string.tryAgain);
            } else {
                // The blurred header background is hidden only on LOGOUT; FAILED and LOGING keep
                // whatever image was there.
                if (MainUserCtrl.getInstance().loginState == LoginState.LOGOUT)
                    ivGnbHeaderBg.setVisibility(View.GONE);
                setLoginViewVisibility(false);
                if (MainUserCtrl.getInstance().loginState == LoginState.LOGING) {
                    butLogin.setClickable(false);
                    tvLogin.setText(R.string.loging);
                    tvLoginGuide.setText(R.string.loging);
                } else {
                    tvLogin.setText(R.string.login);
                    tvLoginGuide.setText(Html.fromHtml(getString(R.string.loginDesc_html)));
                }
            }
        }
    }

    /**
     * Switches the profile area between the signed-in look (name shown, login texts hidden) and
     * the signed-out look (placeholder avatar, login texts shown).
     */
    private void setLoginViewVisibility(boolean isShowLoginView) {
        if (isShowLoginView) {
            butLogin.setForeground(getResources().getDrawable(R.drawable.fg_gnb_pf));
            tvLogin.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            tvLoginGuide.setVisibility(View.GONE);
        } else {
            butLogin.setForeground(getResources().getDrawable(R.drawable.fg_gnb_pf_logout));
            ivUser.setImageResource(R.drawable.white_c_shape);
            tvLogin.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            tvLoginGuide.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUserProfileImage() {
        if (ivUser != null) {
            butLogin.setForeground(getResources().getDrawable(R.drawable.fg_gnb_pf));
            setUserImage();
        }
    }

    /**
     * Loads the avatar into ivUser. Once that succeeds, the same URL is loaded again with a blur
     * transformation into the header background. Both loads are skipped when the activity is
     * destroyed, since Glide rejects a destroyed activity. Returning false lets Glide set the
     * image as usual.
     */
    private void setUserImage() {
        final String url = LocalUtil.getFullProfileImgPath(MainUserCtrl.getInstance().userInfo.imgUrl, LocalUtil.Size.Medium);

        if (!ActivityUtil.isDestroyed(this)) {

            GlideHelper.get(this, url)
                    .placeholder(R.drawable.icon_profile_img_empty)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (!ActivityUtil.isDestroyed(FandomGnbActivity.this)) {
                                Glide.with(FandomGnbActivity.this)
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .transform(new BlurTransformation(FandomGnbActivity.this))
                                        .into(ivGnbHeaderBg);
                            }
                            return false;
                        }
                    })
                    .into(ivUser);
        }
    }

    private AdapterView.OnItemClickListener getGnbClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header rows from the clicked position. Example: with one header,
                // position 3 maps to entry 2. A click on the header itself is ignored here because
                // butLogin has its own listener.
                int headerCount = lvGnb.getHeaderViewsCount();
                if (position >= headerCount) {
                    int itemPos = position - headerCount;
                    if (itemPos >= 0 && itemPos < lvGnbAdapter.getCount()) {
                        GnbItem item = lvGnbAdapter.getItem(itemPos);
                        if (item != null && item != currGnbItem)
                            onGnbItemClicked(item);
                        mDrawerLayout.closeDrawers();
                    }

                }
            }
        };
    }

    /**
     * Called with the chosen navigation entry when it differs from currGnbItem; the drawers are
     * closed right after it returns.
     */
    public abstract void onGnbItemClicked(GnbItem item);

    /**
     * Called for a board-comment alarm, with the parent message looked up by the alarm's
     * targetIndex.
     */
    public abstract void onBoardCommentClicked(MessageDTO parentMsg, PushedAlarmDTO dto, FandomInfoBaseDTO fandomInfoBaseDTO);

    public abstract void onScheduleRegistedClicked(PushedAlarmDTO dto, FandomInfoBaseDTO fandomInfoBaseDTO);

    /**
     * The home button is always consumed here. Whether it acts as a drawer toggle depends on the
     * toggle's indicator state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            onShowGnbClicked(mDrawerToggle != null && mDrawerToggle.isDrawerIndicatorEnabled());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * If the news drawer is open, it is closed and, for the menu indicator, the navigation drawer
     * is opened instead. With no drawer open, the home button opens the navigation drawer only on
     * a top screen without back stack entries; otherwise it acts as back.
     */
    protected void onShowGnbClicked(boolean isGnb) {
        if (isOpenDrawers()) {
            if (mDrawerLayout.isDrawerOpen(vPushedNewsRoot)) {
                mDrawerLayout.closeDrawer(vPushedNewsRoot);
                if (isGnb)
                    mDrawerLayout.openDrawer(vGnb);
            }
            if (mDrawerLayout.isDrawerOpen(vGnb))
                mDrawerLayout.closeDrawer(vGnb);
        } else {
            if (!isGnb) {
                onBackPressed();
            } else if (isShowIndicator()) {
                mDrawerLayout.openDrawer(vGnb);
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * False whenever either drawer view is missing, so screens without drawers treat the home
     * button as back.
     */
    private boolean isOpenDrawers() {
        return mDrawerLayout != null
                && vPushedNewsRoot != null
                && vGnb != null
                && (mDrawerLayout.isDrawerOpen(vPushedNewsRoot) || mDrawerLayout.isDrawerOpen(vGnb));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle's indicator is synced here, after the activity's state has been restored.
        if (mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Runs at setup and on every back stack change. It unlocks the drawers, enables the toggle
     * indicator only on a top screen with an empty back stack, and swaps the custom home image
     * between the menu icon and the back arrow.
     */
    private void setActionBarArrowDependingOnFragmentsBackStack() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (mDrawerToggle != null)
            mDrawerToggle.setDrawerIndicatorEnabled(isShowIndicator());
        if (gnbViewID != 0) {
            ImageView v = (ImageView) findViewById(gnbViewID);
            if (v != null) {
                if (isShowIndicator()) {
                    v.setImageResource(R.drawable.ab_gnb);
                } else {
                    v.setImageResource(R.drawable.ab_back);
                }
            }
        }
    }

    /**
     * True only for a top screen whose fragment back stack is empty; every other screen shows a
     * back arrow.
     */
    private boolean isShowIndicator() {
        boolean isShowIndicator = false;
        if (isTop) {
            if (!hasBackStackFragment())
                isShowIndicator = true;
            else
                isShowIndicator = false;
        }
        return isShowIndicator;
    }

    /**
     * Posted, so it reads the checks after pending row updates have been applied. The select-all
     * button is selected only when every row of the current list is checked, and an empty list
     * leaves it unchanged.
     */
    public void checkSelectAll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isAll = true;
                List<Object> list = getCurrBundle().adapter.getList();

                if (list != null && list.size() > 0 && list.get(0) instanceof PushedAlarmDTO) {
                    for (Object item : list) {
                        PushedAlarmDTO alarmDTO = (PushedAlarmDTO) item;
                        if (!alarmDTO.isDeleteCheck) {
                            isAll = false;
                            break;
                        }
                    }
                } else if (list != null && list.size() > 0 && list.get(0) instanceof NoteDTO) {
                    for (Object item : list) {
                        NoteDTO noteDTO = (NoteDTO) item;
                        if (!noteDTO.isDelete) {
                            isAll = false;
                            break;
                        }
                    }
                } else if (list == null || list.size() == 0) {
                    return;
                }
                isAllSelected = isAll;
                butSelectAllForDelete.setSelected(isAll);
            }
        });
    }

    /**
     * Lets code that only holds a Context refresh the unread counts of the screen currently
     * registered in the application; it does nothing when no screen is registered.
     */
    public static void refreshBundleIfFandomGnbActivity(Context context) {
        FandomGnbActivity gnbActivity = ((FandomBaseApplication) context.getApplicationContext()).getCurrentGnbActivity();
        if (gnbActivity != null) {
            gnbActivity.refreshAllNewsCount();
        }
    }

    class OnNewsTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int buttonID = v.getId();
            if (buttonID == R.id.butAlarmList) {
                setNewsTypeSelected(NewsType.Alarm);
            } else if (buttonID == R.id.butWhisperList) {
                setNewsTypeSelected(NewsType.Note);
            }
        }
    }

    /**
     * Guards the first selection callback of spPushedAlarmMore; initPushedNews resets it to false
     * before attaching the listener.
     */
    private boolean isInitPushedAlarmSp;

    /**
     * On a top screen, back is ignored while the current fragment refuses it. On the first
     * fragment, the activity goes back only when FinishHelper.onBackPressed returns true, and
     * finish is the fallback if that throws. Any other fragment, or a screen that is not top, goes
     * back normally.
     */
    protected void onBackPressedInTop(boolean isTop) {
        if (isTop) {
            if (currStepFragment == null || currStepFragment.allowBackPressed()) {
                if (firstFragment == currStepFragment) {
                    if (FinishHelper.onBackPressed(FandomGnbActivity.this)) {
                        try {
                            super.onBackPressed();
                        } catch (Exception e) {
                            finish();
                        }
                    }
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

}
