// Stand-in for the TMS SDK (renamed com.mdtmsdk): result of an app-ad phase report.
package com.mdtmsdk.module.ad;

public enum AdAppReportResult {
    SUCCEED, H5_NOT_DOWN_INSTALL_ACTIVE, APP_FILE_NOT_EXIST
}
