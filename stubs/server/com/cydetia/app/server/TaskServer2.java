// Stand-in for the task server's endpoints of the task SDK v2 (test-environment paths), used by tests and the
// Start runner; not production code.
package com.cydetia.app.server;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints only the task SDK v2 calls: its typed reports (feedback, share clicks, error codes), the
 * browser-ad (CPC) events and open reward. The endpoints both SDKs call (appismy, monitor, addrecord, CPL,
 * sgtask) are TaskServer's. Answers are {code, msg[, data]} with code 1 for success; every request is kept
 * by TaskServer.
 */
final class TaskServer2 {
    private final TaskServer tasks;
    private final Map<String, Object> data;
    private final Set<String> rewarded = new HashSet<>();

    private TaskServer2(TaskServer tasks) throws IOException {
        this.tasks = tasks;
        data = StubServer.readJson("task2.json");
    }

    static void install(TaskServer tasks, StubServer server) throws IOException {
        TaskServer2 s = new TaskServer2(tasks);
        tasks.route(server, "/api/cpc/monitor", p -> TaskServer.result(1, "success"));
        tasks.route(server, "/api/ads/feedback", s::feedback);
        tasks.route(server, "/api/cpc/reward", s::reward);
    }

    private Object feedback(Map<String, String> p) {
        if ("feedback".equals(p.get("type")) && (p.get("content") == null || p.get("content").trim().isEmpty())) {
            return TaskServer.result(0, "请填写反馈内容");
        }
        return TaskServer.result(1, "success");
    }

    /** The open reward of a browser ad, once per user and ad. */
    private Object reward(Map<String, String> p) {
        String user = tasks.user(p);
        if (user == null) return TaskServer.result(0, "请先初始化");
        if (!rewarded.add(user + "/" + p.get("domain") + "/" + p.get("adkey"))) {
            return TaskServer.result(0, "奖励已领取");
        }
        return TaskServer.withData(data.get("cpcReward"));
    }
}
