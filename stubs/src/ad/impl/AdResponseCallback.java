// Stand-in for the TMS ad SDK's internals (package ad.impl): the answer to a request of the ad module.
package ad.impl;

import mdtmsdk.wup.taf.jce.JceStruct;

public interface AdResponseCallback {
    void onResult(int errcode, JceStruct response);
}
