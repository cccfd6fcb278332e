/*
 * Callback pair that reports ad initialization: failure with its AdError, or success.
 */
package com.ixvonix.lib;

import com.google.android.gms.ads.AdError;

public interface AdInitListener {
    void onInitializeError(AdError adError);

    void onInitializeSuccess();
}
