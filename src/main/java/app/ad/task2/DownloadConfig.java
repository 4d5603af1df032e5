package app.ad.task2;

/**
 * Names the task download uses: the monitor service to start, the status reported when a download
 * starts, and the preferences file.
 */
public class DownloadConfig {
    public static String tryDownloadStatus = AdConfigKeys.codeTwo;
    public static String prefsName = AdConfigKeys.configPrefsName;

    public static String getServiceClassName() {
        return MonitorService.class.getName();
    }
}
