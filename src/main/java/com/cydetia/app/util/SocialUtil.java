package com.cydetia.app.util;

import j.a.a.f_2;

public enum SocialUtil {
    INSTANCE;

    SocialUtil() {
        f_2.a_2 builder = new f_2.a_2();
        builder.a("YOUR_QQ_APP_ID");
        builder.d("YOUR_WX_APP_ID");
        builder.e("wxAppSecret");
        builder.b("");
        builder.c("");
        socialHelper = builder.a();
    }

    public f_2 socialHelper;
}
