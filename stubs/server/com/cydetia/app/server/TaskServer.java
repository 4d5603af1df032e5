// Stand-in for the task SDKs' task and ad server, used by tests and the Start runner; not production code.
package com.cydetia.app.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The task server of the task SDKs (test-environment paths). A request carries its parameters inside
 * "sign" (AES with the SDK key, Base64), read back here, beside a "token" issued by appinit. The apps
 * (by cid), their config and their tasks come from task.json; every request is kept, with its
 * parameters read out of the sign, so that a run can read it back.
 */
public final class TaskServer {
    static final String SIGN_KEY = "ce3e7c8d567106cd";

    private final Map<String, Object> data;
    private final Map<String, Map<String, String>> tokens = new HashMap<>();
    private final List<Map<String, String>> received = new ArrayList<>();
    private final Set<String> applied = new HashSet<>();
    private final Set<String> done = new HashSet<>();

    /** The task server of the stand-in server started last. */
    public static TaskServer current;

    static void install(StubServer server) throws IOException {
        current = new TaskServer(server);
    }

    interface Handler {
        Object call(Map<String, String> p);
    }

    private TaskServer(StubServer server) throws IOException {
        data = StubServer.readJson("task.json");
        try (InputStream in = TaskServer.class.getResourceAsStream("task_icon.png")) {
            server.putFile("task_icon.png", in.readAllBytes(), "image/png");
        }
        route(server, "/api/ads/appinit", p -> {
            Map<String, Object> app = app(p.get("appids"));
            if (app == null) return result(0, "应用不存在");
            String token = UUID.randomUUID().toString().replace("-", "");
            Map<String, String> owner = new HashMap<>();
            owner.put("cid", p.get("appids"));
            owner.put("cuid", p.get("cuid"));
            tokens.put(token, owner);
            Map<String, Object> config = new LinkedHashMap<>(map(app.get("config")));
            config.put("token", token);
            return withData(config);
        });
        byte[] apk;
        try (InputStream in = TaskServer.class.getResourceAsStream("task_app.apk")) {
            apk = in.readAllBytes();
        }
        server.putFile("task_app.apk", apk, "application/vnd.android.package-archive");
        // the TMS ads' apps (com.tmsdk stand-in): every /ad/<package>.apk is the same small APK
        server.route("/ad/", ex -> {
            try (ex) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apk.length);
                ex.getResponseBody().write(apk);
            }
        });
        Handler ok = p -> result(1, "success");
        for (String path : new String[]{"/api/ads/mdic", "/api/ads/monitor", "/api/aso/monitor", "/api/sgtask/monitor",
                "/api/sgtask/submitbatchtask", "/api/sgtask/orderok", "/api/sgtask/error", "/api/cpl/event", "/api/cpl/status"}) {
            route(server, path, ok);
        }
        route(server, "/api/ads/applist", p -> user(p) == null ? result(401, "token失效") : page(p));
        route(server, "/api/ads/getsignlist", p -> user(p) == null ? result(401, "token失效") : withData(data.get("signlist")));
        route(server, "/api/ads/appismy", p -> {
            String user = user(p);
            if (user == null) return result(0, "请先初始化");
            if (task(p.get("applinkid")) == null) return result(0, "任务不存在");
            return done.contains(user + "/" + p.get("applinkid")) ? result(0, "任务已完成，去看看别的任务吧") : result(1, "success");
        });
        route(server, "/api/ads/addrecord", p -> {
            String user = user(p);
            if (user == null || task(p.get("applinkid")) == null) return result(0, "任务不存在");
            return done.add(user + "/" + p.get("applinkid")) ? result(1, "success") : result(0, "任务已完成");
        });
        route(server, "/api/aso/applya", p -> {
            String user = user(p);
            if (user == null) return result(0, "请先初始化");
            return applied.add(user + "/" + p.get("applinkid")) ? result(1, "任务申请成功") : result(0, "任务已申请");
        });
        route(server, "/api/aso/cancela", p -> applied.remove(user(p) + "/" + p.get("applinkid")) ? result(1, "任务已取消") : result(0, "没有申请该任务"));
        route(server, "/api/aso/addrecord", p -> {
            String key = user(p) + "/" + p.get("applinkid");
            if (!applied.contains(key)) return result(0, "请先申请任务");
            return done.add(key) ? result(1, "任务完成") : result(0, "任务已完成");
        });
        route(server, "/api/ads/jstask", p -> {
            if (user(p) == null && app(p.get("cid")) == null) return result(0, "应用不存在");
            return "done".equals(p.get("step")) ? result(1, "任务完成") : result(1, "任务进度已记录");
        });
        route(server, "/api/sgtask/usertask", this::userTask);
        TaskServer2.install(this, server);
    }

    /** One page of the task list (pageNo from 1) with the JS tasks. */
    private Object page(Map<String, String> p) {
        List<?> all = StubServer.list(data.get("applist"));
        int size = (int) Math.max(1, StubServer.parse(p.get("pageSize"), 10)), from = (int) Math.max(0, (StubServer.parse(p.get("pageNo"), 1) - 1) * size);
        Map<String, Object> out = withData(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        out.put("jstask", data.get("jstask"));
        return out;
    }

    /** One coin task for each TMS coin task, with the ad the SDK got for it; the app comes from the ad, else from task.json. */
    private Object userTask(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Object t : StubServer.list(StubServer.GSON.fromJson(p.get("tasks"), List.class))) {
            Map<String, Object> type = map(t);
            int taskType = (int) StubServer.num(type.get("task_type"), 0);
            List<?> coinTasks = StubServer.list(type.get("coinTasks")), ads = StubServer.list(type.get("adEntitys"));
            List<?> apps = StubServer.list(map(data.get("sgtask")).get(String.valueOf(taskType)));
            for (int i = 0; i < Math.min(coinTasks.size(), ads.size()) && !apps.isEmpty(); i++) {
                Map<String, Object> ad = map(ads.get(i)), bean = new LinkedHashMap<>(map(apps.get(i % apps.size())));
                for (String k : new String[]{"mPkgName", "mMainTitle", "mSubTitle", "mDownloadUrl", "mIconUrl"}) {
                    if (ad.get(k) != null) bean.put(k, ad.get(k));
                }
                Object orderId = map(coinTasks.get(i)).get("order_id");
                bean.put("mUniqueKey", ad.get("mUniqueKey"));
                bean.put("order_id", orderId);
                bean.put("id", String.valueOf(orderId));
                bean.put("task_type", taskType);
                out.add(bean);
            }
        }
        return withData(out);
    }

    // ---- helpers ----

    void route(StubServer server, String path, Handler handler) {
        server.route(path, ex -> answer(ex, path, handler));
    }

    private void answer(HttpExchange ex, String path, Handler handler) throws IOException {
        try {
            Map<String, String> p = StubServer.params(ex);
            p.putAll(unsign(p.remove("sign")));
            p.put("path", path);
            Object out;
            synchronized (this) {
                received.add(p);
                out = handler.call(p);
            }
            StubServer.send(ex, 200, StubServer.GSON.toJson(out));
        } finally {
            ex.close();
        }
    }

    /** The parameters inside a sign (a=b&c=d, values as written), or none when it is no sign of the SDK key. */
    public static Map<String, String> unsign(String sign) {
        Map<String, String> out = new LinkedHashMap<>();
        if (sign == null || sign.isEmpty()) return out;
        String text;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sign)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return out;
        }
        if (text.startsWith("{")) {
            out.put("json", text);
            return out;
        }
        for (String pair : text.split("&(?=[A-Za-z_]+=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return out;
    }

    static Map<String, Object> withData(Object data) {
        Map<String, Object> out = result(1, "success");
        out.put("data", data);
        return out;
    }

    /** "cid/cuid" of the token's owner, or null for a token that appinit did not issue. */
    String user(Map<String, String> p) {
        Map<String, String> owner = owner(p.get("token"));
        return owner == null ? null : owner.get("cid") + "/" + owner.get("cuid");
    }

    /** The task of the task list or the sign list with this id, or null. */
    private Map<String, Object> task(String id) {
        List<Object> all = new ArrayList<>(StubServer.list(data.get("applist")));
        for (Object day : StubServer.list(data.get("signlist"))) all.addAll(StubServer.list(map(day).get("data")));
        for (Object t : all) {
            if (String.valueOf(map(t).get("id")).equals(id)) return map(t);
        }
        return null;
    }

    static Map<String, Object> result(int code, String msg) {
        return StubServer.obj("code", code, "msg", msg);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> app(String cid) {
        return cid == null ? null : (Map<String, Object>) map(data.get("apps")).get(cid);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }

    /** The owner {cid, cuid} of a token that appinit issued, or null. */
    synchronized Map<String, String> owner(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The requests received on a path, oldest first, each with its parameters read out of its sign. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : received) {
            if (r.get("path").equals(path)) out.add(r);
        }
        return out;
    }
}
