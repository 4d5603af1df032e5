// Stand-in for the game-center SDK's quit-recommend list (a Gson bean); its items are only named here.
package com.cmcm.cmgame.gamedata.bean;

public class CmQuitRecommendInfo {
    public static class QuitRecommendItemBean {
    }
}
