// Stand-in for the game-center SDK's classify tabs (a Gson bean): each tab's name and its games' ids.
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

public class CmGameClassifyTabsInfo {
    private List<Tab> tabs;
    private transient boolean fromRemote;

    public List<Tab> getTabs() {
        return tabs;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public static class Tab {
        private String name;
        private List<String> gameIds;

        public String getName() {
            return name;
        }
    }
}
