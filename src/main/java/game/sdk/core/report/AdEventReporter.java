/*
 * Writes one ad event as an info log line holding all its fields. The class keeps no state, so
 * callers create a new instance per event.
 */
package game.sdk.core.report;

import android.util.Log;

/**
 * Reports one ad event row. The action is 1 show, 2 click, 10 dislike (the reason in extra), 21 load
 * error or 40 render failure.
 */
public class AdEventReporter {
    /**
     * action is a byte, so callers cast codes such as 1 and 2.
     */
    public void report(String gameId, String codeId, String extra, byte action, String placement, String source,
                       String adStyle, String platform) {
        Log.i("gamesdk_report", "ad event action: " + action + " placement: " + placement + " codeId: " + codeId
                + " gameId: " + gameId + " extra: " + extra + " source: " + source + " style: " + adStyle + " platform: " + platform);
    }
}
