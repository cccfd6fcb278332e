package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/** Glide requests for the images the app shows. */
public final class ImageRequestUtils {
    private ImageRequestUtils() {
    }

    /** A request for the image at the url, made for the view's screen. */
    public static RequestBuilder<Drawable> load(ImageView view, String url) {
        return Glide.with(view).load(url);
    }
}
