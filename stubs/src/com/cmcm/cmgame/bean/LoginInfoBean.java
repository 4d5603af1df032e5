// Stand-in for the game-center SDK's login answer (a Gson bean): the common result and the user.
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfoBean {
    @SerializedName("resp_common")
    private RespCommon respCommon;
    @SerializedName("user_info")
    private UserInfoBean userInfo;

    public RespCommon getRespCommon() {
        return respCommon;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /** ret 0 is success. */
    public static class RespCommon {
        private int ret;

        public int getRet() {
            return ret;
        }
    }
}
