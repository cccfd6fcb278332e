package com.ixvonix.lib;

import android.content.res.Resources;

/** Resource helpers. */
public final class ResourceUtils {

    /** The id of a resource looked up by name, 0 when there is none. */
    public static int getIdentifier(Resources resources, String name, String type, String packageName) {
        return resources.getIdentifier(name, type, packageName);
    }
}
