/*
 * A plain enum of three constants with no fields or behaviour of its own.
 */
package com.draralio.sdk.uibase.util;

/**
 * What a tap on an ad opens: its landing page, an app by deeplink, or the download of its app.
 */
public enum JumpType {
    LAND,
    DEEPLINK,
    DOWNLOAD
}
