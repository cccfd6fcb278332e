package com.ixvonix.lib;

import android.webkit.ValueCallback;

import io.bidmachine.iab.mraid.MraidWebView;

import net.pubnative.lite.sdk.mraid.MRAIDView;

/**
 * Sends a WebView value on by type: 0 goes to MRAIDView, and any other value goes to MraidWebView.
 * A value that is not a String throws ClassCastException.
 */
public final class MraidValueCallback implements ValueCallback {
    public final int type;

    public MraidValueCallback(int i) {
        this.type = i;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        switch (this.type) {
            case 0:
                MRAIDView.k((String) obj);
                return;
            default:
                MraidWebView.b((String) obj);
                return;
        }
    }
}
