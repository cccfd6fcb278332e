/*
 * Forwards a string from a WebView script callback to one of two MRAID handlers, chosen by the
 * type given at construction.
 */
package com.ixvonix.lib;

import android.webkit.ValueCallback;

import io.bidmachine.iab.mraid.MraidWebView;

import net.pubnative.lite.sdk.mraid.MRAIDView;

public final class MraidValueCallback implements ValueCallback {
    public final int type;

    public MraidValueCallback(int type) {
        this.type = type;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        // Type 0 goes to MRAIDView; any other type goes to MraidWebView.
        switch (this.type) {
            case 0:
                MRAIDView.k((String) value);
                return;
            default:
                MraidWebView.b((String) value);
                return;
        }
    }
}
