package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

/** Small helpers for the app's strings. */
public final class ResourceUtils {
    /** prefix and value joined; the result, a parameter of that name, is checked not to be null. */
    public static String concatChecked(String prefix, String value, String parameterName) {
        String result = prefix + value;
        Intrinsics.checkNotNullParameter(result, parameterName);
        return result;
    }
}
