package com.ixvonix.lib;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** The options of the app's image requests. */
public final class RequestBuilderUtils {
    private RequestBuilderUtils() {
    }

    /** Images are kept on disk as fetched and at the size shown, so a card shown again needs no download. */
    public static <T> RequestBuilder<T> applyOptions(RequestBuilder<T> builder) {
        return builder.diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
