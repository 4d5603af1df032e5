/*
 * AbsTMSConfig that returns the test server host name; the host field is stored but not read here.
 */
package app.ad.task;

import com.tmsdk.AbsTMSConfig;

public class TestTmsConfig extends AbsTMSConfig {
    public final InitRunnable host;

    public TestTmsConfig(InitRunnable host) {
        this.host = host;
    }

    @Override
    public String getServerAddress() {
        // 获取服务器地址
        return "mazutest.3g.qq.com";
    }
}
