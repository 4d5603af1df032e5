// Stand-in for SocialHelper under its obfuscated name j.a.a.f_2: the same helper type, with its builder f_2.a_2.
package j.a.a;

import social.login.core.SocialHelper;

public class f_2 extends SocialHelper {
    public static final class a_2 {
        private final f_2 helper = new f_2();

        /** setQqAppId. */
        public a_2 a(String id) {
            helper.qqAppId = id;
            return this;
        }

        /** setWxAppId. */
        public a_2 d(String id) {
            helper.wxAppId = id;
            return this;
        }

        /** setWxAppSecret. */
        public a_2 e(String secret) {
            helper.wxAppSecret = secret;
            return this;
        }

        /** setWbAppId. */
        public a_2 b(String id) {
            helper.wbAppId = id;
            return this;
        }

        /** setWbRedirectUrl. */
        public a_2 c(String url) {
            helper.wbRedirectUrl = url;
            return this;
        }

        /** build(). */
        public f_2 a() {
            return helper;
        }
    }
}
