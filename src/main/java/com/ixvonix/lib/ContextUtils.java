package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Context checks for loading into views. */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** False for a context whose activity is finishing or destroyed (an image must not be loaded for it). */
    public static boolean isValidContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
