/*
 * Delivers push broadcasts with the RECEIVE action and string extras, then checks what was stored
 * through DBHandler, which notifications were posted and which toast was shown. push takes
 * alternating name and value pairs. comment builds a boardComment push from a writer index and a
 * parent message number. The other tests build starSNS and scheduleApproved pushes inline. A push
 * that is dropped leaves the alarm list empty and shows no toast.
 */
package io.bluemoon.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.bluemoon.ServerTestBase;
import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.PushedAlarmDTO;

public class PushTest extends ServerTestBase {

    private static void push(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The extras alternate key and value. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs drain() so the broadcast's work is done before the test asserts.
        drain();
    }

    private static void comment(String userIndex, String parentNum) {
        push("type", "boardComment", "userIndex", userIndex, "name", "User" + userIndex, "content", "Nice [@Star]",
                "upImgUrl", "", "teamName", "Fandom", "artistID", "342405", "parent_name", "Star",
                "parent_userIndex", "1", "parent_content", "Hello", "schedulePageIndex", "0", "parent_num", parentNum,
                "parent_registTime", "2026-12-01 10:00:00", "parent_replyCount", "3", "parent_likeCount", "4");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void boardCommentIsStoredListedAndNotifiedUnlessItsWriterIsDenied() {
        DBHandler.getInstance().insertDenyUser(7);
        // A comment by denied writer 7 stores nothing. One by writer 8 is stored with the parent
        // number 500 as its target and its writer's name, and its parent content is kept as board
        // message 500.
        comment("7", "500");
        assertEquals(0, DBHandler.getInstance().getPushedAlarmList(0).size());

        comment("8", "500");
        PushedAlarmDTO alarm = (PushedAlarmDTO) DBHandler.getInstance().getPushedAlarmList(0).get(0);
        assertEquals(PushedAlarmDTO.PushedAlarmCategory.BoardComment, alarm.category);
        assertEquals(500, alarm.targetIndex);
        assertEquals("User8", alarm.userName);
        assertEquals(1, DBHandler.getInstance().getPushedAlarmUnReadCount());
        assertEquals("Hello", DBHandler.getInstance().getBoardMessage(500).getFirstText());
        assertEquals(1, shadowOf(notifications()).size());
        // The toast shows the writer's name and the comment, with the mention marker removed, so
        // "Nice [@Star]" reads "Nice Star".
        assertEquals("User8 : Nice Star", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnAMessageWithItsAlarmOffIsDropped() {
        // An alarm deny status of -1 for message 600 drops comments on it.
        DBHandler.getInstance().insertBoardMessageAlarmDenyStatus(600, -1);
        comment("8", "600");
        assertEquals(0, DBHandler.getInstance().getPushedAlarmUnReadCount());
    }

    @Test
    public void repeatedStarPostIsDropped() {
        String[] post = {"type", "starSNS", "name", "Star", "userIndex", "1", "upImgUrl", "", "teamName", "Fandom",
                "artistID", "342405", "contentOfserverDTO", "[{\"type\":204,\"text\":\"On stage\"}]", "num", "77",
                "registTime", "2026-12-01 10:00:00", "replyCount", "0", "likeCount", "0", "countryCode", "EN"};
        // The same starSNS push with num 77 arrives twice but yields one alarm and one toast,
        // built from the name and the content item's text.
        push(post);
        push(post);
        assertEquals(1, DBHandler.getInstance().getPushedAlarmList(0).size());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Star : On stage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starPostWithTheLanguagesOwnCodeIsKept() {
        // countryCode "en" is kept, as "EN" is in the repeat test, while "JA" is dropped.
        push("type", "starSNS", "name", "Star", "userIndex", "1", "teamName", "Fandom", "artistID", "342405",
                "contentOfserverDTO", "[]", "num", "79", "registTime", "", "replyCount", "0", "likeCount", "0", "countryCode", "en");
        assertEquals(1, DBHandler.getInstance().getPushedAlarmList(0).size());
    }

    @Test
    public void postInAnotherLanguageAndPushInMuteTimeAreDropped() {
        push("type", "starSNS", "name", "Star", "userIndex", "1", "teamName", "Fandom", "artistID", "342405",
                "contentOfserverDTO", "[]", "num", "78", "registTime", "", "replyCount", "0", "likeCount", "0", "countryCode", "JA");
        assertEquals(0, DBHandler.getInstance().getPushedAlarmList(0).size());

        Context app = RuntimeEnvironment.getApplication();
        // A mute window from hour 0 to 24 covers the whole day, so the comment is dropped and no
        // toast appears.
        io.bluemoon.utils.CommonUtil.setSharedPreferences(app, AlarmPreferencesHelper.MUTE, true);
        io.bluemoon.utils.CommonUtil.setSharedPreferences(app, AlarmPreferencesHelper.MUTE_START_HOUR, 0L);
        io.bluemoon.utils.CommonUtil.setSharedPreferences(app, AlarmPreferencesHelper.MUTE_END_HOUR, 24L);
        comment("8", "500");
        assertEquals(0, DBHandler.getInstance().getPushedAlarmList(0).size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void approvedScheduleIsListedAndNotified() {
        // An approved schedule is stored as a ScheduleRegisted alarm with pageIndex 12 as its
        // target, and it posts notification 1200.
        push("type", "scheduleApproved", "pageIndex", "12", "title", "Concert", "artistID", "342405", "teamName", "Fandom");
        PushedAlarmDTO alarm = (PushedAlarmDTO) DBHandler.getInstance().getPushedAlarmList(0).get(0);
        assertEquals(PushedAlarmDTO.PushedAlarmCategory.ScheduleRegisted, alarm.category);
        assertEquals(12, alarm.targetIndex);
        assertTrue(shadowOf(notifications()).getNotification(1200) != null);
    }
}
