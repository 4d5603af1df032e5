// Stand-in for the TMS ad SDK's internals (package ad.impl): the loader for several positions.
package ad.impl;

import java.util.List;

public class MultiPositionAdLoader extends AdLoader {
    public MultiPositionAdLoader(List<AdConfigItem> items) { super(items); }
}
