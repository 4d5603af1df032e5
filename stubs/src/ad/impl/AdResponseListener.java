// Stand-in for the TMS ad SDK's internals (package ad.impl): the answer to a request sent by the reporter.
package ad.impl;

import mdtmsdk.wup.taf.jce.JceStruct;

public interface AdResponseListener {
    void onResponse(int seqno, int resCmdId, int errcode, int dataRetCode, JceStruct response);
}
