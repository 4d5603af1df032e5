// Stand-in for the TMS ad SDK's internals (package ad.impl): counters and phase reports, kept in memory; requests have no TMS server here and fail.
package ad.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mdtmsdk.wup.taf.jce.JceStruct;

public final class AdReporter {
    private static final String guid = UUID.randomUUID().toString();
    public static final List<String> reports = new ArrayList<>();

    public static String getGuid() { return guid; }

    public static void sendRequest(int cmdId, JceStruct request, JceStruct response, int flags, AdResponseListener listener, long timeout) {
        listener.onResponse(0, cmdId, -1, 0, response);
    }

    public static void report(int id) { report(id, ""); }

    public static synchronized void report(int id, String data) { reports.add(id + ":" + data); }

    public static void runTask(Runnable task, String name) { new Thread(task, name).start(); }
}
