/*
 * Holds four task-service endpoint addresses as public static fields that are not final, so any
 * code can reassign them while the app runs.
 */
package ads.cpa.presenter;

/**
 * 获取 url
 */

public class ApiUrls {
    public static String userTaskUrl = "https://ad.example/api/sgtask/usertask";
    public static String monitorUrl = "https://ad.example/api/sgtask/monitor";
    public static String submitBatchTaskUrl = "https://ad.example/api/sgtask/submitbatchtask";
    public static String orderOkUrl = "https://ad.example/api/sgtask/orderok";
}
