// Stand-in for the content SDK's servers (content and ads), used by tests and the Start runner; not production code.
package com.cydetia.app.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content server: channels, their videos and the little videos (paged), likes and comments per
 * user, the reports it was sent; the ad server: the ad-slot config, the ads of a slot (/s), the
 * tracking calls it got; and the small media files they point at. Seeded from content.json.
 */
public final class ContentServer {
    private final Map<String, Object> data;
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, List<Object>> comments = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<String> tracked = new ArrayList<>();

    private ContentServer(StubServer server) throws IOException {
        data = StubServer.readJson("content.json");
        server.route("/content/channels", ex -> answer(ex, p -> data.get("channels")));
        server.route("/content/feed", ex -> answer(ex, p -> page(videos("feeds", p.get("channel_id")), p)));
        server.route("/content/little", ex -> answer(ex, p -> {
            List<Map<String, Object>> all = videos("little", null), mine = new ArrayList<>();
            for (Map<String, Object> v : all) {
                if (p.get("cp_id") == null || p.get("cp_id").equals(((Map<?, ?>) v.get("provider")).get("id"))) mine.add(v);
            }
            return page(mine, p);
        }));
        server.route("/content/like", ex -> answer(ex, p -> {
            Map<String, Object> video = video(p.get("video_id"));
            if (video == null) return null;
            Set<String> users = likes.computeIfAbsent(p.get("video_id"), k -> new HashSet<>());
            if ("1".equals(p.get("like"))) users.add(p.get("user_id"));
            if ("0".equals(p.get("like"))) users.remove(p.get("user_id"));
            return StubServer.obj("video_id", p.get("video_id"), "is_like", users.contains(p.get("user_id")) ? 1 : 0,
                    "like_num", StubServer.num(video.get("like_num"), 0) + users.size());
        }));
        server.route("/content/comments", ex -> answer(ex, p -> {
            List<Object> list = comments.computeIfAbsent(p.get("video_id"), k -> new ArrayList<>(StubServer.list(((Map<?, ?>) data.get("comments")).get(k))));
            if ("POST".equals(ex.getRequestMethod())) list.add(StubServer.obj("user", "用户" + p.get("user_id"), "content", p.get("content")));
            return list;
        }));
        server.route("/content/report", ex -> answer(ex, p -> {
            reports.add(p);
            return StubServer.obj("code", 0);
        }));
        server.route("/ad/config", ex -> answer(ex, p -> data.get("adConfig")));
        server.route("/s", ex -> answer(ex, p -> {
            Object ad = ((Map<?, ?>) data.get("ads")).get(p.get("ad_id"));
            return StubServer.obj("retcode", "0", "ads", ad == null ? new ArrayList<>() : List.of(ad));
        }));
        server.route("/track", ex -> answer(ex, p -> {
            tracked.add(ex.getRequestURI().getRawQuery());
            return StubServer.obj("code", 0);
        }));
        server.route("/media/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/media/".length());
            try (InputStream in = ContentServer.class.getResourceAsStream("media/" + name)) {
                if (in == null || name.contains("/")) {
                    StubServer.send(ex, 404, "{\"msg\":\"文件不存在\"}");
                    return;
                }
                byte[] bytes = in.readAllBytes();
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
            } finally {
                ex.close();
            }
        });
    }

    /** The content server of the stand-in server started last. */
    public static ContentServer current;

    static void install(StubServer server) throws IOException {
        current = new ContentServer(server);
    }

    private interface Handler {
        Object call(Map<String, String> params);
    }

    private void answer(HttpExchange ex, Handler handler) throws IOException {
        try {
            Map<String, String> p = StubServer.params(ex);
            Object result;
            synchronized (this) {
                result = handler.call(p);
            }
            if (result == null) StubServer.send(ex, 404, "{\"msg\":\"视频不存在\"}");
            else StubServer.send(ex, 200, StubServer.GSON.toJson(result));
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> videos(String key, String channelId) {
        Object list = data.get(key);
        if (channelId != null) list = ((Map<String, Object>) list).get(channelId);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> video(String id) {
        List<Map<String, Object>> all = new ArrayList<>(videos("little", null));
        for (Object channel : ((Map<?, ?>) data.get("feeds")).values()) all.addAll((List<Map<String, Object>>) channel);
        for (Map<String, Object> v : all) {
            if (v.get("video_id").equals(id)) return v;
        }
        return null;
    }

    /** One page of the list, each video with the like count and the asking user's like added. */
    private List<Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int size = (int) Math.max(1, StubServer.parse(p.get("size"), 10)), page = (int) Math.max(1, StubServer.parse(p.get("page"), 1));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Map<String, Object> v = new HashMap<>(all.get(i));
            Set<String> users = likes.getOrDefault(v.get("video_id"), Set.of());
            v.put("like_num", StubServer.num(v.get("like_num"), 0) + users.size());
            v.put("is_like", users.contains(p.get("user_id")) ? 1 : 0);
            out.add(v);
        }
        return out;
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<String> tracked() {
        return new ArrayList<>(tracked);
    }

    public synchronized boolean liked(String videoId, String userId) {
        return likes.getOrDefault(videoId, Set.of()).contains(userId);
    }
}
