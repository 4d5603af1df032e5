// Stand-in for the app's own API server (UserApi), used by tests and the Start runner; not production code.
package com.cydetia.app.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Object EMPTY = new Object();
    static final Gson GSON = new Gson();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> seed;
    private long nextUserId;
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();

    private static final class User {
        String id, mobile, channel, invite;
        int coins;
        final List<Map<String, Object>> profits = new ArrayList<>();
        final List<Map<String, Object>> cashouts = new ArrayList<>();
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        String body;
        User user;
        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    private static final class Fail extends Exception {
        final int status;
        Fail(int status, String msg) { super(msg, null, false, false); this.status = status; }
    }

    private interface Api { Object call(Req r) throws Fail; }

    private StubServer() throws IOException {
        seed = readJson("seed.json");
        nextUserId = num(seed.get("nextUserId"), 10001);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        installRoutes();
        new GameServer(this);
        ContentServer.install(this);
        CpxServer.install(this);
        TaskServer.install(this);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.server.start();
        return s;
    }

    public String base() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public synchronized String lastCode(String mobile) { return issuedCodes.get(mobile); }

    public synchronized int coins(String userId) { User u = usersById.get(userId); return u == null ? 0 : u.coins; }

    public void route(String path, HttpHandler h) {
        try { server.removeContext(path); } catch (IllegalArgumentException ignored) { }
        server.createContext(path, h);
    }

    public synchronized void putFile(String name, byte[] bytes, String contentType) {
        files.put(name, bytes.clone());
        fileTypes.put(name, contentType == null ? "application/octet-stream" : contentType);
    }

    private void installRoutes() {
        api("POST", "/api/user/sendCode", false, r -> {
            String m = r.p("mobile");
            if (m.isEmpty()) throw bad("手机号不能为空");
            if (!m.matches("\\d{11}")) throw bad("手机号格式不正确");
            String code = String.valueOf(100000 + random.nextInt(900000));
            pendingCodes.put(m, code);
            issuedCodes.put(m, code);
            return EMPTY;
        });
        api("POST", "/api/user/login", false, r -> {
            String m = r.p("mobileNo"), code = r.p("smsVerifyNo");
            if (m.isEmpty()) throw bad("手机号不能为空");
            if (code.isEmpty() || !code.equals(pendingCodes.get(m))) throw bad("验证码错误");
            pendingCodes.remove(m);
            User u = usersByMobile.get(m);
            if (u == null) {
                u = new User();
                u.id = String.valueOf(nextUserId++);
                u.mobile = m;
                u.channel = r.p.get("channel");
                u.coins = (int) num(seed.get("newUserCoins"), 0);
                usersById.put(u.id, u);
                usersByMobile.put(m, u);
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, u);
            return obj("id", u.id, "token", token, "mobile", u.mobile);
        });
        api("GET", "/api/user/info", true, r -> {
            User u = r.user;
            return obj("id", u.id, "mobile", u.mobile, "nickName", "用户" + u.mobile.substring(Math.max(0, u.mobile.length() - 4)),
                    "goldCoin", u.coins, "inviteCode", u.invite);
        });
        api("POST", "/api/user/binding", true, r -> {
            String code = r.p("code");
            if (code.isEmpty()) throw bad("邀请码不能为空");
            Object codes = seed.get("inviteCodes");
            if (!(codes instanceof List) || !((List<?>) codes).contains(code)) throw bad("邀请码无效");
            if (r.user.invite != null) throw bad("已绑定邀请码");
            r.user.invite = code;
            return EMPTY;
        });
        api("GET", "/api/config/tabs", false, r -> seed.getOrDefault("tabs", new ArrayList<>()));
        api("GET", "/api/config/sensitive", false, r -> Boolean.TRUE.equals(seed.get("sensitive")));
        api("POST", "/api/user/settle", true, r -> {
            Map<?, ?> b;
            try { b = GSON.fromJson(r.body, Map.class); } catch (RuntimeException e) { throw bad("请求格式错误"); }
            if (b == null) throw bad("请求格式错误");
            int coin = (int) num(b.get("coin"), 0);
            if (coin <= 0) throw bad("金币数无效");
            Object title = b.get("title");
            r.user.coins += coin;
            r.user.profits.add(obj("title", title == null ? "" : title.toString(), "coin", coin,
                    "type", (int) num(b.get("type"), 0), "time", System.currentTimeMillis()));
            return EMPTY;
        });
        api("GET", "/api/user/profit", true, r -> {
            int page = Math.max(1, intParam(r, "page", 1)), size = Math.max(1, intParam(r, "size", 20));
            int type = intParam(r, "type", 0);
            List<Object> matching = new ArrayList<>();
            for (int i = r.user.profits.size() - 1; i >= 0; i--) {
                Map<String, Object> rec = r.user.profits.get(i);
                if (type == 0 || ((Integer) rec.get("type")) == type) matching.add(rec);
            }
            long from = Math.min((long) (page - 1) * size, matching.size());
            long to = Math.min(from + size, matching.size());
            return obj("current", page, "size", size, "total", matching.size(),
                    "records", new ArrayList<>(matching.subList((int) from, (int) to)));
        });
        api("POST", "/api/user/cashout", true, r -> {
            int amount = intParam(r, "amount", 0);
            String name = r.p("userName");
            if (amount <= 0) throw bad("提现金额无效");
            if (name.isEmpty()) throw bad("请填写姓名");
            if (amount > r.user.coins) throw bad("金币不足");
            r.user.coins -= amount;
            r.user.cashouts.add(obj("amount", amount, "userName", name, "status", "审核中", "time", System.currentTimeMillis()));
            return EMPTY;
        });
        api("GET", "/api/user/cashout/records", true, r -> {
            List<Object> out = new ArrayList<>();
            for (int i = r.user.cashouts.size() - 1; i >= 0; i--) out.add(r.user.cashouts.get(i));
            return out;
        });
        server.createContext("/files/", ex -> {
            try {
                byte[] bytes;
                String type;
                synchronized (this) {
                    String name = ex.getRequestURI().getPath().substring("/files/".length());
                    bytes = files.get(name);
                    type = fileTypes.get(name);
                }
                if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                    send(ex, 405, "{\"msg\":\"不支持的请求方法\"}"); return;
                }
                if (bytes == null) { send(ex, 404, "{\"msg\":\"文件不存在\"}"); return; }
                ex.getResponseHeaders().set("Content-Type", type);
                if ("HEAD".equals(ex.getRequestMethod())) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                    ex.sendResponseHeaders(200, -1);
                } else {
                    ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                    try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
                }
            } finally { ex.close(); }
        });
    }

    private void api(String method, String path, boolean auth, Api a) {
        server.createContext(path, ex -> {
            try {
                if (!ex.getRequestURI().getPath().equals(path)) { send(ex, 404, "{\"msg\":\"接口不存在\"}"); return; }
                if (!method.equals(ex.getRequestMethod())) { send(ex, 405, "{\"msg\":\"不支持的请求方法\"}"); return; }
                Req r = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), r.p);
                r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if ("POST".equals(method) && (ct == null || !ct.toLowerCase().contains("json"))) parseForm(r.body, r.p);
                Object result;
                synchronized (this) {
                    if (auth) {
                        String token = ex.getRequestHeaders().getFirst("token");
                        r.user = token == null ? null : tokens.get(token);
                        if (r.user == null) throw new Fail(401, "请先登录");
                    }
                    result = a.call(r);
                }
                if (result == EMPTY) {
                    ex.getResponseHeaders().set("Content-Type", JSON_TYPE);
                    ex.sendResponseHeaders(200, -1);
                } else {
                    send(ex, 200, GSON.toJson(result));
                }
            } catch (Fail f) {
                send(ex, f.status, GSON.toJson(obj("msg", f.getMessage())));
            } catch (RuntimeException e) {
                send(ex, 500, "{\"msg\":\"服务器错误\"}");
            } finally { ex.close(); }
        });
    }

    // ---- helpers ----

    private static Fail bad(String msg) { return new Fail(400, msg); }

    private static int intParam(Req r, String k, int def) {
        try { return r.p(k).isEmpty() ? def : Integer.parseInt(r.p(k)); } catch (NumberFormatException e) { return def; }
    }

    static long num(Object o, long def) { return o instanceof Number ? ((Number) o).longValue() : def; }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", JSON_TYPE);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** The query's and the form body's parameters of a request. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<>();
    }

    static long parse(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) { }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> readJson(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " not found next to StubServer on the classpath");
            return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        }
    }
}
