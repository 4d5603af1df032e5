// Stand-in for the task SDKs' task and ad server, used by tests and the Start runner; not production code.
package com.cydetia.app.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    /** The key of the SDKs' sign. */
    static final String SIGN_KEY = "ce3e7c8d567106cd";

    private final Map<String, Object> data;
    private final Map<String, Map<String, String>> tokens = new HashMap<>();
    private final List<Map<String, String>> received = new ArrayList<>();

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
            Map<String, Object> out = result(1, "success");
            out.put("data", config);
            return out;
        });
        route(server, "/api/ads/mdic", p -> result(1, "success"));
        TaskServer2.install(this, server);
    }

    // ---- helpers ----

    void route(StubServer server, String path, Handler handler) {
        server.route(path, ex -> answer(ex, path, handler));
    }

    private void answer(HttpExchange ex, String path, Handler handler) throws IOException {
        try {
            Map<String, String> form = new HashMap<>();
            StubServer.parseForm(ex.getRequestURI().getRawQuery(), form);
            StubServer.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            Map<String, String> p = new LinkedHashMap<>(form);
            p.remove("sign");
            p.putAll(unsign(form.get("sign")));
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
    static Map<String, String> unsign(String sign) {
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
