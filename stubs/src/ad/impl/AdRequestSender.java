// Stand-in for the TMS ad SDK's internals (package ad.impl): how the ad module sends a request through its host.
package ad.impl;

import mdtmsdk.wup.taf.jce.JceStruct;

public interface AdRequestSender {
    void sendRequest(int cmdId, JceStruct request, JceStruct response, AdResponseCallback callback, long timeout);
}
