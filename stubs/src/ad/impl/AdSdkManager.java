// Stand-in for the TMS ad SDK's internals (package ad.impl): the ad module's singleton, holding its request sender and report listener.
package ad.impl;

import android.content.Context;

public final class AdSdkManager {
    private static final AdSdkManager instance = new AdSdkManager();
    private Context context;
    private AdRequestSender requestSender;
    private AdStringReportListener reportListener;

    public static void init(Context context) { instance.context = context; }

    public static AdSdkManager getInstance() { return instance; }

    public void setRequestSender(AdRequestSender sender) { requestSender = sender; }

    public void setStringReportListener(AdStringReportListener listener) { reportListener = listener; }
}
