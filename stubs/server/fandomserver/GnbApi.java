package fandomserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * What the top screens ask at start and in their drawer: notes not yet pushed, deleting a
 * conversation, the interstitial notice, the newest version, the push registration.
 */
final class GnbApi {

    static void register(FandomServer s) {
        s.endpoints.put("note/unpushed", q -> {
            int me = Integer.parseInt(q.get("userID"));
            JSONArray list = new JSONArray();
            for (JSONObject n : FandomServer.list(s.state.getJSONArray("notes"))) {
                String sendTime = FandomServer.minutesAgo(n.getInt("minutesAgo"));
                if ((n.getInt("receiverDBID") == me || n.getInt("senderDBID") == me) && sendTime.compareTo(q.get("lastTime")) > 0) {
                    JSONObject sender = s.user(n.getInt("senderDBID"));
                    JSONObject receiver = s.user(n.getInt("receiverDBID"));
                    list.put(new JSONObject(n.toString()).put("sendTime", sendTime)
                            .put("senderName", sender.getString("name")).put("senderImgUrl", sender.getString("imgUrl"))
                            .put("receiverName", receiver.getString("name")).put("receiverImgUrl", receiver.getString("imgUrl")));
                }
            }
            return FandomServer.ok().put("noteList", list);
        });
        s.endpoints.put("note/delete", q -> {
            int me = Integer.parseInt(q.get("userID"));
            int partner = Integer.parseInt(q.get("partnerID"));
            JSONArray notes = s.state.getJSONArray("notes");
            for (int i = notes.length() - 1; i >= 0; i--) {
                JSONObject n = notes.getJSONObject(i);
                int a = n.getInt("senderDBID"), b = n.getInt("receiverDBID");
                if ((a == me && b == partner) || (a == partner && b == me))
                    notes.remove(i);
            }
            return FandomServer.ok();
        });
        s.endpoints.put("notice/interstitial", q -> {
            JSONObject n = s.state.getJSONObject("notice");
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long day = 86400000L;
            return new JSONObject().put("result", new JSONObject().put("mainText", n.getString("mainText"))
                    .put("subText", n.getString("subText")).put("noticeCode", n.getInt("noticeCode"))
                    .put("start", local.format(System.currentTimeMillis() + n.getInt("startDays") * day))
                    .put("end", local.format(System.currentTimeMillis() + n.getInt("endDays") * day)));
        });
        s.endpoints.put("version", q -> FandomServer.ok().put("versionCode", s.state.getInt("versionCode")));
        s.endpoints.put("user/pushID", q -> {
            JSONObject u = s.user(Integer.parseInt(q.get("userID")));
            if (u != null)
                u.put("pushID", q.get("regID"));
            return FandomServer.ok();
        });
    }
}
