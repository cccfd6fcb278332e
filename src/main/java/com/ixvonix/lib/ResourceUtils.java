package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

/** Small helpers for the app's strings and resources. */
public final class ResourceUtils {
    /** prefix and value joined; the result, a parameter of that name, is checked not to be null. */
    public static String concatChecked(String prefix, String value, String parameterName) {
        String result = prefix + value;
        Intrinsics.checkNotNullParameter(result, parameterName);
        return result;
    }

    /** The id of a resource looked up by name, 0 when there is none. */
    public static int getIdentifier(Resources resources, String name, String type, String packageName) {
        return resources.getIdentifier(name, type, packageName);
    }

    /** The text of a string resource. */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
