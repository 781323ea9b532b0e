/*
 * Writing a post: message insert and update, file upload, the fandom's voices.
 */
package fandomserver;

import org.json.JSONArray;
import org.json.JSONObject;

class WriteApi {

    static void register(FandomServer s) {
        s.endpoints.put("message/insert", q -> {
            JSONObject refused = s.refusal(q);
            if (refused != null)
                return refused;
            JSONObject m = new JSONObject(q.get("message"));
            JSONArray all = s.state.getJSONArray("messages");
            int id = 0;
            for (JSONObject o : FandomServer.list(all))
                id = Math.max(id, o.getInt("messageID"));
            all.put(new JSONObject().put("messageID", id + 1).put("artistID", m.getString("artistID"))
                    .put("userID", Integer.parseInt(q.get("userID"))).put("starID", m.optInt("starID"))
                    .put("minutesAgo", 0).put("contents", m.getJSONArray("contents")).put("likes", new JSONArray())
                    .put("shareCount", 0).put("comments", new JSONArray()));
            return FandomServer.ok();
        });
        s.endpoints.put("message/update", q -> {
            JSONObject m = new JSONObject(q.get("message"));
            for (JSONObject o : FandomServer.list(s.state.getJSONArray("messages"))) {
                if (o.getLong("messageID") == m.getLong("messageID") && String.valueOf(o.getInt("userID")).equals(q.get("userID"))) {
                    o.put("contents", m.getJSONArray("contents").put(new JSONObject().put("type", 207)));
                    return FandomServer.ok();
                }
            }
            return FandomServer.result("0");
        });
        s.endpoints.put("file/upload", q -> {
            String path = "files/" + (s.files.size() + 1);
            s.files.put(path, s.posted);
            return FandomServer.ok().put("url", s.url() + path);
        });
        s.endpoints.put("voice/list", q -> {
            JSONArray voices = new JSONArray();
            for (JSONObject v : FandomServer.list(s.state.getJSONArray("voices")))
                if (v.getString("artistID").equals(q.get("artistID")))
                    voices.put(new JSONObject(v.toString()).put("imageLink", s.absolute(v.getString("imageLink")))
                            .put("audioLink", s.absolute(v.getString("audioLink"))));
            return FandomServer.ok().put("voices", voices);
        });
        s.endpoints.put("voice/upload", q -> {
            JSONArray all = s.state.getJSONArray("voices");
            JSONObject user = s.user(Integer.parseInt(q.get("userID")));
            // a voice is of the fandom's first artist, as the seeded ones
            JSONObject artist = TimelineApi.find(s.state.getJSONArray("artists"), "artistID", Long.parseLong(q.get("artistID")));
            JSONObject v = new JSONObject().put("voiceCollectionID", all.length() + 1).put("artistID", q.get("artistID"))
                    .put("imageLink", s.absolute(user.getString("imgUrl"))).put("userName", user.getString("name"))
                    .put("audioLink", q.get("audioLink")).put("content", q.get("content"))
                    .put("artistName", artist.getString("name")).put("tagPresetID", artist.getInt("tagPresetID"));
            all.put(v);
            return FandomServer.ok().put("voice", v);
        });
    }
}
