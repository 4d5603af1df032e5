/*
 * Supplies the fixed test server host to the AbsTMSConfig base class; the constructor argument is
 * stored but not read here.
 */
package app.ad.task2;

import com.mdtmsdk.AbsTMSConfig;

public class TestTmsConfig extends AbsTMSConfig {
    public final Object config;

    public TestTmsConfig(Object config) {
        super();
        this.config = config;
    }

    @Override
    public String getServerAddress() {
        return "mazutest.3g.qq.com";
    }
}
