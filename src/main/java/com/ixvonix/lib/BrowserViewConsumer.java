/*
 * Wraps one stored boolean as a Consumer: the kind fixed at construction picks which static method
 * gets the flag together with the value passed to accept.
 */
package com.ixvonix.lib;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.fi.Consumer;

public final class BrowserViewConsumer implements Consumer
{
    public final int kind;
    public final boolean flag;

    public BrowserViewConsumer(final boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }
    @Override
    public final void accept(final Object o)
    {
        // Kind 1 and every kind other than 0 cast the value to View, and kind 0 casts it to
        // NetworkStateMonitor.Callback, so a value of the wrong type throws ClassCastException.
        switch (kind)
        {
            case 1:
            {
                final boolean flag = this.flag;
                final View view = (View)o;
                SmaatoSdkBrowserActivity.f(view, flag);
            }
            break;
            case 0:
            {
                NetworkStateMonitor.b(this.flag, (NetworkStateMonitor.Callback) o);
            }
            break;
            default:
            {
                SmaatoSdkBrowserActivity.d((View)o, this.flag);
            }
            break;
        }
    }
}
