/*
 * Supplies the fixed production server host to the AbsTMSConfig base class; the constructor
 * argument is stored but not read here.
 */
package app.ad.task2;

import com.mdtmsdk.AbsTMSConfig;

public class ProdTmsConfig extends AbsTMSConfig {
    public final Object config;

    public ProdTmsConfig(Object config) {
        super();
        this.config = config;
    }

    @Override
    public String getServerAddress() {
        return "mazu.3g.qq.com";
    }
}
