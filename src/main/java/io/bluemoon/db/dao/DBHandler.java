/*
 * Keeps the app's local SQLite data behind one process-wide helper. open() must run before
 * getInstance() returns anything but null, and each method opens the readable or writable database
 * on demand. Note queries find the signed-in user through me() at call time, so conversations and
 * unread counts follow whoever is signed in. Inserts keyed by server IDs or category replace an
 * existing row, except denied users, where a repeat is ignored; pushed alarms always get a new row
 * with an ID SQLite assigns.
 */
package io.bluemoon.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bluemoon.activity.login.MainUserCtrl;

import org.json.JSONObject;

import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.NoteDTO;
import io.bluemoon.db.dto.PushedAlarmDTO;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.JSonMessageUtil;

import java.util.ArrayList;

/**
 * The app's local data: pushed alarms, notes, the board messages that alarms point at, the deny
 * lists and the days a once-a-day request was made. Lists come in pages of PAGE_SIZE.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * Rows per page of getPushedAlarmList and getNoteList, whose startPos is a row offset:
     * startPos 40 returns rows 41 to 60 of the ordered result.
     */
    public static final int PAGE_SIZE = 20;
    private static DBHandler instance;

    /**
     * The other party of a note, seen from the signed-in user (bound as the first parameter).
     * Parameters are bound as text: a CASE has no column affinity, so they are cast.
     */
    private static final String PARTNER = "(CASE WHEN senderDBID = CAST(? AS INTEGER) THEN receiverDBID ELSE senderDBID END)";
    /**
     * Counts notes whose status isn't 1 and that the signed-in user (the ?) did not send, plus the
     * user's own notes with status -1; an own note with status 0 is not counted. Comparing the
     * integer column with the text parameter works through the column's affinity.
     */
    private static final String UNREAD_NOTE = "status != 1 AND (senderDBID != ? OR status = -1)";

    private DBHandler(Context context) {
        super(context, "fandom.db", null, 1);
    }

    /**
     * Opens the database for the application; called once when it starts.
     */
    public static void open(Context context) {
        // The application context outlives any activity, so the helper can be kept in a static
        // field.
        instance = new DBHandler(context.getApplicationContext());
    }

    public static DBHandler getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an ID, so a higher alarmID always means a later insert;
        // getPushedAlarmList orders by it to put the newest first.
        db.execSQL("CREATE TABLE pushed_alarm (alarmID INTEGER PRIMARY KEY AUTOINCREMENT, targetIndex INTEGER, category TEXT,"
                + " userImgUrl TEXT, userName TEXT, message TEXT, isRead INTEGER, registerTime TEXT, artistID TEXT, artistName TEXT)");
        db.execSQL("CREATE TABLE note (noteID INTEGER PRIMARY KEY, artistID TEXT, senderDBID INTEGER, receiverDBID INTEGER,"
                + " senderName TEXT, receiverName TEXT, senderImgUrl TEXT, receiverImgUrl TEXT, content TEXT, sendTime TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE board_message (messageID INTEGER PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE deny_user (userID INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE note_deny (partnerID INTEGER PRIMARY KEY, status INTEGER)");
        db.execSQL("CREATE TABLE board_alarm_deny (messageID INTEGER PRIMARY KEY, status INTEGER)");
        db.execSQL("CREATE TABLE update_day (category TEXT PRIMARY KEY, day TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only one
    }

    /**
     * userIndex as text, ready to bind, read at each call.
     */
    private static String me() {
        return String.valueOf(MainUserCtrl.getInstance().userInfo.userIndex);
    }

    /**
     * Returns the first column of the first row, narrowed to int; also used for the
     * IFNULL(MAX(status), 0) lookups.
     */
    private int count(String sql, String... args) {
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), sql, args);
    }

    private static String s(Object o) {
        return String.valueOf(o);
    }

    // ----- pushed alarms -----

    public void insertPushedAlarm(PushedAlarmDTO dto) {
        ContentValues v = new ContentValues();
        v.put("targetIndex", dto.targetIndex);
        // Stored by enum constant name and read back with valueOf, which throws for a name that no
        // longer exists.
        v.put("category", dto.category.name());
        v.put("userImgUrl", dto.userImgUrl);
        v.put("userName", dto.userName);
        v.put("message", dto.message);
        v.put("isRead", dto.isRead ? 1 : 0);
        v.put("registerTime", dto.registerTime);
        v.put("artistID", dto.artistID);
        v.put("artistName", dto.artistName);
        // insert returns the new row ID, or -1 when it fails; deletePushedAlarm later matches on
        // this ID.
        dto.alarmID = getWritableDatabase().insert("pushed_alarm", null, v);
    }

    public boolean isExistPushedAlarm(PushedAlarmDTO.PushedAlarmCategory category, long targetIndex) {
        return count("SELECT COUNT(*) FROM pushed_alarm WHERE category = ? AND targetIndex = ?", category.name(), s(targetIndex)) > 0;
    }

    /**
     * Newest first, PAGE_SIZE rows from startPos.
     */
    public ArrayList<Object> getPushedAlarmList(int startPos) {
        ArrayList<Object> list = new ArrayList<Object>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM pushed_alarm ORDER BY alarmID DESC LIMIT ? OFFSET ?",
                new String[]{s(PAGE_SIZE), s(startPos)});
        try {
            while (c.moveToNext()) {
                PushedAlarmDTO dto = new PushedAlarmDTO();
                dto.alarmID = c.getLong(c.getColumnIndexOrThrow("alarmID"));
                dto.targetIndex = c.getLong(c.getColumnIndexOrThrow("targetIndex"));
                dto.category = PushedAlarmDTO.PushedAlarmCategory.valueOf(c.getString(c.getColumnIndexOrThrow("category")));
                dto.userImgUrl = c.getString(c.getColumnIndexOrThrow("userImgUrl"));
                dto.userName = c.getString(c.getColumnIndexOrThrow("userName"));
                dto.message = c.getString(c.getColumnIndexOrThrow("message"));
                dto.isRead = c.getInt(c.getColumnIndexOrThrow("isRead")) == 1;
                dto.registerTime = c.getString(c.getColumnIndexOrThrow("registerTime"));
                dto.artistID = c.getString(c.getColumnIndexOrThrow("artistID"));
                dto.artistName = c.getString(c.getColumnIndexOrThrow("artistName"));
                list.add(dto);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int getPushedAlarmUnReadCount() {
        return count("SELECT COUNT(*) FROM pushed_alarm WHERE isRead = 0");
    }

    public int getUnreadPushedAlarmCount(long targetIndex, String categoryName) {
        return count("SELECT COUNT(*) FROM pushed_alarm WHERE isRead = 0 AND targetIndex = ? AND category = ?", s(targetIndex), categoryName);
    }

    public void updatePushedAlarmFlag(boolean isRead, int targetIndex, PushedAlarmDTO.PushedAlarmCategory category) {
        // Marks every alarm of this target and category, not just one row.
        getWritableDatabase().execSQL("UPDATE pushed_alarm SET isRead = ? WHERE targetIndex = ? AND category = ?",
                new Object[]{isRead ? 1 : 0, targetIndex, category.name()});
    }

    public void updatePushedAlarmToReadAll() {
        getWritableDatabase().execSQL("UPDATE pushed_alarm SET isRead = 1");
    }

    public void deletePushedAlarm(PushedAlarmDTO dto) {
        // Needs alarmID, so the DTO must come from insertPushedAlarm or getPushedAlarmList.
        getWritableDatabase().delete("pushed_alarm", "alarmID = ?", new String[]{s(dto.alarmID)});
    }

    // ----- board messages -----

    public void insertBoardMessage(MessageDTO dto) {
        ContentValues v = new ContentValues();
        v.put("messageID", dto.messageID);
        // The message is kept as the JSON text from JSonMessageUtil.convertMsg and read back with
        // MessageDTO.parse, so the two must keep the same format. A second insert of the same
        // messageID replaces the stored text.
        v.put("json", JSonMessageUtil.convertMsg(dto).toString());
        getWritableDatabase().insertWithOnConflict("board_message", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored message, or null.
     */
    public MessageDTO getBoardMessage(long messageID) {
        Cursor c = getReadableDatabase().rawQuery("SELECT json FROM board_message WHERE messageID = ?", new String[]{s(messageID)});
        try {
            // A stored text that fails to parse also gives null, the same as no row.
            return c.moveToFirst() ? MessageDTO.parse(new JSONObject(c.getString(0))) : null;
        } catch (Exception e) {
            return null;
        } finally {
            c.close();
        }
    }

    public int getBoardMessageAlarmDenyStatus(long messageID) {
        // Gives 0 when the message has no row; messageID is the key, so MAX just picks that row's
        // status.
        return count("SELECT IFNULL(MAX(status), 0) FROM board_alarm_deny WHERE messageID = ?", s(messageID));
    }

    public void insertBoardMessageAlarmDenyStatus(long messageID, int status) {
        ContentValues v = new ContentValues();
        v.put("messageID", messageID);
        v.put("status", status);
        getWritableDatabase().insertWithOnConflict("board_alarm_deny", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateBoardMessageAlarmDenyStatus(long messageID, int status) {
        // Changes nothing when the message has no row yet; insertBoardMessageAlarmDenyStatus
        // creates or replaces the row.
        getWritableDatabase().execSQL("UPDATE board_alarm_deny SET status = ? WHERE messageID = ?", new Object[]{status, messageID});
    }

    // ----- notes -----

    public void insertNote(NoteDTO dto) {
        ContentValues v = new ContentValues();
        v.put("noteID", dto.noteID);
        v.put("artistID", dto.artistID);
        v.put("senderDBID", dto.senderDBID);
        v.put("receiverDBID", dto.receiverDBID);
        v.put("senderName", dto.senderName);
        v.put("receiverName", dto.receiverName);
        v.put("senderImgUrl", dto.senderImgUrl);
        v.put("receiverImgUrl", dto.receiverImgUrl);
        v.put("content", dto.content);
        v.put("sendTime", dto.sendTime);
        v.put("status", dto.status);
        // A note stored again under the same noteID replaces the old row, including its status.
        getWritableDatabase().insertWithOnConflict("note", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The newest note of each conversation, newest first, PAGE_SIZE rows from startPos.
     */
    public ArrayList<Object> getNoteList(int startPos) {
        ArrayList<Object> list = new ArrayList<Object>();
        // The subquery keeps the highest noteID of each partner group; the outer query sorts those
        // by sendTime as text, then by noteID. Example with user 7: notes 5 (7 to 12), 9 (12 to 7)
        // and 11 (7 to 30) give notes 9 and 11. Parameters bind in SQL order: me() for PARTNER,
        // then the page size and the offset.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM note WHERE noteID IN (SELECT MAX(noteID) FROM note GROUP BY "
                + PARTNER + ") ORDER BY sendTime DESC, noteID DESC LIMIT ? OFFSET ?", new String[]{me(), s(PAGE_SIZE), s(startPos)});
        try {
            while (c.moveToNext()) {
                NoteDTO dto = new NoteDTO();
                dto.noteID = c.getInt(c.getColumnIndexOrThrow("noteID"));
                dto.artistID = c.getString(c.getColumnIndexOrThrow("artistID"));
                dto.senderDBID = c.getInt(c.getColumnIndexOrThrow("senderDBID"));
                dto.receiverDBID = c.getInt(c.getColumnIndexOrThrow("receiverDBID"));
                dto.senderName = c.getString(c.getColumnIndexOrThrow("senderName"));
                dto.receiverName = c.getString(c.getColumnIndexOrThrow("receiverName"));
                dto.senderImgUrl = c.getString(c.getColumnIndexOrThrow("senderImgUrl"));
                dto.receiverImgUrl = c.getString(c.getColumnIndexOrThrow("receiverImgUrl"));
                dto.content = c.getString(c.getColumnIndexOrThrow("content"));
                dto.sendTime = c.getString(c.getColumnIndexOrThrow("sendTime"));
                dto.status = c.getInt(c.getColumnIndexOrThrow("status"));
                list.add(dto);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int getUnreadNoteCount() {
        return count("SELECT COUNT(*) FROM note WHERE " + UNREAD_NOTE, me());
    }

    public int getUnreadNoteCount(int partnerID) {
        // Bound in SQL order: me() for UNREAD_NOTE, me() for PARTNER, then the partner to compare
        // with.
        return count("SELECT COUNT(*) FROM note WHERE " + UNREAD_NOTE + " AND " + PARTNER + " = CAST(? AS INTEGER)", me(), me(), s(partnerID));
    }

    public void updateAllNoteRead() {
        // Sets status 1 on every note, including own notes with status -1, so getUnreadNoteCount
        // drops to 0.
        getWritableDatabase().execSQL("UPDATE note SET status = 1");
    }

    public void deleteNoteList(int partnerID) {
        // Removes every note where partnerID is the sender or the receiver.
        getWritableDatabase().delete("note", "senderDBID = ? OR receiverDBID = ?", new String[]{s(partnerID), s(partnerID)});
    }

    /**
     * -1 when notes from the partner are muted, else 0.
     */
    public int getNoteDenyStatus(int partnerID) {
        return count("SELECT IFNULL(MAX(status), 0) FROM note_deny WHERE partnerID = ?", s(partnerID));
    }

    // ----- denied users -----

    public void insertDenyUser(int userID) {
        ContentValues v = new ContentValues();
        v.put("userID", userID);
        // A user already in the list is ignored, so a repeat neither fails nor adds a row.
        getWritableDatabase().insertWithOnConflict("deny_user", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isDenyUser(int userID) {
        return count("SELECT COUNT(*) FROM deny_user WHERE userID = ?", s(userID)) > 0;
    }

    // ----- once-a-day requests -----

    /**
     * Records today as the day the request named category was made.
     */
    public void insertUpdateDay(String category) {
        ContentValues v = new ContentValues();
        v.put("category", category);
        // One row per category, so only the latest day is kept, as "yyyy-MM-dd".
        v.put("day", DateUtil.getToday("yyyy-MM-dd"));
        getWritableDatabase().insertWithOnConflict("update_day", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getUpdateDay(String category) {
        Cursor c = getReadableDatabase().rawQuery("SELECT day FROM update_day WHERE category = ?", new String[]{category});
        try {
            // Null when the category was never recorded.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
