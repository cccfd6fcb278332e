package com.ixvonix.lib;

import android.content.Context;

import com.google.android.ump.ConsentInformation;

/**
 * The user's consent information for ads, obtained lazily from the context stored when the
 * application starts.
 */
public final class ConsentStore {
    public static ConsentInformation consentInformation;
    public static Context context;
}
