// Stand-in for the app's own API server (UserApi), used by tests and the Start runner; not production code.
package com.cydetia.app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
        seed = readSeed();
        nextUserId = num(seed.get("nextUserId"), 10001);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        installRoutes();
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
            Object parsed;
            try { parsed = new Json(r.body).parseAll(); } catch (RuntimeException e) { throw bad("请求格式错误"); }
            if (!(parsed instanceof Map)) throw bad("请求格式错误");
            Map<?, ?> b = (Map<?, ?>) parsed;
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
                r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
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
                    StringBuilder sb = new StringBuilder();
                    write(sb, result);
                    send(ex, 200, sb.toString());
                }
            } catch (Fail f) {
                StringBuilder sb = new StringBuilder("{\"msg\":");
                write(sb, f.getMessage());
                send(ex, f.status, sb.append('}').toString());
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

    private static long num(Object o, long def) { return o instanceof Number ? ((Number) o).longValue() : def; }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", JSON_TYPE);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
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
    private static Map<String, Object> readSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found next to StubServer on the classpath");
            Object o = new Json(new String(readAll(in), StandardCharsets.UTF_8)).parseAll();
            if (!(o instanceof Map)) throw new IOException("seed.json must hold a JSON object");
            return (Map<String, Object>) o;
        }
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default: if (c < 0x20) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c);
                }
            }
            sb.append('"');
        } else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) { if (!first) sb.append(','); first = false; write(sb, o); }
            sb.append(']');
        } else write(sb, v.toString());
    }

    /** Minimal JSON reader: objects (LinkedHashMap), arrays (ArrayList), strings, Long/Double, Boolean, null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object parseAll() {
            Object v = value();
            ws();
            if (i != s.length()) throw err();
            return v;
        }

        private RuntimeException err() { return new IllegalArgumentException("bad JSON at " + i); }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            if (i >= s.length()) throw err();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (peek('}')) return m;
                do { ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws(); } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (peek(']')) return l;
                do { l.add(value()); ws(); } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw err();
            try {
                return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
            } catch (NumberFormatException e) { throw err(); }
        }

        private boolean peek(char c) { if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }

        private void expect(char c) { if (!peek(c)) throw err(); }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw err();
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                if (i >= s.length()) throw err();
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw err();
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }
    }
}
