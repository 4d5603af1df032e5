// Stand-in for blankj utilcode's LogUtils (obfuscated g.b.a.a.m_2, not served): its config and log switch.
package g.b.a.a;

public final class m_2 {
    private static final a_2 CONFIG = new a_2();

    /** getConfig(). */
    public static a_2 e() {
        return CONFIG;
    }

    public static final class a_2 {
        private boolean logSwitch = true;

        /** setLogSwitch(boolean). */
        public a_2 a(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
