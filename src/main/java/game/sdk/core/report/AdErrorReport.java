package game.sdk.core.report;

import android.util.Log;

/**
 * Reports one failed ad load: the platform, the error type, the placement name, the code and the message.
 * The callers name the two fixed fields' setters in four ways (init/begin/setModule/withPlatform for the
 * platform, setAdSource/setCommon/setErrorType/withAdType for the type) and the placement setter in three.
 */
public class AdErrorReport {
    private String platform = "";
    private String type = "";
    private String adName = "";
    private int code;
    private String message = "";

    public void init() {
        platform = "今日头条";
    }

    public void begin() {
        init();
    }

    public void setModule() {
        init();
    }

    public void withPlatform() {
        init();
    }

    public void setAdSource() {
        type = "加载失败";
    }

    public void setCommon() {
        setAdSource();
    }

    public void setErrorType() {
        setAdSource();
    }

    public void withAdType() {
        setAdSource();
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setFlow(String adName) {
        setAdName(adName);
    }

    public void withAdName(String adName) {
        setAdName(adName);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void withCode(int code) {
        setCode(code);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void withMessage(String message) {
        setMessage(message);
    }

    public void report() {
        Log.e("gamesdk_report", "ad error platform: " + platform + " type: " + type + " adName: " + adName
                + " code: " + code + " message: " + message);
    }
}
