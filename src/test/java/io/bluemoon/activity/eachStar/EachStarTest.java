/*
 * Robolectric tests for the per-artist star screen, run against the server whose JSON state and
 * request log the base class exposes. Each test launches the screen through an intent action built
 * from the shared prefix. It then reads the board adapters' message IDs, clicks views, drains
 * pending work and checks the started activities, dialogs and server state. slotsAt replaces the
 * JVM default time zone, and restoreZone puts back the zone captured when the test instance was
 * built, so later tests do not run shifted.
 */
package io.bluemoon.activity.eachStar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.bluemoon.ServerTestBase;
import io.bluemoon.activities.AddMessageActivity;
import io.bluemoon.activities.YoutubeVideoActivity;
import io.bluemoon.activity.startime.StarTimeResultActivity;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.StarTimeDTO;
import io.bluemoon.values.POST_FILTER;

public class EachStarTest extends ServerTestBase {

    /**
     * Prefix of every intent action here; it is joined with an activity's simple name both to
     * launch and to compare against getAction of started intents.
     */
    private static final String A = "fandom.intent.action.exoFandom.";
    /**
     * Captured per test instance because JUnit builds a new instance for each test, so it holds
     * the zone from before slotsAt ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs after every test, including failing ones, so a zone set by slotsAt never leaks into the
     * next test.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The extras are copied into an intent whose action names the star screen, so one Bundle can
     * be changed and reused for several launches.
     */
    private static EachStarActivity open(Bundle extras) {
        return launch(new Intent(A + "EachStarActivity").putExtras(extras));
    }

    /**
     * Walks the board's body list for the filter in display order, so the result shows both
     * membership and order, e.g. newest first 8..1 for All.
     */
    private static List<Long> ids(EachStarActivity a, POST_FILTER filter) {
        List<Long> ids = new ArrayList<>();
        for (MessageDTO m : a.fm_EachStarMain.vpMainAdapter.mpTimeLine.get(filter).lvMainAdapter.arrBody)
            ids.add(m.messageID);
        return ids;
    }

    /**
     * Always builds a slot for artist "342405" at the given instant, read in the current default
     * zone because Calendar.getInstance uses it.
     */
    private static StarTimeDTO slot(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new StarTimeDTO("342405", 1, 1, "Star time", c);
    }

    private static String text(TextView tv) {
        return tv.getText().toString();
    }

    @Test
    public void topScreenListsBoardsSelectsStarSNSFoldsStripCountsAVisitADay() {
        EachStarActivity star = top();
        assertEquals(star.getFandomName(), text(star.tvTitle));
        // All lists every seeded message by descending ID, while StarSNS keeps only messages 4 and
        // 1.
        assertEquals(Arrays.asList(8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L), ids(star, POST_FILTER.All));
        assertEquals(Arrays.asList(4L, 1L), ids(star, POST_FILTER.StarSNS));

        // A new intent flagged isStarSNS must move the pager to the StarSNS tab without
        // relaunching.
        star.onNewIntent(new Intent().putExtra("isStarSNS", true));
        drain();
        assertEquals(TabType.TimeLine_StarSNS.ordinal(), star.fm_EachStarMain.vpMain.getCurrentItem());

        star.fm_EachStarMain.setCurrTabType(TabType.Contents);
        drain();
        // The Contents list is found among attached fragments; the click's id argument carries the
        // videoList string resource, which selects the video screen.
        for (Fragment f : star.getSupportFragmentManager().getFragments())
            if (f instanceof Fm_EachStarMain.Contents)
                ((Fm_EachStarMain.Contents) f).getListView().performItemClick(null, 0, R.string.videoList);
        assertEquals(YoutubeVideoActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());
        // Returns to the StarSNS tab so the subtitle checked below names a board tab.
        star.fm_EachStarMain.setCurrTabType(TabType.TimeLine_StarSNS);

        // The toggle folds the tab strip, leaving its first child invisible, and the subtitle then
        // names the current tab, following the pager when it moves to item 0.
        star.butShowTabToggle.performClick();
        drain();
        assertEquals(View.INVISIBLE, star.fm_EachStarMain.tsView.getChildAt(0).getVisibility());
        assertEquals("Star SNS", text(star.tvSubTitle));
        star.fm_EachStarMain.vpMain.setCurrentItem(0);
        assertEquals("All", text(star.tvSubTitle));

        // A second launch starts with the strip unfolded, and the count stays 1 because the visit
        // was already counted that day.
        EachStarActivity again = top();
        assertFalse(again.fm_EachStarMain.currExpandedState);
        assertEquals(1, server.state.optJSONObject("visitCount").optInt("342405"));
        // Rewinding the stored update day makes the next launch look like a new day, so the visit
        // count rises to 2.
        DBHandler.getInstance().getWritableDatabase().execSQL("UPDATE update_day SET day = '2000-01-01'");
        top();
        assertEquals(2, server.state.optJSONObject("visitCount").optInt("342405"));
    }

    /** opens the more dialog of a board's row and gives its daily-score row */
    private static View scoreRow(EachStarActivity a, POST_FILTER filter, int position) {
        // Positions in the recycler include the header rows, so the adapter's header count is
        // added to reach the data row.
        Fm_EachStarBoard board = a.fm_EachStarMain.vpMainAdapter.mpTimeLine.get(filter);
        board.lvMain.getRefreshableView().findViewHolderForAdapterPosition(position + board.lvMainAdapter.getHeaderCount())
                .itemView.findViewById(R.id.butMore).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.rlChoiceScoreMessage);
    }

    @Test
    public void aManagerChoosesAnotherUsersPostOfTheDayButNotTheOwn() {
        signIn("Star");
        EachStarActivity star = top();
        // Signed in as Star, the first StarSNS row hides the daily-score choice, while the first
        // All row (message 8) shows it.
        assertEquals(View.GONE, scoreRow(star, POST_FILTER.StarSNS, 0).getVisibility());
        View score = scoreRow(star, POST_FILTER.All, 0);
        assertEquals(View.VISIBLE, score.getVisibility());
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // In the same dialog delete is hidden and report is shown.
        assertEquals(View.GONE, more.findViewById(R.id.butDeletePost).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.butReport).getVisibility());
        // Choosing the score sends the row's message ID, so the server records 8.
        score.performClick();
        drain();
        assertEquals(8, server.state.optLong("dailyScore"));
    }

    /** the slots made while the local time is hh:00 (in a zone that makes it so) */
    private static List<String> slotsAt(int hh) {
        // Minutes since midnight UTC; the offset is the shift that makes the local clock read
        // hh:00, and the double modulo keeps it in 0..1439 even when hh*60 is below utc. Example:
        // utc 1000 (16:40), hh 12 gives (720-1000)%1440 = -280, +1440 = 1160, %1440 = 1160, i.e.
        // GMT+19:20, and 16:40 + 19:20 is 12:00 the next day.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        int offset = ((hh * 60 - utc) % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT+%02d:%02d", offset / 60, offset % 60)));
        List<String> slots = new ArrayList<>();
        // Each slot the freshly launched screen built is read back as its yyyyMMddHHmm string.
        for (StarTimeDTO dto : ServerTestBase.<EachStarActivity>top().arrStarTime)
            slots.add(dto.getYyyyMMddHHmm());
        return slots;
    }

    private static String day(int days) {
        // Uses the current default zone, so it has to be called after slotsAt set it; the long
        // literal keeps days * 86400000 from overflowing int.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis() + days * 86400000L);
    }

    @Test
    public void slotsAreTheBirthdaysHourAndMinuteTwelveHoursApartFromNowOn() {
        // birthdays 03-10 and 12-05 (December is hour 0)
        List<String> slots = slotsAt(0);
        // At local 00:00 both hours of each birthday are still ahead today; at 12:00 the 03:10 and
        // 00:05 slots have passed, so they move to tomorrow and come after their 15:10 and 12:05
        // partners.
        assertEquals(Arrays.asList(day(0) + "0310", day(0) + "1510", day(0) + "0005", day(0) + "1205"), slots);
        slots = slotsAt(12);
        assertEquals(Arrays.asList(day(0) + "1510", day(1) + "0310", day(0) + "1205", day(1) + "0005"), slots);
    }

    @Test
    public void aSlotIsValidAndOfferedFromThreeMinutesBeforeItToTwoAfter() {
        EachStarActivity star = top();
        star.arrStarTime.clear();
        long now = System.currentTimeMillis();
        // Offsets in seconds: -130 is 2:10 past and -110 is 1:50 past; +170 is 2:50 ahead and +190
        // is 3:10 ahead, so only items 1 and 2 fall in the window.
        for (int s : new int[]{-130, -110, 170, 190})
            star.arrStarTime.add(slot(now + s * 1000L));
        assertEquals(Arrays.asList(star.arrStarTime.get(1), star.arrStarTime.get(2)), star.getValidStarTimeList());

        // Advancing the main looper lets the screen's pending updates run, after which the offer
        // text reads that star time is now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TextView offer = star.fm_EachStarMain.tvStarTime;
        assertEquals("It's Star time now!", text(offer));
        // Clicking the offer starts an activity whose detail names the first valid slot.
        offer.performClick();
        assertEquals("Star time " + star.arrStarTime.get(1).getYyyyMMddHHmm(), shadowOf(star).getNextStartedActivity().getStringExtra("detail"));
        // With no slots left, the next update hides the offer.
        star.arrStarTime.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, offer.getVisibility());
    }

    @Test
    public void extraRunsAndNewIntentsOpenWhatTheyCarry() {
        // extraRun 1 forwards to another screen according to which boolean is set; both are tested
        // by reusing one Bundle.
        Bundle b = new Bundle();
        b.putInt("extraRun", 1);
        b.putBoolean("StartSchedule", true);
        assertEquals(A + "ScheduleListActivity", shadowOf(open(b)).getNextStartedActivity().getAction());
        b.putBoolean("StartSchedule", false);
        b.putBoolean("StartImage", true);
        assertEquals(A + "ArtistListActivity", shadowOf(open(b)).getNextStartedActivity().getAction());

        Uri image = Uri.parse("content://media/1");
        // A shared image is passed on to the write screen with the same stream Uri and the share
        // item type, stored as an ordinal under the enum's class name; -1 marks a missing extra.
        EachStarActivity shared = launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));
        Intent write = shadowOf(shared).getNextStartedActivity();
        assertEquals(A + "AddMessageActivity", write.getAction());
        assertEquals(image, write.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(AddMessageActivity.ItemType.SHARE_FROM_GALLERY_IMAGE.ordinal(), write.getIntExtra(AddMessageActivity.ItemType.class.getName(), -1));

        long now = System.currentTimeMillis();
        b = new Bundle();
        // extraRun 6 shows the guide dialog only for the slot a minute past, not for the one a
        // minute ahead; confirming it opens the star time result screen.
        b.putInt("extraRun", 6);
        b.putParcelable(StarTimeDTO.NAME, slot(now + 60000));
        assertNull(open(b).getSupportFragmentManager().findFragmentByTag("Fm_Dlg_Default"));
        b.putParcelable(StarTimeDTO.NAME, slot(now - 60000));
        EachStarActivity star = open(b);
        DialogFragment guide = (DialogFragment) star.getSupportFragmentManager().findFragmentByTag("Fm_Dlg_Default");
        ((AlertDialog) guide.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drain();
        assertEquals(StarTimeResultActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());

        MessageDTO parent = new MessageDTO();
        parent.messageID = 2;
        parent.artistID = "342405";
        b = new Bundle();
        // extraRun 2 with a parent message opens the message detail fragment.
        b.putInt("extraRun", 2);
        b.putParcelable("parentMessage", parent);
        assertNotNull(open(b).getFragment(Fm_MessageDetail.class));

        CommentDTO comment = new CommentDTO();
        comment.userName = "Sun";
        comment.content = "Me!";
        star = top();
        // The notification count is static and so outlives earlier tests; resetting it makes the
        // two identical intents below read exactly "+2".
        EachStarBaseActivity.iNotiCount = 0;
        Intent received = new Intent().putExtra("parentMessage", parent).putExtra("commentMessage", comment).putExtra("seeReceiveMessage", true);
        star.onNewIntent(received);
        star.onNewIntent(received);
        drain();
        View crouton = star.findViewById(R.id.flMain).findViewById(R.id.tvCount);
        assertEquals("+2", text((TextView) crouton));
        ((View) crouton.getParent()).performClick();
        drain();
        assertNotNull(star.getFragment(Fm_MessageDetail.class));
    }
}
