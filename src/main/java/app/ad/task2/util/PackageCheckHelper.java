package app.ad.task2.util;

import download.MonitorServiceChecker;

/**
 * The task SDK v2 name of the shared download.MonitorServiceChecker.
 */
public class PackageCheckHelper extends MonitorServiceChecker {
}
