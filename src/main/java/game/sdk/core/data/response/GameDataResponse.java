/*
 * Response body of the game-list request, filled by deserialization since it has no setters. When
 * success is false, error carries ret, which reads 0 if the body omits it.
 */
package game.sdk.core.data.response;

import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;

/**
 * The game server's answer to the game-list request: the list when success is true, else the error.
 */
public class GameDataResponse {
    private boolean success;
    private CmGameSdkInfo data;
    private Error error;

    public boolean isSuccess() {
        return success;
    }

    public CmGameSdkInfo getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        private int ret;

        public int getRet() {
            return ret;
        }
    }
}
