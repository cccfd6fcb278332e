/*
 * Holds one session-start event as its session data and application info, compared by both fields,
 * with the SESSION_START event type folded into its hash and text form though it is not stored.
 */
package com.ixvonix.lib;

import com.google.firebase.sessions.ApplicationInfo;
import com.google.firebase.sessions.EventType;
import com.google.firebase.sessions.SessionInfo;

public final class SessionStartEvent
{
    public final SessionInfo sessionData;
    public final ApplicationInfo applicationInfo;

    /**
     * Both arguments should be non-null, since equals and hashCode call methods on them.
     */
    public SessionStartEvent(SessionInfo sessionData, ApplicationInfo applicationInfo)
    {
        this.sessionData = sessionData;
        this.applicationInfo = applicationInfo;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // The instanceof test also turns away null, so equals(null) returns false.
        if (!(obj instanceof SessionStartEvent))
        {
            return false;
        }
        SessionStartEvent other = (SessionStartEvent) obj;
        return this.sessionData.equals(other.sessionData) && this.applicationInfo.equals(other.applicationInfo);
    }

    @Override
    public final int hashCode()
    {
        // Equals applicationInfo + 31 * (sessionData + 31 * k), where k is the hash of SESSION_START.
        return this.applicationInfo.hashCode() + ((this.sessionData.hashCode() + (EventType.SESSION_START.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString()
    {
        // The event type shown is always SESSION_START.
        return "SessionEvent(eventType=" + EventType.SESSION_START + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ')';
    }
}
