package com.ixvonix.lib;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/** View helpers. */
public final class ViewUtils {

    /** The view under root whose id has this resource name and type in the app's package, or null. */
    public static View findViewByResourceName(Activity activity, Resources resources, String name, String type, View root) {
        int id = resources.getIdentifier(name, type, activity.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }
}
