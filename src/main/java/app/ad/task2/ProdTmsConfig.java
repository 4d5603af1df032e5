package app.ad.task2;

import com.mdtmsdk.AbsTMSConfig;

public class ProdTmsConfig extends AbsTMSConfig {
    public final SdkInitTask config;

    public ProdTmsConfig(SdkInitTask config) {
        super();
        this.config = config;
    }

    @Override
    public String getServerAddress() {
        return "mazu.3g.qq.com";
    }
}
