/*
 * Gson TypeToken subclass that captures List<CmQuitRecommendInfo.QuitRecommendItemBean>, so such
 * lists can be parsed; the loader reference is stored but not used here.
 */
package cmgame.account;

import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class QuitRecommendListType extends TypeToken<List<CmQuitRecommendInfo.QuitRecommendItemBean>> {
    public final QuitRecommendLoader loader;

    public QuitRecommendListType(QuitRecommendLoader loader) {
        this.loader = loader;
    }
}
