/*
 * Static helpers for image loading: closing a stream quietly, finding a MIME type from a URL's
 * extension, spotting asset URIs and mapping a size to an int. A bitmap config and an empty header
 * set are also fixed once, when the class loads.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.Closeable;

import okhttp3.Headers;

public abstract class CoilUtils
{
    public static final Bitmap.Config BITMAP_CONFIG;

    public static final Headers EMPTY_HEADERS;

    public static final void closeQuietly(final Closeable closeable) {
        try {
            closeable.close();
        }
        catch (RuntimeException ex) {
            // Unchecked exceptions still propagate; only checked ones from close are dropped.
            throw ex;
        }
        catch (Exception ignored) {}
    }

    public static final String getMimeType(final MimeTypeMap mimeTypeMap, final String url) {
        if (url == null || StringUtils.isBlank(url)) {
            return null;
        }
        // The fragment is cut first and then the query; the text after the last slash, then after
        // its last dot, is looked up. So "/img/photo.png?w=2#top" yields "png", and a name with no
        // dot passes "" to the map.
        final String withoutQuery = StringUtils.substringBefore(StringUtils.substringBefore(url, '#'), '?');
        return mimeTypeMap.getMimeTypeFromExtension(StringUtils.substringAfterLast('.', StringUtils.substringAfterLast('/', withoutQuery, withoutQuery), ""));
    }

    public static final boolean isAndroidAssetUri(final Uri uri) {
        return Preconditions.areEqual(uri.getScheme(), "file") && Preconditions.areEqual((String) CollectionUtils.firstOrNull(uri.getPathSegments()), "android_asset");
    }

    public static final int resolveCacheMode(final SizeDimension dimension, final int n) {
        if (dimension instanceof PixelDimension) {
            return ((PixelDimension)dimension).px;
        }
        // Sizes that are not in pixels map by the ordinal of n: 0 gives Integer.MIN_VALUE, 1 gives
        // Integer.MAX_VALUE and any other ordinal throws.
        final int ordinal = EnumIndex.ordinalOf(n);
        if (ordinal == 0) {
            return Integer.MIN_VALUE;
        }
        if (ordinal != 1) {
            throw new com.facebook.bolts.h();
        }
        return Integer.MAX_VALUE;
    }

    static {
        final int sdk = Build.VERSION.SDK_INT;
        // HARDWARE bitmaps exist only from API 26, so older devices get ARGB_8888.
        BITMAP_CONFIG = sdk >= 26 ? Bitmap.Config.HARDWARE : Bitmap.Config.ARGB_8888;
        EMPTY_HEADERS = new Headers.Builder().build();
    }
}
