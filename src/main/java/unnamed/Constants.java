/*
 * Holds the heartbeat interval, two server base addresses and three key strings named token, url
 * and app_key.
 */
package unnamed;

public class Constants {
    /** Seconds between two heartbeats. */
    public static final int HEARTBEAT_INTERVAL = 60;
    public static final String HOST = "https://cpx-server.example/";
    public static final String DEBUG_HOST = "http://cpx-test.example/";
    public static final String TOKEN_KEY = "token";
    public static final String URL_KEY = "url";
    public static final String APP_KEY = "app_key";
}
