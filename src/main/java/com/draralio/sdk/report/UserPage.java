/*
 * Sent by constant name as the page parameter of a user event report.
 */
package com.draralio.sdk.report;

/** Where a user event happened: the video feed or the little-video pager. */
public enum UserPage {
    FEED,
    PPLAY
}
