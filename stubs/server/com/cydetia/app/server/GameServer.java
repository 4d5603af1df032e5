// Stand-in for the game center's server (game SDK parts), used by tests and the Start runner; not production code.
// Guest, auth and token-refresh logins (the body's X-Md5-Secret checked), the game list, the classify tabs and the
// ad config, from game.json; the accounts are kept in memory.
package com.cydetia.app.server;

import com.gm.commonlib.gpvm;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class GameServer {
    private final StubServer server;
    private final Map<String, Object> data;
    private long nextUid;
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byPayload = new HashMap<>();

    private static final class Account {
        long uid;
        String token;
        String payload;
    }

    private interface Login {
        /** The account to answer with, or null when the common block names none. */
        Account call(Map<?, ?> common);
    }

    GameServer(StubServer server) throws IOException {
        this.server = server;
        data = StubServer.readJson("game.json");
        nextUid = StubServer.num(data.get("nextUid"), 1);
        try (InputStream in = GameServer.class.getResourceAsStream("game_icon.png")) {
            server.putFile("game_icon.png", in.readAllBytes(), "image/png");
        }
        server.route("/xyx_sdk/user/tourist_login", ex -> account(ex, "user_info", common -> {
            Account a = new Account();
            a.uid = nextUid++;
            a.payload = UUID.randomUUID().toString();
            byPayload.put(a.payload, a);
            return a;
        }));
        server.route("/xyx_sdk/user/auth_login", ex -> account(ex, "user_info", common -> byPayload.get(common.get("restore_payload"))));
        server.route("/xyx_sdk/user/refresh_token", ex -> account(ex, "refresh_token", common -> byToken.get(common.get("token"))));
        server.route("/xyx_sdk/gamedata/game_info", ex -> gameData(ex, withIcons(data.get("gameInfo"))));
        server.route("/xyx_sdk/gamedata/classify_tabs", ex -> gameData(ex, data.get("classifyTabs")));
        server.route("/xyx_sdk/ad/config", ex -> {
            try (ex) {
                StubServer.send(ex, 200, StubServer.GSON.toJson(data.get("adConfig")));
            }
        });
    }

    /** ret 0 with a new token for the account; 4001 for a bad signature, 1001 when there is no account. */
    private void account(HttpExchange ex, String shape, Login login) throws IOException {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer;
            synchronized (this) {
                Map<?, ?> common = (Map<?, ?>) StubServer.GSON.fromJson(body, Map.class).get("common");
                Account a = null;
                int ret = 4001;
                if (gpvm.stringFromJNI(body, body.length()).equals(ex.getRequestHeaders().getFirst("X-Md5-Secret"))) {
                    a = login.call(common);
                    ret = a == null ? 1001 : 0;
                }
                Map<String, Object> out = StubServer.obj("resp_common", StubServer.obj("ret", ret));
                if (a != null) {
                    byToken.remove(a.token);
                    a.token = UUID.randomUUID().toString();
                    byToken.put(a.token, a);
                    if (shape.equals("user_info")) {
                        out.put("user_info", StubServer.obj("token", a.token, "uid", a.uid, "restore_payload", a.payload));
                    } else {
                        out.put("refresh_token", a.token);
                        out.put("restore_payload", a.payload);
                    }
                }
                answer = out;
            }
            StubServer.send(ex, 200, StubServer.GSON.toJson(answer));
        }
    }

    private void gameData(HttpExchange ex, Object payload) throws IOException {
        try (ex) {
            StubServer.send(ex, 200, StubServer.GSON.toJson(StubServer.obj("success", true, "data", payload)));
        }
    }

    /** The game list with each icon path made a URL on this server. */
    private Object withIcons(Object gameInfo) {
        List<Object> games = new ArrayList<>();
        for (Object game : (List<?>) ((Map<?, ?>) gameInfo).get("gameList")) {
            Map<Object, Object> copy = new LinkedHashMap<>((Map<?, ?>) game);
            copy.put("iconUrl", server.base() + copy.get("iconUrl"));
            games.add(copy);
        }
        return StubServer.obj("gameList", games);
    }
}
