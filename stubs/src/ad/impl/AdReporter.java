// Stand-in for the TMS ad SDK's internals (package ad.impl): counters and phase reports have no TMS server here and go nowhere; requests fail.
package ad.impl;

import java.util.UUID;

import mdtmsdk.wup.taf.jce.JceStruct;

public final class AdReporter {
    private static final String guid = UUID.randomUUID().toString();

    public static String getGuid() { return guid; }

    public static void sendRequest(int cmdId, JceStruct request, JceStruct response, int flags, AdResponseListener listener, long timeout) {
        listener.onResponse(0, cmdId, -1, 0, response);
    }

    public static void report(int id) { report(id, ""); }

    public static void report(int id, String data) { }

    public static void runTask(Runnable task, String name) { new Thread(task, name).start(); }
}
