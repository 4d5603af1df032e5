// Stand-in for the TMS ad SDK's internals (package ad.impl): the rule ids of the coin-task ad positions.
package ad.impl;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdConfigIds {
    public static final ArrayList<Integer> coinDownloadAppIds = new ArrayList<>(Arrays.asList(301));
    public static final ArrayList<Integer> coinDownloadGameIds = new ArrayList<>(Arrays.asList(302));
    public static final ArrayList<Integer> coinCardGiveIds = new ArrayList<>(Arrays.asList(303));
    public static final ArrayList<Integer> coinVideoExitIds = new ArrayList<>(Arrays.asList(304));
}
