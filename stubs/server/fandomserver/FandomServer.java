/*
 * Stand-in for the app's server, which can't be had: a small HTTP server (JDK com.sun.net.httpserver)
 * on 127.0.0.1 that answers each URL InitUrlHelper builds from state kept in memory, seeded from
 * seed.json. Every answer is {"result": code-or-object, ...}.
 */
package fandomserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class FandomServer {

    static final int PAGE_SIZE = 5;
    static final List<String> SUPPORT_OPTIONS = List.of("ongoing", "satisfaction", "history");

    interface Endpoint {
        JSONObject answer(Map<String, String> q) throws Exception;
    }

    private final HttpServer http;
    /** path -> answer; each area's endpoints are registered by its own class in this package */
    final Map<String, Endpoint> endpoints = new HashMap<>();
    /** every path and query asked, in order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final JSONObject state;
    /** uploaded files by path, served as they were posted */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** the body of the request being answered */
    byte[] posted;

    private FandomServer() throws Exception {
        try (InputStream in = FandomServer.class.getResourceAsStream("/seed.json")) {
            state = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        endpoints.put("support/list", this::supportList);
        endpoints.put("user/login", this::login);
        GnbApi.register(this);
        ScheduleApi.register(this);
        WriteApi.register(this);
        TimelineApi.register(this);
        GalleryApi.register(this);
        StarApi.register(this);
    }

    public static FandomServer start() throws Exception {
        FandomServer server = new FandomServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String query = ex.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] post = ex.getRequestBody().readAllBytes();
        try {
            if (files.containsKey(path)) {
                body = files.get(path);
                type = "application/octet-stream";
            } else if (path.startsWith("img/")) {
                body = image(path);
                type = "image/png";
            } else if (path.startsWith("audio/")) {
                body = audio(path);
                type = "audio/wav";
            } else {
                Endpoint e = endpoints.get(path);
                if (e == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    JSONObject answer;
                    synchronized (this) {
                        posted = post;
                        answer = e.answer(parse(query));
                    }
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static JSONObject ok() throws Exception {
        return result("1");
    }

    static JSONObject result(String code) throws Exception {
        return new JSONObject().put("result", code);
    }

    /** a page of PAGE_SIZE items; page 0 is the first */
    static JSONArray page(List<JSONObject> all, Map<String, String> q) throws Exception {
        int from = Integer.parseInt(q.getOrDefault("page", "0")) * PAGE_SIZE;
        JSONArray arr = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++)
            arr.put(all.get(i));
        return arr;
    }

    static List<JSONObject> list(JSONArray arr) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++)
            l.add(arr.getJSONObject(i));
        return l;
    }

    /** a GMT server time, days from now */
    static String daysFromNow(int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(System.currentTimeMillis() + days * 86400000L);
    }

    /** a small solid PNG whose colour follows its name */
    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** a short tone whose pitch follows its name, as WAV */
    static byte[] audio(String path) throws IOException {
        byte[] pcm = new byte[8000];
        double step = 2 * Math.PI * (200 + (path.hashCode() & 0xff)) / 8000;
        for (int i = 0; i < pcm.length; i++)
            pcm[i] = (byte) (40 * Math.sin(i * step));
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length), AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    // ----- users and messages, shared by every area -----

    /** the seeded user, or null */
    public JSONObject user(int userIndex) throws Exception {
        for (JSONObject u : list(state.getJSONArray("users")))
            if (u.getInt("userIndex") == userIndex)
                return u;
        return null;
    }

    /**
     * The answer to a comment or reaction that the request's user may not give: "devil:" and the
     * block's end for a blocked user, the failure code for a user this server does not know; else
     * null.
     */
    JSONObject refusal(Map<String, String> q) throws Exception {
        String blocked = state.getJSONObject("blockedUsers").optString(q.get("userID"), null);
        if (blocked != null)
            return result("devil:" + blocked);
        return user(Integer.parseInt(q.getOrDefault("userID", "0"))) == null ? result("0") : null;
    }

    static boolean contains(JSONArray arr, int value) throws Exception {
        return arr != null && TimelineApi.indexOf(arr, value) >= 0;
    }

    /** a GMT server time, minutes before now */
    static String minutesAgo(int minutes) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(System.currentTimeMillis() - minutes * 60000L);
    }

    /** an image path of this server as a URL; absolute URLs stay */
    String absolute(String path) {
        return path.startsWith("http") ? path : url() + path;
    }

    /**
     * A stored message (or comment) as MessageDTO/CommentDTO JSON, seen by the user viewer: its
     * writer's name and image, its counts, whether viewer likes it, its time.
     */
    public JSONObject messageJson(JSONObject m, int viewer) throws Exception {
        JSONObject json = new JSONObject(m.toString());
        JSONObject writer = user(m.getInt("userID"));
        json.put("userName", writer.getString("name")).put("userImg", writer.getString("imgUrl"));
        json.put("registTime", minutesAgo(m.optInt("minutesAgo")));
        JSONArray likes = m.optJSONArray("likes");
        json.put("likeCount", likes == null ? 0 : likes.length());
        json.put("isLiked", contains(likes, viewer));
        JSONArray comments = m.optJSONArray("comments");
        json.put("replyCount", comments == null ? 0 : comments.length());
        json.remove("comments");
        json.remove("likes");
        JSONArray contents = json.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            JSONObject image = contents.getJSONObject(i).optJSONObject("imageInfoDTO");
            if (image != null)
                image.put("url", absolute(image.getString("url")));
        }
        return json;
    }

    JSONObject login(Map<String, String> q) throws Exception {
        for (JSONObject u : list(state.getJSONArray("users")))
            if (u.getString("name").equals(q.get("name")))
                return ok().put("user", u);
        return result("0");
    }

    // ----- support star -----

    JSONObject supportList(Map<String, String> q) throws Exception {
        int status = SUPPORT_OPTIONS.indexOf(q.get("option"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject s : list(state.getJSONArray("supports"))) {
            if (s.getInt("status") == status && String.valueOf(s.getInt("artistID")).equals(q.get("artistID"))) {
                JSONObject dto = new JSONObject(s.toString());
                dto.put("startTime", daysFromNow(s.getInt("startDays")));
                dto.put("endTime", daysFromNow(s.getInt("endDays")));
                JSONObject banner = new JSONObject(s.get("banner").toString());
                dto.put("bannerContent", banner.put("img", url() + banner.getString("img")).toString());
                all.add(dto);
            }
        }
        return ok().put("supportList", page(all, q));
    }
}
