// Stand-in for the Pangle ad SDK's base of an app-made dislike dialog: it shows the app's layout.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract int[] getTTDislikeListViewIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignores getTTDislikeListViewIds here; Pangle fills those list views with the ad's
        // dislike reasons.
        View content = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        if (getLayoutParams() != null) {
            setContentView(content, getLayoutParams());
        } else {
            setContentView(content);
        }
    }
}
