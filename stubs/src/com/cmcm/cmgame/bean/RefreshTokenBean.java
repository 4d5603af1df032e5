// Stand-in for the game-center SDK's token-refresh answer (a Gson bean).
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenBean {
    @SerializedName("resp_common")
    private LoginInfoBean.RespCommon respCommon;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("restore_payload")
    private String restorePayload;

    public LoginInfoBean.RespCommon getRespCommon() {
        return respCommon;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRestorePayload() {
        return restorePayload;
    }
}
