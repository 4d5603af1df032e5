package com.draralio.sdk.ui.configs;

/** The host's share of a little video. */
public interface ShareCallback {
}
