/*
 * Holds process-wide static state: the current AppInfo, the current ad bean and a top package
 * name. Each setter replaces the cached object. When the new object has the same package name as
 * the old one, accumulated fields are first copied from the old object onto the new one so they
 * survive the swap.
 */
package app.ad.task2;

import com.drabevia.sdk.mduisdk.AppInfo;
import com.drabevia.sdk.mdsdk.shouguan.bean.ShouGuanAdBean;

public class GlobalAppCache {
    public static AppInfo appInfo = new AppInfo();
    public static ShouGuanAdBean adBean = new ShouGuanAdBean();
    public static String topPackage;

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static void setAppInfo(AppInfo info) {
        try {
            if (appInfo != null) {
                if (info != null) {
                    // A null package name on the new info throws here. The catch then skips the
                    // copy, but the assignment below still happens.
                    if (info.getPackageName().equals(appInfo.getPackageName())) {
                        //前后是同一个资源，那么，需要赋值部分数据
                        info.setTopPkgTime(appInfo.getTopPkgTime());
                        info.setActivities(appInfo.getActivities());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception; a null argument is stored too, so getAppInfo can then
        // return null.
        appInfo = info;
    }

    public static void setAdBean(ShouGuanAdBean bean) {
        try {
            if (adBean != null) {
                if (bean != null) {
                    // Only the activity list is carried over when the package names match.
                    if (bean.getMPkgName().equals(adBean.getMPkgName())) {
                        bean.setActivityList(adBean.getActivityList());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adBean = bean;
    }

    public static ShouGuanAdBean getAdBean() {
        return adBean;
    }

}
