package com.ixvonix.lib;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * Whether the app writes its debug log. It follows the log level set for the tag "PaintingDebug"
 * (adb shell setprop log.tag.PaintingDebug DEBUG turns it on).
 */
public final class DebugFlag {
    public static final Function0<Boolean> enabled = () -> Log.isLoggable("PaintingDebug", Log.DEBUG);

    /** The same switch, under the name the painting screen reads. */
    public static final Function0<Boolean> isLogEnabled = enabled;

    public static boolean isDebug() {
        return enabled.invoke();
    }
}
