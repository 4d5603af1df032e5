// For the game ad tests: a feed ad of the Pangle stand-in with no image list, as a video ad has.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Only the code id is set on the slot, and the second constructor argument is passed through as
 * given.
 */
public class NoImageFeedAd extends TTFeedAd {
    public NoImageFeedAd(String codeId) {
        super(new AdSlot.Builder().setCodeId(codeId).build(), 1);
    }

    @Override
    public List<TTImage> getImageList() {
        // Returns null rather than an empty list, so code under test meets the case where the list
        // is missing.
        return null;
    }
}
