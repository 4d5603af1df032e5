// Stand-in for the game-center SDK's game list (a Gson bean): each game's id, name and icon.
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

public class CmGameSdkInfo {
    private List<GameInfo> gameList;
    private transient boolean fromRemote;

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public static class GameInfo {
        private String gameId;
        private String name;
        private String iconUrl;

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
