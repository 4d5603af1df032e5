// Stand-in for Glide's entry point (its real loader waits for a laid-out view and does not run here); see RequestBuilder.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
