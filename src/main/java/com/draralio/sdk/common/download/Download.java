/*
 * A serializable progress record for one download, keyed by its URL, whose counters are changed in
 * place.
 */
package com.draralio.sdk.common.download;

import java.io.Serializable;

/** The progress of one download: bytes done of the total, and whether it finished. */
public class Download implements Serializable {
    public final String url;
    public long total, current;
    public boolean finish;

    public Download(String url) {
        this.url = url;
    }

    /** Percent done, 0 while the total is unknown. */
    public int getProgress() {
        // Multiplies before dividing so integer division keeps precision: 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        return total > 0 ? (int) (current * 100 / total) : 0;
    }
}
