// Stand-in for the TMS SDK (renamed com.mdtmsdk): the server configuration the host hands to init.
package com.mdtmsdk;

public abstract class AbsTMSConfig {
    public abstract String getServerAddress();
}
