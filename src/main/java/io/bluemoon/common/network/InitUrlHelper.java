/*
 * Every public method returns a full request URL built by build(): the server base, a path, then
 * key=value pairs joined by "?" and "&", with each value URL-encoded as UTF-8. Methods that act
 * for the signed-in user add userID from MainUserCtrl, so a user must already be signed in.
 * Optional DTO fields that are null are mostly sent as empty strings rather than the text "null".
 * withParams appends a RequestBundle's extra params to a URL that already has a query.
 */
package io.bluemoon.common.network;

import com.bluemoon.activity.login.MainUserCtrl;

import org.json.JSONObject;

import io.bluemoon.activity.schedule.ScheduleListBaseActivity;
import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.MessageReactionDTO;
import io.bluemoon.db.dto.ReportDTO;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.ScheduleMessageDTO;
import io.bluemoon.db.dto.SchedulePageDTO;
import io.bluemoon.db.dto.ScheduleReactionDTO;
import io.bluemoon.db.dto.SupportDTO;
import io.bluemoon.utils.JSonMessageUtil;
import io.bluemoon.utils.LocaleUtil;
import io.bluemoon.values.Values;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the server's URLs: Values.SERVER_URL, a path and its query. Requests made for the
 * signed-in user carry its index as "userID".
 */
public class InitUrlHelper {

    /**
     * @param query key, value, key, value ...; values are URL-encoded
     */
    static String build(String path, Object... query) {
        // The path is appended straight after the base; no separator is added between them.
        StringBuilder sb = new StringBuilder(Values.SERVER_URL).append(path);
        // Pairs are read two at a time, and an odd last key with no value is skipped. Example:
        // build("a", "x", 1, "y", "b c") gives the base plus "a?x=1&y=b+c".
        for (int i = 0; i + 1 < query.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(query[i]).append('=').append(encode(query[i + 1]));
        }
        return sb.toString();
    }

    static String encode(Object value) {
        try {
            // String.valueOf turns null into the text "null", so callers replace null fields with
            // "" first. Spaces become "+".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String withParams(String url, RequestBundle<?> bundle) {
        StringBuilder sb = new StringBuilder(url);
        // Always joins with "&", so url must already carry a query, as build's output with at
        // least one pair does.
        for (Map.Entry<String, Object> e : bundle.params.entrySet())
            sb.append('&').append(e.getKey()).append('=').append(encode(e.getValue()));
        return sb.toString();
    }

    public static String getSupportList(String artistID, RequestBundle<SupportDTO> requestBundle) {
        // Example: artistID a1, page 2 and params {sort=new} give the base plus
        // "support/list?artistID=a1&page=2&sort=new". With several params, their order is the
        // map's iteration order.
        return withParams(build("support/list", "artistID", artistID, "page", requestBundle.page), requestBundle);
    }

    private static int me() {
        // Reads the signed-in user's index on every call; MainUserCtrl's userInfo must already be
        // set.
        return MainUserCtrl.getInstance().userInfo.userIndex;
    }

    public static String login(String name) {
        // Only builds the URL; the name is URL-encoded, so spaces and non-ASCII letters go through
        // intact.
        return build("user/login", "name", name);
    }

    public static String registerPushID(String regID) {
        return build("user/pushID", "userID", me(), "regID", regID);
    }

    public static String getVersion(String packageName) {
        return build("version", "package", packageName);
    }

    public static String getArtistList(String artistID) {
        return build("artist/list", "artistID", artistID);
    }

    public static String updateRatingCount(String artistID, String languageCode) {
        return build("artist/visit", "artistID", artistID, "languageCode", languageCode, "userID", me());
    }

    /** a page of the fandom's board of one POST_FILTER, newest first */
    public static String getBoardMessageList(String artistID, String postFilter, int page) {
        return build("board/list", "artistID", artistID, "postFilter", postFilter, "page", page, "userID", me());
    }

    public static String getInterstitialNotice(FandomGnbActivity activity) {
        // The language is sent as the enum name of LocaleUtil's language type.
        return build("notice/interstitial", "artistID", activity.getArtistID(), "languageCode", LocaleUtil.getLanguageType(activity).name());
    }

    public static String getUnpushedNote(String lastTime) {
        return build("note/unpushed", "userID", me(), "lastTime", lastTime);
    }

    public static String deleteNoteList(String artistID, int partnerID) {
        return build("note/delete", "artistID", artistID, "partnerID", partnerID, "userID", me());
    }

    public static String follow(int targetUserID) {
        return build("user/follow", "userID", me(), "targetUserID", targetUserID);
    }

    public static String getFollowList(int targetUserID) {
        return build("user/followList", "targetUserID", targetUserID);
    }

    /** a page of the user's messages of one TimeLineType, newest first */
    public static String getUserMessageList(String artistID, int targetUserID, String timeLineType, int page) {
        // Example: artist a1, user 7, "Post" and page 1 give
        // "user/messages?artistID=a1&targetUserID=7&timeLineType=Post&page=1&userID=" followed by
        // the signed-in index.
        return build("user/messages", "artistID", artistID, "targetUserID", targetUserID, "timeLineType", timeLineType,
                "page", page, "userID", me());
    }

    /** the message (as it is now) and its comments */
    public static String getCommentList(String artistID, long parentID) {
        return build("comment/list", "artistID", artistID, "parentID", parentID, "userID", me());
    }

    /** @param category a LikeUserPageDTO.LikeUserCategory name */
    public static String getLikeUserList(String artistID, long index, String category) {
        return build("like/users", "artistID", artistID, "index", index, "category", category);
    }

    public static String insertMessage(MessageDTO dto) {
        // The whole message goes as one query value: JSonMessageUtil's result, turned into text
        // and URL-encoded, so a long message makes a long URL.
        return build("message/insert", "userID", me(), "message", JSonMessageUtil.convertMsg(dto));
    }

    public static String updateMessage(MessageDTO dto) {
        return build("message/update", "userID", me(), "message", JSonMessageUtil.convertMsg(dto));
    }

    /**
     * POST the file's bytes here; the answer's "url" is where the server keeps it.
     */
    public static String uploadFile(String artistID) {
        return build("file/upload", "artistID", artistID, "userID", me());
    }

    public static String getVoiceList(String artistID) {
        return build("voice/list", "artistID", artistID);
    }

    public static String uploadVoice(String artistID, String audioLink, String content) {
        // content is the voice's text label; VoiceCollectionUploadActivity passes the picked
        // file's name there.
        return build("voice/upload", "artistID", artistID, "audioLink", audioLink, "content", content, "userID", me());
    }

    public static String deleteMessage(MessageDTO dto) {
        return build("message/delete", "artistID", dto.artistID, "messageID", dto.messageID, "userID", me());
    }

    public static String insertDailyScoreMessage(JSONObject msg) {
        // The JSONObject's text form is what gets encoded as the message value.
        return build("message/dailyScore", "userID", me(), "message", msg);
    }

    public static String insertMessageReaction(MessageReactionDTO dto) {
        // messageReactionType and reactionCategory must be non-null, because their name() is taken
        // here.
        return build("message/reaction", "artistID", dto.artistID, "messageIndex", dto.messageIndex, "parentIndex", dto.parentIndex,
                "targetUserIndex", dto.targetUserIndex, "type", dto.messageReactionType.name(),
                "category", dto.reactionCategory.name(), "userID", me());
    }

    public static String insertComment(String artistID, CommentDTO dto) {
        // A comment without an image sends imageUrl as an empty string.
        return build("comment/insert", "artistID", artistID, "parentID", dto.parentID, "messageType", dto.messageType,
                "content", dto.content, "imageUrl", dto.imageInfoDTO == null ? "" : dto.imageInfoDTO.url, "userID", me());
    }

    public static String deleteComment(CommentDTO dto) {
        return build("comment/delete", "artistID", dto.artistID, "messageID", dto.messageID, "parentID", dto.parentID,
                "messageType", dto.messageType, "userID", me());
    }

    /** a page of the fandom's pictures of a tag preset (0 = all), newest first, after lastTargetID (0 = none) */
    public static String getPictureList(String artistID, int tagPresetID, long lastTargetID) {
        return build("picture/list", "artistID", artistID, "tagPresetID", tagPresetID, "lastTargetID", lastTargetID, "userID", me());
    }

    public static String getPictureCommentList(String artistID, long imageIndex) {
        return build("picture/comments", "artistID", artistID, "imageIndex", imageIndex);
    }

    public static String insertPictureReaction(ReportDTO dto) {
        return build("picture/reaction", "artistID", dto.artistID, "num", dto.num, "parentNum", dto.parentNum,
                "badUserIndex", dto.badUserIndex, "reaction", dto.reaction.name(), "userID", me());
    }

    public static String getDayScheduleList(SchedulePageDTO dto) {
        // languageCode is read from ScheduleListBaseActivity's static field at call time, not
        // passed in.
        return build("schedule/list", "artistID", dto.artistID, "year", dto.year, "month", dto.month, "day", dto.day,
                "languageCode", ScheduleListBaseActivity.languageCode);
    }

    public static String getSchedulePage(String artistID, int pageIndex) {
        return build("schedule/page", "artistID", artistID, "pageIndex", pageIndex, "userID", me());
    }

    public static String getScheduleHistory(String artistID, int pageIndex, int count) {
        return build("schedule/history", "artistID", artistID, "pageIndex", pageIndex, "count", count);
    }

    public static String confirmSchedule(ScheduleDTO dto) {
        return build("schedule/confirm", "artistID", dto.artistID, "pageIndex", dto.pageIndex, "userID", me());
    }

    public static String addDaySchedule(ScheduleDTO dto, String languageCode, boolean isStartWithAddSchedule) {
        // category, timeType, place, attendMems and description go as "" when null. startTime and
        // endTime must be set and go as epoch milliseconds. The boolean goes as "true" or "false".
        return build("schedule/add", "artistID", dto.artistID, "pageIndex", dto.pageIndex, "revision", dto.revision,
                "title", dto.title, "category", dto.category == null ? "" : dto.category.name(),
                "timeType", dto.timeType == null ? "" : dto.timeType.name(),
                "startTime", dto.startTime.getTimeInMillis(), "endTime", dto.endTime.getTimeInMillis(),
                "place", dto.place == null ? "" : dto.place, "attendMems", dto.attendMems == null ? "" : dto.attendMems,
                "description", dto.description == null ? "" : dto.description,
                "languageCode", languageCode, "isStartWithAddSchedule", isStartWithAddSchedule, "userID", me());
    }

    public static String deleteSchedule(ScheduleDTO dto) {
        return build("schedule/delete", "artistID", dto.artistID, "pageIndex", dto.pageIndex, "userID", me());
    }

    public static String insertScheduleReaction(ScheduleReactionDTO dto) {
        // scheduleReactionType must be non-null; its name() is sent as type.
        return build("schedule/reaction", "artistID", dto.artistID, "pageIndex", dto.pageIndex,
                "type", dto.scheduleReactionType.name(), "userID", me());
    }

    public static String insertScheduleMessage(ScheduleMessageDTO dto) {
        // text is URL-encoded like every other value, so any characters reach the server as
        // written.
        return build("schedule/message/insert", "artistID", dto.artistID, "pageIndex", dto.pageIndex, "text", dto.text, "userID", me());
    }
}
