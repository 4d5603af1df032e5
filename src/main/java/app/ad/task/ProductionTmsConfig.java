/*
 * AbsTMSConfig for production that returns a fixed server host name; the host field is stored but
 * not read here.
 */
package app.ad.task;

import com.tmsdk.AbsTMSConfig;

public class ProductionTmsConfig extends AbsTMSConfig {
    public final InitRunnable host;

    public ProductionTmsConfig(InitRunnable host) {
        this.host = host;
    }

    @Override
    public String getServerAddress() {
        // 获取服务器地址
        return "mazu.3g.qq.com";
    }

}
