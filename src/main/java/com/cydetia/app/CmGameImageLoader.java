package com.cydetia.app;

import android.content.Context;
import android.widget.ImageView;

import g.c.a.b_2;
import g.d.a.p;

public class CmGameImageLoader implements p {


    @Override
    public void loadImage(Context activity, String path, ImageView view, int i) {
        // The int argument goes unchanged to both c and a.
        b_2.d(activity).a(path).c(i).a(i).a(view);
    }
}
