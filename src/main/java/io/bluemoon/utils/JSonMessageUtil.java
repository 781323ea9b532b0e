/*
 * Converts messages to and from JSON. The parse path reads the content array, builds one Content
 * per element by its "type" and adds them all to the message. convertMsg writes a message and its
 * contents back out, and toJson builds the objects for the write side from key, value pairs.
 */
package io.bluemoon.utils;

import io.bluemoon.db.dto.Content;
import io.bluemoon.db.dto.ContentEdited;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.ContentSchedule;
import io.bluemoon.db.dto.ContentText;
import io.bluemoon.db.dto.ContentVoice;
import io.bluemoon.db.dto.ContentYoutube;
import io.bluemoon.db.dto.MessageDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A message's contents travel as a JSON array of content objects, each {"type": view type, its
 * fields...} (see the Content classes).
 */
public class JSonMessageUtil {

    public static JSONObject toTextJson(String text, int style) {
        // Type 204 is the one parseContent reads back as ContentText.
        return toJson("type", 204, "text", text, "style", style);
    }

    /**
     * A JSONObject from key, value, key, value...; a null value leaves its key out.
     */
    public static JSONObject toJson(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // The condition i + 1 < length drops a trailing key that has no value. A key that is
            // not a String throws ClassCastException.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2)
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number; the callers pass neither
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * Adds the contents in contentsJson (a JSON array string of content objects) to msg. Unknown
     * types are skipped; null or malformed input adds nothing.
     */
    public static void parseContentsFromServerMessageContent(MessageDTO msg, String contentsJson) {
        if (contentsJson == null)
            return;
        // Contents are gathered first and added only after the whole array has parsed, so msg
        // never gets part of an array.
        ArrayList<Content> contents = new ArrayList<Content>();
        try {
            JSONArray arr = new JSONArray(contentsJson);
            for (int i = 0; i < arr.length(); i++) {
                Content c = parseContent(arr.getJSONObject(i));
                if (c != null)
                    contents.add(c);
            }
        } catch (JSONException e) {
            return;
        }
        msg.addAllContents(contents);
    }

    private static Content parseContent(JSONObject json) throws JSONException {
        // optInt gives 0 for a missing or non-numeric type, which falls to default and is skipped.
        switch (json.optInt("type")) {
            case 202:
                return ContentImage.fromJson(json);
            case 203:
                return ContentSchedule.fromJson(json);
            case 204:
                return ContentText.fromJson(json);
            case 205:
                return ContentVoice.fromJson(json);
            case 206:
                return ContentYoutube.fromJson(json);
            case 207:
                // No fields are read for this type.
                return new ContentEdited();
            default:
                return null;
        }
    }

    /**
     * The message as JSON, as MessageDTO.parse reads it: its fields and "contents", the array of
     * its parts.
     */
    public static JSONObject convertMsg(MessageDTO msg) {
        JSONArray contents = new JSONArray();
        for (Content c : msg.getContents())
            contents.put(c.toJSONObject());
        // These keys must match what MessageDTO.parse reads; a field that is null is left out
        // rather than written as null.
        return toJson("artistID", msg.artistID, "userName", msg.userName, "messageID", msg.messageID,
                "parentID", msg.parentID, "userID", msg.userID, "userImg", msg.userImg,
                "messageType", msg.messageType, "registTime", msg.registTime, "replyCount", msg.replyCount,
                "likeCount", msg.likeCount, "shareCount", msg.shareCount, "starID", msg.starID, "isLiked", msg.isLiked,
                "contents", contents);
    }
}
