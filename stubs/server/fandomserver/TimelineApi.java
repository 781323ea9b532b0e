/*
 * The stand-in's timeline endpoints: a user's messages and follows, a message's comments
 * and like users, reactions, comment insert and delete, message delete, the daily score.
 */
package fandomserver;

import static fandomserver.FandomServer.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class TimelineApi {

    static long nextCommentID = 100000;

    static void register(FandomServer s) {
        s.endpoints.put("user/messages", q -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : FandomServer.list(s.state.getJSONArray("messages")))
                if (m.getLong("userID") == num(q, "targetUserID") && m.getString("artistID").equals(q.get("artistID")))
                    all.add(s.messageJson(m, (int) num(q, "userID")));
            all.sort(Comparator.comparingInt(m -> m.optInt("minutesAgo")));
            return FandomServer.ok().put("messageList", FandomServer.page(all, q));
        });
        s.endpoints.put("user/follow", q -> {
            JSONArray follows = arr(s.user((int) num(q, "userID")), "follows");
            int i = indexOf(follows, num(q, "targetUserID"));
            if (i < 0) {
                follows.put(num(q, "targetUserID"));
                return FandomServer.ok();
            }
            follows.remove(i);
            return result("2");
        });
        s.endpoints.put("user/followList", q -> FandomServer.ok()
                .put("userList", users(s, arr(s.user((int) num(q, "targetUserID")), "follows"))));
        s.endpoints.put("comment/list", q -> {
            JSONObject m = find(s.state.getJSONArray("messages"), "messageID", num(q, "parentID"));
            if (m == null)
                return result("-2");
            JSONArray comments = new JSONArray();
            for (JSONObject c : FandomServer.list(arr(m, "comments")))
                comments.put(s.messageJson(c, 0).put("parentID", m.getLong("messageID"))
                        .put("artistID", m.getString("artistID")));
            return FandomServer.ok().put("message", s.messageJson(m, (int) num(q, "userID"))).put("commentList", comments);
        });
        s.endpoints.put("like/users", q -> {
            JSONObject target = "Picture".equals(q.get("category")) ? find(arr(s.state, "pictures"), "imageIndex", num(q, "index"))
                    : find(s.state.getJSONArray("messages"), "messageID", num(q, "index"));
            return FandomServer.ok().put("userList", users(s, target == null ? new JSONArray() : arr(target, "likes")));
        });
        s.endpoints.put("message/reaction", q -> {
            JSONObject refused = s.refusal(q);
            if (refused != null)
                return refused;
            JSONObject m = find(s.state.getJSONArray("messages"), "messageID", num(q, "messageIndex"));
            String type = q.get("type");
            if (m == null)
                return result("-2");
            if (type.equals("Share")) {
                m.put("shareCount", m.optInt("shareCount") + 1);
                return FandomServer.ok();
            }
            // a like toggles; a report counts once per user
            JSONArray users = arr(m, type.equals("G_Like") ? "likes" : "reports");
            int i = indexOf(users, num(q, "userID"));
            if (i < 0) {
                users.put(num(q, "userID"));
                return FandomServer.ok();
            }
            if (!type.equals("G_Like"))
                return result("-1");
            users.remove(i);
            return result("2");
        });
        s.endpoints.put("comment/insert", q -> {
            JSONObject refused = s.refusal(q);
            if (refused != null)
                return refused;
            JSONObject parent = parent(s, q);
            if (parent == null)
                return result("-2");
            JSONObject c = new JSONObject().put("messageID", ++nextCommentID).put("userID", num(q, "userID"))
                    .put("content", q.get("content")).put("minutesAgo", 0);
            if (!q.getOrDefault("imageUrl", "").isEmpty())
                c.put("imageInfoDTO", new JSONObject().put("url", q.get("imageUrl")));
            arr(parent, "comments").put(c);
            return FandomServer.ok();
        });
        s.endpoints.put("comment/delete", q -> {
            JSONObject parent = parent(s, q);
            return parent == null ? result("-2") : remove(arr(parent, "comments"), q);
        });
        s.endpoints.put("message/delete", q -> remove(s.state.getJSONArray("messages"), q));
        s.endpoints.put("message/dailyScore", q -> {
            s.state.put("dailyScore", new JSONObject(q.get("message")).getLong("messageID"));
            return FandomServer.ok();
        });
    }

    static long num(Map<String, String> q, String key) {
        return Long.parseLong(q.getOrDefault(key, "0"));
    }

    /** o's array under key, made empty when o has none */
    static JSONArray arr(JSONObject o, String key) throws Exception {
        if (!o.has(key))
            o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    static int indexOf(JSONArray arr, long value) throws Exception {
        for (int i = 0; i < arr.length(); i++)
            if (arr.getLong(i) == value)
                return i;
        return -1;
    }

    static JSONObject find(JSONArray arr, String key, long value) throws Exception {
        for (JSONObject o : FandomServer.list(arr))
            if (o.optLong(key) == value)
                return o;
        return null;
    }

    static JSONArray users(FandomServer s, JSONArray userIndexes) throws Exception {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < userIndexes.length(); i++)
            arr.put(s.user(userIndexes.getInt(i)));
        return arr;
    }

    /** a comment's parent: a message (messageType 0) or a picture (messageType 1) */
    static JSONObject parent(FandomServer s, Map<String, String> q) throws Exception {
        return num(q, "messageType") == 1 ? find(arr(s.state, "pictures"), "imageIndex", num(q, "parentID"))
                : find(s.state.getJSONArray("messages"), "messageID", num(q, "parentID"));
    }

    /** takes out the item "messageID" if "userID" wrote it */
    static JSONObject remove(JSONArray arr, Map<String, String> q) throws Exception {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            if (o.getLong("messageID") == num(q, "messageID") && o.getLong("userID") == num(q, "userID")) {
                arr.remove(i);
                return FandomServer.ok();
            }
        }
        return result("0");
    }
}
