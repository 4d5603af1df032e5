package com.cydetia.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcm.cmgame.IImageLoader;

public class CmGameImageLoader implements IImageLoader {


    @Override
    public void loadImage(Context context, String path, ImageView view, int placeholder) {
        Glide.with(context).load(path).placeholder(placeholder).error(placeholder).into(view);
    }
}
