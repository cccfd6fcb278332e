package com.ixvonix.lib;

import android.content.Context;

/** The application context for code that has none at hand, set when the application starts. */
public final class ContextProvider {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
