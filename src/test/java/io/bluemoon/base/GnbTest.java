/*
 * Tests the drawer-based main screen: the top star screen the launcher opens, the menu list, the
 * sign-in header in each login state, the news drawer with its paging, delete mode and read-all,
 * the note drawer, and the alarm badge. Helpers click a menu item by its adapter position, read
 * text from the header row or the content view, pick a more-menu row by string id, and insert
 * pushed alarms into the local database. Alarms must be inserted before top() opens the screen, or
 * refreshed afterwards, for the screen to show them. Tests annotated with ShadowPlayServices run
 * as if Play services were present; the others run without them.
 */
package io.bluemoon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bluemoon.activity.login.LoginActivity;
import com.bluemoon.activity.login.LoginState;
import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.widget.NDSpinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.bluemoon.ServerTestBase;
import io.bluemoon.activity.eachStar.EachStarActivity;
import io.bluemoon.activity.schedule.ScheduleListActivity;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.db.dto.UserPageInfoDTO;
import io.bluemoon.utils.CommonUtil;

public class GnbTest extends ServerTestBase {

    private static void clickGnb(FandomGnbActivity a, GnbItem item) {
        // The adapter index plus the header count gives the ListView position, because list
        // positions count headers first. The unadjusted index is passed as the id.
        int i = a.lvGnbAdapter.arrGnbItems.indexOf(item);
        a.lvGnb.performItemClick(null, i + a.lvGnb.getHeaderViewsCount(), i);
        drain();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** a text of the drawer's sign-in header, the first row of its menu */
    private static String header(FandomGnbActivity a, int id) {
        // Builds row 0 fresh from the adapter instead of reading a laid-out child, so it always
        // reflects the current sign-in state.
        View header = a.lvGnb.getAdapter().getView(0, null, a.lvGnb);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    private static String content(Activity a) {
        // Casts the first child of the content frame to a TextView. This works only for screens
        // whose root is a single TextView, such as the settings and notes screens opened here.
        return ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** chooses the news drawer's more-menu row with that string id */
    private static void more(Activity a, int strId) {
        // The spinner's item ids are string resource ids. The loop selects the row whose id
        // matches strId, and if none matches the selection stays as it was.
        NDSpinner sp = (NDSpinner) a.findViewById(R.id.spPushedAlarmMore);
        for (int i = 0; i < sp.getAdapter().getCount(); i++)
            if (sp.getAdapter().getItemId(i) == strId)
                sp.setSelection(i);
        drain();
    }

    private static PushedAlarmDTO alarm(long target, PushedAlarmDTO.PushedAlarmCategory category) {
        PushedAlarmDTO dto = new PushedAlarmDTO();
        dto.targetIndex = target;
        dto.category = category;
        // The message text is built from the target, so every alarm has distinct text.
        dto.message = "alarm " + target;
        DBHandler.getInstance().insertPushedAlarm(dto);
        return dto;
    }

    @Test
    public void launcherOpensTheTopStarScreenOfTheOwnFandomWithItsDrawer() {
        // The launcher screen must be the top screen of the fandom with artist ID "342405". Its
        // menu must start with Schedule and end with Setting.
        EachStarActivity star = top();
        assertTrue(star.isTop);
        assertEquals("342405", star.getArtistID());
        assertNotNull(star.findViewById(R.id.drawer_layout));
        assertNotNull(star.findViewById(R.id.vPushedNews));
        assertEquals(GnbItem.Schedule, star.lvGnbAdapter.getItem(0));
        assertEquals(GnbItem.Setting, star.lvGnbAdapter.getItem(star.lvGnbAdapter.getCount() - 1));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        EachStarActivity star = top();
        clickGnb(star, GnbItem.Schedule);
        // Schedule is checked by the intent action it starts, Setting by the text of the screen it
        // opens, and ShareFandom by its chooser intent.
        assertEquals("fandom.intent.action.exoFandom.ScheduleListActivity", shadowOf(star).getNextStartedActivity().getAction());
        clickGnb(star, GnbItem.Setting);
        assertEquals("Settings", content(next(star)));
        clickGnb(star, GnbItem.ShareFandom);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(star).getNextStartedActivity().getAction());
    }

    @Test
    public void signedOutHeaderOpensSignInAndPollsUntilSignedIn() {
        EachStarActivity star = top();
        assertEquals(star.getString(R.string.login), text(star, R.id.tvLogin));
        star.findViewById(R.id.butLogin).performClick();
        LoginActivity login = next(star);
        // The login form's first child is the name field and its second is the submit control.
        // After submitting, the state is LOGING until the handler message is delivered and
        // drained.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Moon");
        form.getChildAt(1).performClick();
        assertEquals(LoginState.LOGING, MainUserCtrl.getInstance().loginState);
        ((FandomGnbActivity) star).loginHandler.sendEmptyMessage(2000);
        drain();
        assertTrue(login.isFinishing());
        assertEquals("Moon", header(star, R.id.tvUserName));

        // Once signed in, the same button opens the user's own page, carrying userIndex 2 in the
        // parcelled UserPageInfoDTO.
        star.findViewById(R.id.butLogin).performClick();
        Intent page = shadowOf(star).getNextStartedActivity();
        assertEquals("fandom.intent.action.exoFandom.UserPageActivity", page.getAction());
        assertEquals(2, ((UserPageInfoDTO) page.getParcelableExtra(UserPageInfoDTO.NAME)).userIndex);
    }

    @Test
    public void failedSignInRetriesAndARefusedOneAsksToSignIn() throws Exception {
        CommonUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "LoginName", "Sun");
        // With a stored login name and the server stopped, autoLogin ends in FAILED, and
        // refreshGnb then shows the try-again text.
        server.stop();
        EachStarActivity star = top();
        MainUserCtrl.getInstance().autoLogin(star);
        drain();
        assertEquals(LoginState.FAILED, MainUserCtrl.getInstance().loginState);
        star.refreshGnb();
        assertEquals(star.getString(R.string.tryAgain), text(star, R.id.tvLogin));

        startServer();
        star.findViewById(R.id.butLogin).performClick();
        // After the server restarts, a click shows the logging-in text at once and LOGINED only
        // after drain().
        assertEquals(star.getString(R.string.loging), text(star, R.id.tvLogin));
        drain();
        assertEquals(LoginState.LOGINED, MainUserCtrl.getInstance().loginState);
        assertEquals("Sun", header(star, R.id.tvUserName));

        // An unknown stored name ends in INVALID. The button then opens LoginActivity instead of
        // retrying.
        CommonUtil.setSharedPreferences(star, "LoginName", "Nobody");
        MainUserCtrl.getInstance().autoLogin(star);
        drain();
        assertEquals(LoginState.INVALID, MainUserCtrl.getInstance().loginState);
        star.findViewById(R.id.butLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsDrawerPagesDeletesCheckedRowsAndReadsAll() {
        // Of 25 alarms, the drawer first shows 20 while the badge counts all 25. A pull from the
        // end loads the other 5.
        for (int i = 1; i <= 25; i++)
            alarm(i, PushedAlarmDTO.PushedAlarmCategory.BoardComment);
        EachStarActivity star = top();
        AdapNewsList alarms = star.nbPushedMsg.adapter;
        assertEquals(20, alarms.getCount());
        assertEquals("25", star.nbPushedMsg.tvNewsCount.getText().toString());
        pull(star.nbPushedMsg.listView, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals(25, alarms.getCount());

        more(star, R.string.delete);
        assertEquals(View.VISIBLE, star.findViewById(R.id.flTitleDeleteMode).getVisibility());
        // Rows are newest first, so row 0 is target 25 and row 2 is target 23. Deleting both
        // leaves 23 unread, with 24 and 22 as the first rows. A row built again from the adapter
        // stays selected, so the check state lives outside the row view.
        alarms.getView(0, null, star.nbPushedMsg.listView).findViewById(R.id.butCheck).performClick();
        alarms.getView(2, null, star.nbPushedMsg.listView).findViewById(R.id.butCheck).performClick();
        assertTrue(alarms.getView(0, null, star.nbPushedMsg.listView).findViewById(R.id.butCheck).isSelected());
        star.findViewById(R.id.butDeleteConfirm).performClick();
        drain();
        assertEquals(23, DBHandler.getInstance().getPushedAlarmUnReadCount());
        assertEquals(24L, ((PushedAlarmDTO) alarms.getItem(0)).targetIndex);
        assertEquals(22L, ((PushedAlarmDTO) alarms.getItem(1)).targetIndex);

        more(star, R.string.checkReadAllAlarm);
        assertEquals(0, DBHandler.getInstance().getPushedAlarmUnReadCount());
        // After read-all the count view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, star.nbPushedMsg.tvNewsCount.getVisibility());

        pull(star.nbPushedMsg.listView, PullToRefreshBase.Mode.PULL_FROM_END);
        // After the second pull, all 23 remaining rows are loaded. Select-all followed by confirm
        // empties both the adapter and the table.
        assertEquals(23, alarms.getCount());
        more(star, R.string.delete);
        star.findViewById(R.id.butSelectAllForDelete).performClick();
        star.findViewById(R.id.butDeleteConfirm).performClick();
        drain();
        assertEquals(0, alarms.getCount());
        assertTrue(DBHandler.getInstance().getPushedAlarmList(0).isEmpty());
    }

    @Test
    public void unpushedNotesOfDeniedUsersAreDroppedAndANoteOpensItsConversation() {
        signIn("Star");
        // Notes from denied user 3 are left out, so two remain and the badge shows 2. Position 1
        // with id 0 opens that note's conversation.
        DBHandler.getInstance().insertDenyUser(3);
        EachStarActivity star = top();
        assertEquals(2, star.nbNote.adapter.getCount());
        assertEquals("2", star.nbNote.tvNewsCount.getText().toString());

        star.nbNote.listView.getRefreshableView().performItemClick(null, 1, 0);
        assertEquals("Notes\nComet : [@Star] see you there", content(next(star)));
    }

    @Test
    public void alarmTapOpensTheCommentedMessageOrTheApprovedSchedule() throws Exception {
        // The board message at index 1 of the server state is stored locally first, so the comment
        // alarm with target 2 has a message to open.
        DBHandler.getInstance().insertBoardMessage(MessageDTO.parse(server.messageJson(server.state.getJSONArray("messages").getJSONObject(1), 0)));
        alarm(2, PushedAlarmDTO.PushedAlarmCategory.BoardComment);
        alarm(12, PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted);
        EachStarActivity star = top();
        // Position 2 with id 1 is the comment alarm and position 1 with id 0 is the schedule
        // alarm, which was inserted later and so is listed first. The eachStar detail fragment is
        // shown while the userpage class's static mMsgNum reads 2.
        star.nbPushedMsg.listView.getRefreshableView().performItemClick(null, 2, 1);
        drain();
        assertNotNull(star.getFragment(io.bluemoon.activity.eachStar.Fm_MessageDetail.class));
        assertEquals(2, io.bluemoon.activity.userpage.Fm_MessageDetail.mMsgNum);

        star.nbPushedMsg.listView.getRefreshableView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(star).getNextStartedActivity();
        assertEquals(ScheduleListActivity.class.getName(), intent.getComponent().getClassName());
        // The schedule alarm starts ScheduleListActivity with its target as pageIndex, here 12.
        assertEquals(12, intent.getIntExtra("pageIndex", 0));
    }

    @Test
    public void newsBadgeCountsUpTo99ThenShowsN() {
        for (int i = 1; i <= 99; i++)
            alarm(i, PushedAlarmDTO.PushedAlarmCategory.BoardComment);
        EachStarActivity star = top();
        // The badge shows 99 for 99 alarms and N once the hundredth arrives and
        // refreshBundleIfFandomGnbActivity runs. The drawer count still shows the full 100.
        assertEquals("99", text(star, R.id.tvAlarm));
        alarm(100, PushedAlarmDTO.PushedAlarmCategory.BoardComment);
        FandomGnbActivity.refreshBundleIfFandomGnbActivity(star);
        drain();
        assertEquals("N", text(star, R.id.tvAlarm));
        assertEquals("100", star.nbPushedMsg.tvNewsCount.getText().toString());
        assertEquals(View.VISIBLE, star.nbPushedMsg.tvNewsArrived.getVisibility());
    }

    @Test
    @Config(shadows = ShadowPlayServices.class)
    public void withPlayServicesTheTopScreenRegistersOffersTheUpdateAndShowsTheNotice() {
        EachStarActivity star = top();
        // With Play services present, the top screen shows the notice fragment and the default
        // dialog and stores a non-empty GcmRegID preference.
        assertNotNull(star.getSupportFragmentManager().findFragmentByTag("Interstital_Notice"));
        assertNotNull(star.getSupportFragmentManager().findFragmentByTag("Fm_Dlg_Default"));
        assertFalse(CommonUtil.getSharedPreferences(star, "GcmRegID", "").isEmpty());
    }

    @Test
    @Config(shadows = ShadowPlayServices.class)
    public void noticeOutsideItsWindowIsNotShown() throws Exception {
        // A window starting one day ahead, and one that ran from three days ago to one day ago,
        // both leave the notice out.
        server.state.getJSONObject("notice").put("startDays", 1);
        assertNull(ServerTestBase.<EachStarActivity>top().getSupportFragmentManager().findFragmentByTag("Interstital_Notice"));
        server.state.getJSONObject("notice").put("startDays", -3).put("endDays", -1);
        assertNull(ServerTestBase.<EachStarActivity>top().getSupportFragmentManager().findFragmentByTag("Interstital_Notice"));
    }

    @Test
    public void withoutPlayServicesGooglesDialogShowsAndNothingElseStarts() {
        top();
        // Without Play services a dialog appears and no notice or version request is made. Each
        // failing request string is the assertion message.
        assertNotNull(ShadowDialog.getLatestDialog());
        for (String r : server.requests)
            assertFalse(r, r.startsWith("notice") || r.startsWith("version"));
    }
}
