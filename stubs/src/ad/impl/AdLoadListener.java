// Stand-in for the TMS ad SDK's internals (package ad.impl): what a loader tells its caller.
package ad.impl;

public interface AdLoadListener {
    void onAdLoaded(AdLoader loader);
    void onError(AdLoader loader, int errorCode);
    void onAdClicked(AdDisplayModel model);
    void onAdShow(AdDisplayModel model);
}
