/*
 * Collects the details of one failed ad load through the with methods; report then writes them as
 * a single error log line. Every field starts empty or zero, so a part never set is logged that
 * way. The with methods return void, so they are called one by one rather than chained.
 */
package game.sdk.core.report;

import android.util.Log;

/**
 * Reports one failed ad load: the platform, the error type, the placement name, the code and the message.
 */
public class AdErrorReport {
    private String platform = "";
    private String type = "";
    private String adName = "";
    private int code;
    private String message = "";

    public void withPlatform() {
        platform = "今日头条";
    }

    public void withAdType() {
        type = "加载失败";
    }

    public void withAdName(String adName) {
        this.adName = adName;
    }

    public void withCode(int code) {
        this.code = code;
    }

    public void withMessage(String message) {
        this.message = message;
    }

    public void report() {
        Log.e("gamesdk_report", "ad error platform: " + platform + " type: " + type + " adName: " + adName
                + " code: " + code + " message: " + message);
    }
}
