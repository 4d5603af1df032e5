// Stand-in for the TMS ad SDK's internals (package ad.impl): the loader for one position.
package ad.impl;

import java.util.Collections;

public class SimplePositionAdLoader extends AdLoader {
    public SimplePositionAdLoader(AdConfigItem item) { super(Collections.singletonList(item)); }
}
