/*
 * The stand-in's star main screen endpoints: the fandom's artists, the visit count and the
 * boards' messages by POST_FILTER.
 */
package fandomserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class StarApi {

    static void register(FandomServer s) {
        s.endpoints.put("artist/list", q -> {
            JSONArray arr = new JSONArray();
            for (JSONObject a : FandomServer.list(s.state.getJSONArray("artists")))
                if (a.getString("artistID").equals(q.get("artistID")))
                    arr.put(a);
            return FandomServer.ok().put("artistList", arr);
        });
        s.endpoints.put("artist/visit", q -> {
            if (!s.state.has("visitCount"))
                s.state.put("visitCount", new JSONObject());
            JSONObject visits = s.state.getJSONObject("visitCount");
            visits.put(q.get("artistID"), visits.optInt(q.get("artistID")) + 1);
            return FandomServer.ok();
        });
        s.endpoints.put("board/list", q -> {
            boolean starSNS = "StarSNS".equals(q.get("postFilter"));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : FandomServer.list(s.state.getJSONArray("messages")))
                if (m.getString("artistID").equals(q.get("artistID")) && (!starSNS || m.optInt("starID") > 0))
                    all.add(s.messageJson(m, Integer.parseInt(q.getOrDefault("userID", "0"))));
            all.sort(Comparator.comparingInt(m -> m.optInt("minutesAgo")));
            return FandomServer.ok().put("messageList", FandomServer.page(all, q));
        });
    }
}
