/*
 * Receives the outcome of an init request, either a failure code and message or the fully parsed
 * response.
 */
package unnamed;

import com.appcpx.sdk.common.bean.InitBean;

public interface InitCallback {
    void onInit(InitBean initBean);
}
