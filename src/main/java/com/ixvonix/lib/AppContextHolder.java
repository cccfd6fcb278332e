package com.ixvonix.lib;

import android.content.Context;

import java.lang.ref.WeakReference;

/** Weak reference to the application context, set when the application starts. */
public final class AppContextHolder {
    public static WeakReference<Context> contextRef;
}
