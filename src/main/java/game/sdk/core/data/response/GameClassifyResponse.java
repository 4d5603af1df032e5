/*
 * Response body of the classify-tabs request. It has only getters, so it is filled by
 * deserialization. data is meaningful only when success is true, and error reuses
 * GameDataResponse's type.
 */
package game.sdk.core.data.response;

import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;

/**
 * The game server's answer to the classify-tabs request: the tabs when success is true, else the error.
 */
public class GameClassifyResponse {
    private boolean success;
    private CmGameClassifyTabsInfo data;
    private GameDataResponse.Error error;

    public boolean isSuccess() {
        return success;
    }

    public CmGameClassifyTabsInfo getData() {
        return data;
    }

    public GameDataResponse.Error getError() {
        return error;
    }
}
