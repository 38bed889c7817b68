package com.cyvilix.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures by URL in the background through Glide and shows each on its view, with the
 * loader drawable until it arrives.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, int loader, ImageView imageView) {
        Glide.with(context).load(url).placeholder(loader).into(imageView);
    }
}
