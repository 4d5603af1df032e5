/*
 * Supplies the SDK configuration, overriding only the server address, which it returns as a fixed
 * host name.
 */
package ads.cpa.presenter;

import com.tmsdk.AbsTMSConfig;

public class TmsServerConfig extends AbsTMSConfig {
    public final SgCpaPresenter presenter;

    public TmsServerConfig(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getServerAddress() {
        return "mazu.3g.qq.com";
    }
}
