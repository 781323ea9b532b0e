/*
 * The stand-in's picture gallery endpoints: pictures by tag preset, newest first, after
 * lastTargetID; a picture's comments; picture reactions (like toggles, share, report once per user).
 */
package fandomserver;

import static fandomserver.FandomServer.result;
import static fandomserver.TimelineApi.arr;
import static fandomserver.TimelineApi.find;
import static fandomserver.TimelineApi.indexOf;
import static fandomserver.TimelineApi.num;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class GalleryApi {

    static void register(FandomServer s) {
        // tag preset 0 is every picture; lastTargetID 0 starts from the newest
        s.endpoints.put("picture/list", q -> {
            List<JSONObject> all = new ArrayList<>();
            long last = num(q, "lastTargetID"), tag = num(q, "tagPresetID");
            for (JSONObject p : FandomServer.list(arr(s.state, "pictures")))
                if (p.getString("artistID").equals(q.get("artistID")) && (tag == 0 || p.getLong("tagPresetID") == tag)
                        && (last == 0 || p.getLong("imageIndex") < last))
                    all.add(picture(s, p, (int) num(q, "userID")));
            all.sort((a, b) -> Long.compare(b.optLong("imageIndex"), a.optLong("imageIndex")));
            return FandomServer.ok().put("pictureList", FandomServer.page(all, q));
        });
        s.endpoints.put("picture/comments", q -> {
            JSONObject p = find(arr(s.state, "pictures"), "imageIndex", num(q, "imageIndex"));
            JSONArray comments = new JSONArray();
            for (JSONObject c : FandomServer.list(arr(p, "comments")))
                comments.put(s.messageJson(c, 0).put("parentID", p.getLong("imageIndex"))
                        .put("artistID", p.getString("artistID")).put("messageType", 1));
            return FandomServer.ok().put("commentList", comments);
        });
        s.endpoints.put("picture/reaction", q -> {
            JSONObject refused = s.refusal(q);
            if (refused != null)
                return refused;
            // a comment's report names its picture as parentNum
            boolean isComment = num(q, "parentNum") > 0;
            JSONObject p = find(arr(s.state, "pictures"), "imageIndex", num(q, isComment ? "parentNum" : "num"));
            long user = num(q, "userID");
            if (p == null)
                return result("-2");
            if (q.get("reaction").equals("Share")) {
                p.put("shareCount", p.optInt("shareCount") + 1);
                return FandomServer.ok();
            }
            // a like toggles: taking it off is answered "already"; a report counts once per user
            boolean isLike = q.get("reaction").equals("G_Like_Picture");
            JSONArray users = arr(isComment ? find(arr(p, "comments"), "messageID", num(q, "num")) : p, isLike ? "likes" : "reports");
            int i = indexOf(users, user);
            if (i < 0) {
                users.put(user);
                return FandomServer.ok();
            }
            if (isLike)
                users.remove(i);
            return result("-1");
        });
    }

    /** a stored picture as ArtistImageDTO JSON, seen by the user viewer */
    static JSONObject picture(FandomServer s, JSONObject p, int viewer) throws Exception {
        JSONObject json = new JSONObject(p.toString()).put("url", s.absolute(p.getString("url")))
                .put("likeCount", arr(p, "likes").length()).put("isLiked", FandomServer.contains(arr(p, "likes"), viewer))
                .put("replyCount", arr(p, "comments").length());
        for (String role : new String[] {"commiter", "categorizer"}) {
            JSONObject u = s.user(p.getInt(role + "UserIndex"));
            json.put(role + "Name", u.getString("name")).put(role + "PfUrl", u.getString("imgUrl"));
        }
        json.remove("likes");
        json.remove("comments");
        json.remove("reports");
        return json;
    }
}
