// Stand-in for the task server's endpoints of the task SDK v2 (test-environment paths), used by tests and the
// Start runner; not production code.
package com.cydetia.app.server;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The v2 endpoints of the task server: task availability (appismy), status reports (monitor) and
 * completions (addrecord), feedback, the browser-ad (CPC) events and open reward, the CPL events, and
 * the ShouGuan coin-task list made from the TMS tasks and ads the SDK posts. Answers are {code, msg[, data]}
 * with code 1 for success; every request is kept by TaskServer.
 */
final class TaskServer2 {
    private final TaskServer tasks;
    private final Map<String, Object> data;
    private final Set<String> done = new HashSet<>();

    private TaskServer2(TaskServer tasks) throws IOException {
        this.tasks = tasks;
        data = StubServer.readJson("task2.json");
    }

    static void install(TaskServer tasks, StubServer server) throws IOException {
        TaskServer2 s = new TaskServer2(tasks);
        TaskServer.Handler ok = p -> TaskServer.result(1, "success");
        for (String path : new String[]{"/api/ads/monitor", "/api/aso/monitor", "/api/cpc/monitor", "/api/cpl/event",
                "/api/cpl/status", "/api/sgtask/monitor", "/api/sgtask/submitbatchtask", "/api/sgtask/orderok"}) {
            tasks.route(server, path, ok);
        }
        tasks.route(server, "/api/ads/appismy", s::appIsMy);
        tasks.route(server, "/api/ads/addrecord", s::addRecord);
        tasks.route(server, "/api/ads/feedback", s::feedback);
        tasks.route(server, "/api/cpc/reward", s::reward);
        tasks.route(server, "/api/sgtask/usertask", s::userTask);
    }

    private String user(Map<String, String> p) {
        Map<String, String> owner = tasks.owner(p.get("token"));
        return owner == null ? null : owner.get("cid") + "/" + owner.get("cuid");
    }

    /** A task is open to the user until its completion was recorded. */
    private Object appIsMy(Map<String, String> p) {
        String user = user(p);
        if (user == null) return TaskServer.result(0, "请先初始化");
        return done.contains(user + "/" + p.get("applinkid")) ? TaskServer.result(0, "任务已完成，去看看别的任务吧") : TaskServer.result(1, "success");
    }

    private Object addRecord(Map<String, String> p) {
        String user = user(p);
        if (user == null) return TaskServer.result(0, "请先初始化");
        return done.add(user + "/" + p.get("applinkid")) ? TaskServer.result(1, "success") : TaskServer.result(0, "任务已完成");
    }

    private Object feedback(Map<String, String> p) {
        if ("feedback".equals(p.get("type")) && (p.get("content") == null || p.get("content").trim().isEmpty())) {
            return TaskServer.result(0, "请填写反馈内容");
        }
        return TaskServer.result(1, "success");
    }

    /** The open reward of a browser ad, once per user and ad. */
    private Object reward(Map<String, String> p) {
        String user = user(p);
        if (user == null) return TaskServer.result(0, "请先初始化");
        if (!done.add(user + "/cpc/" + p.get("domain") + "/" + p.get("adkey"))) return TaskServer.result(0, "奖励已领取");
        Map<String, Object> out = TaskServer.result(1, "success");
        out.put("data", data.get("cpcReward"));
        return out;
    }

    /** One task for each TMS coin task, carrying the ad the SDK got for it. */
    private Object userTask(Map<String, String> p) {
        List<Map<String, Object>> types = StubServer.GSON.fromJson(p.get("tasks"), new TypeToken<List<Map<String, Object>>>() { }.getType());
        Map<String, Object> config = TaskServer.map(data.get("sgtask"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> type : types == null ? new ArrayList<Map<String, Object>>() : types) {
            List<?> coinTasks = (List<?>) type.get("coinTasks");
            List<?> ads = (List<?>) type.get("adEntitys");
            for (int i = 0; coinTasks != null && ads != null && i < Math.min(coinTasks.size(), ads.size()); i++) {
                Map<String, Object> task = TaskServer.map(coinTasks.get(i)), ad = TaskServer.map(ads.get(i));
                int taskType = (int) StubServer.num(type.get("task_type"), 0);
                out.add(StubServer.obj("mUniqueKey", ad.get("mUniqueKey"), "id", String.valueOf(task.get("order_id")),
                        "order_id", task.get("order_id"), "task_type", taskType, "mPkgName", ad.get("mPkgName"),
                        "mMainTitle", ad.get("mMainTitle"), "mSubTitle", ad.get("mSubTitle"),
                        "mDownloadUrl", ad.get("mDownloadUrl"), "price", config.get("price"),
                        "duration", config.get(taskType == 103 ? "duration" : "duration_h5"), "io", -1,
                        "activityList", new ArrayList<>()));
            }
        }
        Map<String, Object> result = TaskServer.result(1, "success");
        result.put("data", out);
        return result;
    }
}
