/*
 * Contract for handling ad downloads: status callbacks, starting a download for an ad from an
 * activity, and cancelling by id.
 */
package app.ad.task;

import android.app.Activity;

import com.drabevia.sdk.mdsdk.common.AdData;

public interface AdDownloadListener {

    public void onStatus(int action, String from, String packageName);
    public void download(Activity ctx, AdData adBean);

    public void cancel(String id);

}
