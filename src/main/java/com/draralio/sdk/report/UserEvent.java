/*
 * The player gestures that YLReport sends by name in its user event reports.
 */
package com.draralio.sdk.report;

public enum UserEvent {
    CLICK_PLAYER,
    DOUBLE_CLICK_PLAYER,
    SWIPE_NEXT,
    SWIPE_PRE
}
