// Stand-in for blankj utilcode's LogUtils: its config and log switch.
package com.blankj.utilcode.util;

public final class LogUtils {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        private boolean logSwitch = true;

        public Config setLogSwitch(boolean logSwitch) {
            // Only stored here; utilcode's switch silences its log output.
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
