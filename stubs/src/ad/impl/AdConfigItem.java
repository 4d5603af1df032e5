// Stand-in for the TMS ad SDK's internals (package ad.impl): one configured ad position with its rule (model) ids.
package ad.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdConfigItem {
    public int configId, adNum, type;
    public ArrayList<Integer> modelIds;
    public double latitude, longitude;
    public final Map<Integer, String> yellowPageInfo = new HashMap<>();

    public void init() {
        yellowPageInfo.clear();
    }
}
