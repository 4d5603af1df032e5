// Stand-in for the TMS SDK's server configuration (Tencent TMS, not served): the host names the config gives are kept, never contacted.
package com.tmsdk;

public abstract class AbsTMSConfig {
    public String getServerAddress() {
        return "";
    }
}
