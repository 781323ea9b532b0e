/*
 * Calls the DBHandler singleton directly, with Robolectric supplying the Android database, to
 * check how unread flags, deletes and read-all change the pushed-alarm and note counts. The
 * helpers insert one row per call.
 */
package io.bluemoon.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.bluemoon.db.dao.DBHandler;
import io.bluemoon.db.dto.NoteDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    private final DBHandler db = DBHandler.getInstance();

    private PushedAlarmDTO alarm(long target, boolean isRead) {
        PushedAlarmDTO dto = new PushedAlarmDTO();
        dto.targetIndex = target;
        dto.category = PushedAlarmDTO.PushedAlarmCategory.BoardComment;
        dto.isRead = isRead;
        db.insertPushedAlarm(dto);
        return dto;
    }

    private void note(int noteID, int sender, int receiver, int status) {
        NoteDTO dto = new NoteDTO();
        dto.noteID = noteID;
        dto.senderDBID = sender;
        dto.receiverDBID = receiver;
        // The last digit of the seconds comes from noteID, so a note with a higher id has a later
        // send time.
        dto.sendTime = "2026-12-01 10:00:0" + noteID;
        dto.status = status;
        db.insertNote(dto);
    }

    @Test
    public void unreadCountsFollowReadFlagsDeleteAndReadAll() {
        // There are two unread alarms for target 9 and one read alarm for target 10, so both the
        // total and the target-9 count are 2. Deleting one row by its DTO brings the target-9
        // count to 1, and marking target 9 read brings the total to 0.
        PushedAlarmDTO first = alarm(9, false);
        alarm(9, false);
        alarm(10, true);
        assertEquals(2, db.getPushedAlarmUnReadCount());
        assertEquals(2, db.getUnreadPushedAlarmCount(9, "BoardComment"));

        db.deletePushedAlarm(first);
        assertEquals(1, db.getUnreadPushedAlarmCount(9, "BoardComment"));
        db.updatePushedAlarmFlag(true, 9, PushedAlarmDTO.PushedAlarmCategory.BoardComment);
        assertEquals(0, db.getPushedAlarmUnReadCount());

        alarm(11, false);
        db.updatePushedAlarmToReadAll();
        // Read-all marks rows without deleting them, so all three remaining rows are still listed.
        assertEquals(0, db.getPushedAlarmUnReadCount());
        assertEquals(3, db.getPushedAlarmList(0).size());
    }

    @Test
    public void notesListOneRowPerPartnerAndCountOnlyOthersUnread() {
        // the signed-out user is 0
        note(1, 5, 0, 0);
        // Notes with partners 5, 5, 6 and 7 make three rows, one per partner. Partner 5 has one
        // note in each direction and counts one unread, against two overall.
        note(2, 0, 5, 0);
        note(3, 6, 0, 1);
        note(4, 0, 7, -1);
        assertEquals(3, db.getNoteList(0).size());
        assertEquals(2, ((NoteDTO) db.getNoteList(0).get(2)).noteID);
        assertEquals(2, db.getUnreadNoteCount());
        assertEquals(1, db.getUnreadNoteCount(5));

        db.updateAllNoteRead();
        assertEquals(0, db.getUnreadNoteCount());
        // Deleting partner 5's conversation leaves two rows.
        db.deleteNoteList(5);
        assertEquals(2, db.getNoteList(0).size());
    }
}
