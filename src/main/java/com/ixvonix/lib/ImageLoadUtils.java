package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Loads an image into a view, with the app's options. */
public final class ImageLoadUtils {
    private ImageLoadUtils() {
    }

    /** Loads the image at the url into the view (placeholder: shown until then, may be null); nothing for a closed screen. */
    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        if (ContextUtils.isValidContext(view.getContext())) {
            RequestBuilderUtils.applyOptions(ImageRequestUtils.load(view, url).placeholder(placeholder)).into(view);
        }
    }
}
