// Stand-in for the TMS ad SDK's internals (package ad.impl): the ad module's singleton; its loaders make their ads
// without requests or reports, so the request sender and report listener it is given are not kept.
package ad.impl;

import android.content.Context;

public final class AdSdkManager {
    private static final AdSdkManager instance = new AdSdkManager();

    public static void init(Context context) { }

    public static AdSdkManager getInstance() { return instance; }

    public void setRequestSender(AdRequestSender sender) { }

    public void setStringReportListener(AdStringReportListener listener) { }
}
