/*
 * Turns a stored EventListenerNotifications into a Consumer of EventListener: each call to accept
 * passes both to one static method of EventListenerNotifications, chosen by the kind fixed at
 * construction. Kinds 0 to 7 each select their own method and any other kind falls back to j, nine
 * targets in all. The accepted value is cast to EventListener, so a value of another type throws
 * ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;

public final class EventListenerConsumer implements Consumer
{
    /**
     * Set once in the constructor, so an instance always forwards to the same method; kind 3, for
     * example, always calls h.
     */
    public final int kind;
    public final EventListenerNotifications notifications;

    public EventListenerConsumer(final EventListenerNotifications notifications, int kind) {
        this.kind = kind;
        this.notifications = notifications;
    }
    @Override
    public final void accept(final Object o)
    {
        switch (kind)
        {
            case 0:
            {
                EventListenerNotifications.p(this.notifications, (EventListener) o);
            }
            break;
            case 1:
            {
                EventListenerNotifications.l(this.notifications, (EventListener) o);
            }
            break;
            case 2:
            {
                EventListenerNotifications.k(this.notifications, (EventListener) o);
            }
            break;
            case 3:
            {
                EventListenerNotifications.h(this.notifications, (EventListener) o);
            }
            break;
            case 4:
            {
                EventListenerNotifications.i(this.notifications, (EventListener) o);
            }
            break;
            case 5:
            {
                EventListenerNotifications.d(this.notifications, (EventListener) o);
            }
            break;
            case 6:
            {
                EventListenerNotifications.o(this.notifications, (EventListener) o);
            }
            break;
            case 7:
            {
                EventListenerNotifications.m(this.notifications, (EventListener) o);
            }
            break;
            default:
            {
                EventListenerNotifications.j(this.notifications, (EventListener) o);
            }
            break;
        }
    }
}
