/*
 * Robolectric tests for the schedule list screen, run against the server whose state holds the
 * schedules array. Calendar cells are strings of the day number followed by one title per line, so
 * the helpers find a cell by its first line. They also tap a dialog's list rows by fragment tag,
 * open the day-10 concert and write a schedule on day 12. Tests that change server.state do so
 * before the launch or action that should read it. Static fields such as the chosen language code
 * carry over between launches.
 */
package io.bluemoon.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import io.bluemoon.ServerTestBase;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.helper.ShowDayScheduleHelper;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.LanguageType;

public class ScheduleTest extends ServerTestBase {

    /**
     * Intent action that opens the schedule list screen; relaunched intents and new intents reuse
     * it.
     */
    static final String ACTION = "fandom.intent.action.exoFandom.ScheduleListActivity";

    /**
     * The shown month page is the pager child tagged with the last pager position, so the lookup
     * follows whichever month is visible.
     */
    static GridView month(ScheduleListActivity a) {
        Fm_ScheduleCalendar c = (Fm_ScheduleCalendar) a.getFragment(Fm_ScheduleCalendar.class);
        return (GridView) c.vpCalendar.findViewWithTag(c.lastVpPos);
    }

    /**
     * Linear scan comparing each item's first line with the day, e.g. "10\nWorld tour
     * concert\nMusic show" matches day 10.
     */
    static int at(GridView g, int day) {
        int i = 0;
        while (!((String) g.getItemAtPosition(i)).split("\n")[0].equals(String.valueOf(day)))
            i++;
        return i;
    }

    static String cell(ScheduleListActivity a, int day) {
        return (String) month(a).getItemAtPosition(at(month(a), day));
    }

    /** taps the row of the dialog shown under tag */
    static void tap(ScheduleListActivity a, String tag, int row) {
        // Draining first lets the dialog fragment attach its view before the list is looked up.
        drain();
        ListView lv = (ListView) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lvBody);
        // The row view is built from the adapter, so the click works whether or not the list has
        // laid out its rows.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
        drain();
    }

    /** opens the calendar's day 10 and its first schedule, the concert */
    static Fm_DaySchedule openConcert(ScheduleListActivity a) {
        month(a).performItemClick(null, at(month(a), 10), 0);
        tap(a, "Dlg_DaySchedule", 0);
        return (Fm_DaySchedule) a.getFragment(Fm_DaySchedule.class);
    }

    @Test
    public void monthDayAndScheduleShowMessageAndAddAppearAfterReload() {
        signIn("Moon");
        ScheduleListActivity a = launch(new Intent(ACTION));
        // Day 10 carries two schedules, while days 20 and 15 show only their number.
        assertEquals("10\nWorld tour concert\nMusic show", cell(a, 10));
        assertEquals("20", cell(a, 20));
        assertEquals("15", cell(a, 15));

        Fm_DaySchedule day = openConcert(a);
        assertEquals("World tour concert", day.tvTitle.getText().toString());
        // The concert starts with one message; posting through the shared comment field adds a
        // second, shown as "writer : text" and counted in the header.
        assertEquals(1, day.messages.getCount());
        a.etComment.setText("Great");
        a.butInput.performClick();
        drain();
        assertEquals("2 messages", day.tvCount.getText().toString());
        assertEquals("Moon : Great", day.messages.getItem(1));

        // Going back closes the day page, and the new schedule then shows on day 12 after the
        // calendar reloads.
        a.onBackPressed();
        drain();
        add(a, "Showcase");
        assertEquals("12\nShowcase", cell(a, 12));
    }

    /** writes a schedule on day 12 from the menu */
    static void add(ScheduleListActivity a, String title) {
        shadowOf(a).clickMenuItem(R.id.mScheduleWrite);
        drain();
        Fm_DayScheduleInput input = (Fm_DayScheduleInput) a.getFragment(Fm_DayScheduleInput.class);
        input.etTitle.setText(title);
        // Current year and month with day 12 at 18:00, so the schedule falls in the month the
        // calendar shows; start and end are the same instant.
        String date = new SimpleDateFormat("yyyy.MM.").format(Calendar.getInstance().getTime()) + "12 18:00";
        input.etStart.setText(date);
        input.etEnd.setText(date);
        input.getView().findViewById(R.id.butConfirm).performClick();
        drain();
    }

    @Test
    public void pickModeReturnsTheShownSchedule() {
        // In select mode the select view appears on the opened page, and tapping it returns
        // RESULT_OK with the shown schedule, whose pageIndex is 1.
        ScheduleListActivity a = launch(new Intent(ACTION).putExtra("isSelectMode", true));
        openConcert(a);
        assertEquals(View.VISIBLE, a.vScheduleSelect.getVisibility());
        a.vScheduleSelect.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, ((ScheduleDTO) shadowOf(a).getResultIntent().getParcelableExtra(ScheduleDTO.CLASS_NAME)).pageIndex);
    }

    @Test
    public void newIntentClosesTheOpenDialogAndOpensItsPage() {
        ScheduleListActivity a = launch(new Intent(ACTION));
        // The more dialog is left open on purpose so the new intent has a dialog to close.
        openConcert(a).butMore.performClick();
        drain();
        a.onNewIntent(new Intent(ACTION).putExtra("pageIndex", 2));
        drain();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("Dlg_MoreForSchedule"));
        assertEquals("Music show", ((Fm_DaySchedule) a.getFragment(Fm_DaySchedule.class)).tvTitle.getText().toString());
    }

    @Test
    public void alarmBeforeAFutureStartIsSetAndItsNotificationOpensThePage() throws Exception {
        // Two hours ahead, so an alarm ten minutes before the start is still in the future when
        // set.
        long start = System.currentTimeMillis() + 7200000L;
        server.state.getJSONArray("schedules").getJSONObject(0).put("startTime", start);
        ScheduleListActivity a = launch(new Intent(ACTION).putExtra("pageIndex", 1));
        Fm_DaySchedule day = (Fm_DaySchedule) a.getFragment(Fm_DaySchedule.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));

        day.butMore.performClick();
        // Row 2 of the more dialog opens the alarm dialog; its row 3 leaves no alarm scheduled,
        // and row 0 schedules one at start minus 600000 ms.
        tap(a, "Dlg_MoreForSchedule", 2);
        tap(a, "Dlg_ScheduleRegiste", 3);
        assertNull(alarms.peekNextScheduledAlarm());

        day.butMore.performClick();
        tap(a, "Dlg_MoreForSchedule", 2);
        tap(a, "Dlg_ScheduleRegiste", 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(start - 600000L, alarm.triggerAtTime);

        // Firing the alarm posts notification 1981 titled with the schedule; its content intent
        // opens page 1 and clears the notification.
        alarm.operation.send();
        drain();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1981);
        assertEquals("World tour concert", shadowOf(n).getContentTitle().toString());
        a.finish();
        ScheduleListActivity opened = launch(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(1, ((Fm_DaySchedule) opened.getFragment(Fm_DaySchedule.class)).mScheduleDTO.pageIndex);
        assertNull(shadowOf(nm).getNotification(1981));
    }

    @Test
    public void pendingAddIsNotShownAndAnOutdatedEditIsRefused() throws Exception {
        signIn("Sun");
        ScheduleListActivity a = launch(new Intent(ACTION));
        add(a, "Meetup");
        // A schedule from Sun is not listed right away; the guide toast appears and day 12 keeps
        // only its number.
        assertEquals(a.getString(R.string.dayScheduleInputGuide), ShadowToast.getTextOfLatestToast());
        assertEquals("12", cell(a, 12));

        Fm_DaySchedule day = openConcert(a);
        day.butMore.performClick();
        tap(a, "Dlg_MoreForSchedule", 0);
        // Raising the server's revision makes the edit stale, so confirming is refused with the
        // already-edited message and the stored title stays unchanged.
        server.state.getJSONArray("schedules").getJSONObject(0).put("revision", 2);
        ((Fm_DayScheduleEdit) a.getFragment(Fm_DayScheduleEdit.class)).getView().findViewById(R.id.butConfirm).performClick();
        drain();
        assertEquals(a.getString(R.string.alreadyEdited),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("World tour concert", server.state.getJSONArray("schedules").getJSONObject(0).getString("title"));
    }

    @Test
    public void positionIsClampedToTheYears2000To2029() {
        ScheduleListActivity a = launch(new Intent(ACTION));
        // Position is (year-2000)*12 + (month-1), with year clamped to 2000..2029 and month to
        // 1..12; e.g. 201513 clamps month 13 to 12 and gives 15*12 + 11 = 191, 199905 becomes 2000
        // month 5 at 4, and unparseable input gives 0.
        String[] months = {"200001", "202912", "199905", "203512", "201513", "201500", "abc"};
        int[] positions = {0, 359, 4, 359, 191, 180, 0};
        for (int i = 0; i < months.length; i++)
            assertEquals(months[i], positions[i], a.convertCalendarToPosition(months[i]));
    }

    @Test
    public void allDayAndUnknownTimesCollapseToTheStartDayAtMidnight() {
        ScheduleListActivity a = launch(new Intent(ACTION));
        for (ScheduleDTO.TimeType type : ScheduleDTO.TimeType.values()) {
            ScheduleDTO dto = new ScheduleDTO();
            dto.timeType = type;
            dto.startTime = Calendar.getInstance();
            // Calendar months are zero-based, so 2 is March; every TimeType except Time moves both
            // ends to the start day at 0:00.
            dto.startTime.set(2026, 2, 10, 14, 30);
            dto.endTime = Calendar.getInstance();
            dto.endTime.set(2026, 2, 12, 18, 0);
            a.checkDateTime(dto);
            boolean collapsed = type != ScheduleDTO.TimeType.Time;
            assertEquals(collapsed ? "10 0:0 10 0:0" : "10 14:30 12 18:0", String.format("%d %d:%d %d %d:%d",
                    dto.startTime.get(Calendar.DAY_OF_MONTH), dto.startTime.get(Calendar.HOUR_OF_DAY), dto.startTime.get(Calendar.MINUTE),
                    dto.endTime.get(Calendar.DAY_OF_MONTH), dto.endTime.get(Calendar.HOUR_OF_DAY), dto.endTime.get(Calendar.MINUTE)));
        }
    }

    @Test
    public void aRowRecycledForAScheduleWithoutTimesShowsNoTime() {
        ScheduleListActivity a = launch(new Intent(ACTION));
        TextView tvTime = new TextView(a), tvWhen = new TextView(a);
        ScheduleDTO timed = new ScheduleDTO();
        // Both fields share one Calendar, and the same two text views are reused for a timed
        // schedule and then an empty one, so the second call has to clear what the first set.
        timed.startTime = timed.endTime = Calendar.getInstance();
        for (ScheduleDTO dto : new ScheduleDTO[]{timed, new ScheduleDTO()}) {
            ShowDayScheduleHelper.setContent(a, dto, new TextView(a), new TextView(a), tvTime, new TextView(a),
                    new TextView(a), new View(a), null, ShowDayScheduleHelper.MoreType.Gone, false);
            ShowDayScheduleHelper.setSimpleContent(a, dto, new TextView(a), new android.widget.ImageView(a), new TextView(a), tvWhen);
        }
        assertEquals(View.GONE, tvTime.getVisibility());
        assertEquals("", tvWhen.getText().toString());
    }

    @Test
    public void moreTypeFollowsRankAndWriter() {
        ScheduleListActivity a = launch(new Intent(ACTION));
        // Signed out, writer 2 gives Default; Star gets Manage_MyContent for writer 1 and Manager
        // for writer 2; Moon gets MyContent for writer 2 and Default for writer 1.
        assertEquals(ShowDayScheduleHelper.MoreType.Default, a.getMoreType(2));
        signIn("Star");
        assertEquals(ShowDayScheduleHelper.MoreType.Manage_MyContent, a.getMoreType(1));
        assertEquals(ShowDayScheduleHelper.MoreType.Manager, a.getMoreType(2));
        signIn("Moon");
        assertEquals(ShowDayScheduleHelper.MoreType.MyContent, a.getMoreType(2));
        assertEquals(ShowDayScheduleHelper.MoreType.Default, a.getMoreType(1));
    }

    @Test
    public void languageComesFromTheLocaleUnlessOneWasChosen() {
        // Locale qualifier and the expected static language code: Taiwan Chinese and French are
        // kept, Hong Kong Chinese and Spanish fall back to en.
        String[][] cases = {{"zh-rTW", "zh_TW"}, {"zh-rHK", "en"}, {"fr", "fr"}, {"es", "en"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            launch(new Intent(ACTION));
            assertEquals(c[1], ScheduleListBaseActivity.languageCode);
        }
        // A stored choice overrides the locale and also selects the matching entry in the action
        // bar's navigation.
        CommonUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "ScheduleLC", "ja");
        ScheduleListActivity a = launch(new Intent(ACTION));
        assertEquals("ja", ScheduleListBaseActivity.languageCode);
        assertEquals(LanguageType.JA.ordinal(), a.getSupportActionBar().getSelectedNavigationIndex());
    }
}
