// Stand-in for the TMS SDK's ad entity base (Tencent TMS, not served).
package com.tmsdk.module.ad;

public class BaseAdEntity {
    public String mUniqueKey;
}
