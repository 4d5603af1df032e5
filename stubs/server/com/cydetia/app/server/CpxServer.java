// Stand-in for the AppCPX SDK's server (init and heartbeat), used by tests and the Start runner; not production code.
package com.cydetia.app.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The AppCPX server: a request's parameters come as a query string in the body, signed with "s" (md5 of the
 * sorted "k=v" pairs with the app's key split around them at t % 15). The apps (bundle to key) and the page
 * URL come from cpx.json; init issues a token, each heartbeat of a known token is counted so that a run can
 * read it back.
 */
public final class CpxServer {
    private final Map<String, Object> data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> heartbeats = new HashMap<>();

    /** The AppCPX server of the stand-in server started last. */
    public static CpxServer current;

    static void install(StubServer server) throws IOException {
        current = new CpxServer(server);
    }

    private CpxServer(StubServer server) throws IOException {
        data = StubServer.readJson("cpx.json");
        server.route("/app/sdk/init/", ex -> answer(ex, p -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, p.get("bundle"));
            return StubServer.obj("code", 0, "msg", "success",
                    "data", StubServer.obj("token", token, "url", data.get("pageUrl") + "?token=" + token));
        }));
        server.route("/app/sdk/heart/", ex -> answer(ex, p -> {
            String token = p.get("token");
            if (token == null || !p.get("bundle").equals(tokens.get(token))) return fail(1003, "token无效");
            heartbeats.merge(token, 1, Integer::sum);
            return StubServer.obj("code", 0, "msg", "success");
        }));
    }

    public synchronized int heartbeats(String token) {
        return heartbeats.getOrDefault(token, 0);
    }

    private interface Handler {
        Map<String, Object> call(Map<String, String> p);
    }

    private void answer(HttpExchange ex, Handler h) throws IOException {
        try (ex) {
            Map<String, String> p = new TreeMap<>(StubServer.params(ex));
            Object result;
            synchronized (this) {
                String key = (String) ((Map<?, ?>) data.get("apps")).get(p.get("bundle"));
                if (key == null) result = fail(1001, "应用不存在");
                else if (!sign(key, p).equals(p.get("s"))) result = fail(1002, "签名错误");
                else result = h.call(p);
            }
            StubServer.send(ex, 200, StubServer.GSON.toJson(result));
        }
    }

    private static Map<String, Object> fail(int code, String msg) {
        return StubServer.obj("code", code, "msg", msg);
    }

    private static String sign(String key, Map<String, String> sorted) {
        StringBuilder joined = new StringBuilder();
        sorted.forEach((k, v) -> { if (!k.equals("s")) joined.append(k).append('=').append(v); });
        int split;
        try { split = Integer.parseInt(sorted.get("t")) % 15; } catch (NumberFormatException e) { return ""; }
        String text = key.substring(0, split) + joined.toString().replace("\\", "") + key.substring(split);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
