// Stand-in for the TMS ad SDK's internals (package ad.impl): where the ad module hands its string reports.
package ad.impl;

public interface AdStringReportListener {
    void onReport(int reportCmdID, String data, int delayMs);
}
