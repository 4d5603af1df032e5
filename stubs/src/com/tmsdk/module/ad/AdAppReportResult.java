// Stand-in for the TMS SDK's report answer (Tencent TMS, not served): which report, of which ad, taken.
package com.tmsdk.module.ad;

public class AdAppReportResult {
    public String action;
    public String uniqueKey;
    public int errorCode;
}
