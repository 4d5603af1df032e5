package com.cydetia.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcm.cmgame.IImageLoader;

public class CmGameImageLoader implements IImageLoader {


    @Override
    public void loadImage(Context activity, String path, ImageView view, int i) {
        // The int argument goes unchanged to both placeholder and error.
        Glide.with(activity).load(path).placeholder(i).error(i).into(view);
    }
}
