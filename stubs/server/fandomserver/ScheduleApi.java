/*
 * Schedules: a month's or a day's approved list in a language, one page with its messages,
 * add and edit with revisions, delete, approval, reactions, messages and the action history. The
 * seeded schedules fall on days of the current month.
 */
package fandomserver;

import static fandomserver.FandomServer.contains;
import static fandomserver.FandomServer.list;
import static fandomserver.FandomServer.ok;
import static fandomserver.FandomServer.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class ScheduleApi {

    static final String[] FIELDS = {"title", "category", "timeType", "place", "attendMems", "description", "languageCode"};

    static void register(FandomServer s) throws Exception {
        JSONArray history = new JSONArray();
        for (JSONObject e : list(s.state.getJSONArray("schedules"))) {
            Calendar c = Calendar.getInstance();
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), e.getInt("day"), e.getInt("hour"), 0, 0);
            e.put("startTime", c.getTimeInMillis()).put("endTime", c.getTimeInMillis() + 7200000L);
            history.put(snapshot(s, e, "Add", e.getInt("userIndex")));
        }
        s.endpoints.put("schedule/list", q -> {
            JSONArray arr = new JSONArray();
            Calendar c = Calendar.getInstance();
            for (JSONObject e : list(s.state.getJSONArray("schedules"))) {
                c.setTimeInMillis(e.getLong("startTime"));
                if (e.getInt("status") == 1 && e.getString("languageCode").equals(q.get("languageCode"))
                        && c.get(Calendar.YEAR) == num(q, "year") && c.get(Calendar.MONTH) + 1 == num(q, "month")
                        && (num(q, "day") == 0 || c.get(Calendar.DAY_OF_MONTH) == num(q, "day")))
                    arr.put(dto(s, e));
            }
            return ok().put("scheduleList", arr);
        });
        s.endpoints.put("schedule/page", q -> {
            JSONObject e = find(s, q);
            if (e == null)
                return result("-2");
            JSONArray msgs = new JSONArray();
            for (JSONObject m : list(e.getJSONArray("messages"))) {
                JSONObject u = s.user(m.getInt("userIndex"));
                msgs.put(new JSONObject(m.toString()).put("userName", u.getString("name")).put("userImg", s.absolute(u.getString("imgUrl"))));
            }
            return ok().put("scheduleDTO", dto(s, e)).put("messageList", msgs);
        });
        s.endpoints.put("schedule/add", q -> {
            int user = num(q, "userID");
            // no schedule without a title
            if (user == 0 || q.getOrDefault("title", "").isEmpty())
                return result("0");
            JSONObject e = find(s, q);
            String action = "Edit";
            if (num(q, "pageIndex") == 0) {
                int max = 0;
                for (JSONObject h : list(history))
                    max = Math.max(max, h.getInt("pageIndex"));
                e = new JSONObject().put("pageIndex", max + 1).put("artistID", num(q, "artistID")).put("userIndex", user)
                        .put("status", s.user(user).getInt("scheduleRank") <= 1 ? 0 : 1).put("revision", 0)
                        .put("messages", new JSONArray()).put("cheers", new JSONArray());
                s.state.getJSONArray("schedules").put(e);
                action = "Add";
            } else if (e == null) {
                return result("-2");
            } else if (e.getInt("revision") != num(q, "revision")) {
                return result("-3");
            }
            for (String f : FIELDS) {
                String v = q.getOrDefault(f, "");
                e.put(f, v.isEmpty() ? null : v);
            }
            e.put("startTime", Long.parseLong(q.get("startTime"))).put("endTime", Long.parseLong(q.get("endTime")));
            e.put("revision", e.getInt("revision") + 1);
            history.put(snapshot(s, e, action, user));
            return ok().put("scheduleDTO", dto(s, e));
        });
        s.endpoints.put("schedule/delete", q -> {
            JSONObject e = find(s, q);
            if (e == null || num(q, "userID") == 0)
                return result("0");
            s.state.getJSONArray("schedules").remove(list(s.state.getJSONArray("schedules")).indexOf(e));
            history.put(snapshot(s, e, "Delete", num(q, "userID")));
            return ok();
        });
        s.endpoints.put("schedule/confirm", q -> {
            JSONObject e = find(s, q);
            if (e == null || s.user(num(q, "userID")) == null || s.user(num(q, "userID")).getInt("scheduleRank") < 100)
                return result("0");
            history.put(snapshot(s, e.put("status", 1), "Confirm", num(q, "userID")));
            return ok();
        });
        s.endpoints.put("schedule/reaction", q -> {
            JSONObject e = find(s, q);
            int user = num(q, "userID");
            if (e == null || s.user(user) == null)
                return result("0");
            String key = q.get("type").equals("Cheer") ? "cheers" : "reports";
            if (q.get("type").equals("Share"))
                e.put("shareCount", e.optInt("shareCount") + 1);
            else if (contains(e.optJSONArray(key), user))
                return result("-1");
            else
                e.append(key, user);
            return ok();
        });
        s.endpoints.put("schedule/message/insert", q -> {
            JSONObject e = find(s, q);
            if (e == null || s.user(num(q, "userID")) == null)
                return result("0");
            e.getJSONArray("messages").put(new JSONObject().put("userIndex", num(q, "userID")).put("text", q.get("text")));
            return ok();
        });
        s.endpoints.put("schedule/history", q -> {
            JSONArray arr = new JSONArray();
            List<JSONObject> all = list(history);
            for (int i = all.size() - 1; i >= 0 && arr.length() < num(q, "count"); i--)
                if (num(q, "pageIndex") == 0 || all.get(i).getInt("pageIndex") == num(q, "pageIndex"))
                    arr.put(all.get(i));
            return ok().put("historyList", arr);
        });
    }

    static int num(Map<String, String> q, String key) {
        return Integer.parseInt(q.getOrDefault(key, "0"));
    }

    static JSONObject find(FandomServer s, Map<String, String> q) throws Exception {
        return TimelineApi.find(s.state.getJSONArray("schedules"), "pageIndex", num(q, "pageIndex"));
    }

    /** a stored schedule as ScheduleDTO JSON: its counts and its writer's name and image */
    static JSONObject dto(FandomServer s, JSONObject e) throws Exception {
        JSONObject j = new JSONObject(e.toString());
        j.put("replyCount", ((JSONArray) j.remove("messages")).length());
        j.put("cheerCount", ((JSONArray) j.remove("cheers")).length());
        JSONObject u = s.user(e.getInt("userIndex"));
        return j.put("userName", u.getString("name")).put("userImg", s.absolute(u.getString("imgUrl")));
    }

    static JSONObject snapshot(FandomServer s, JSONObject e, String action, int user) throws Exception {
        return dto(s, e).put("action", action).put("editorName", s.user(user).getString("name"));
    }
}
