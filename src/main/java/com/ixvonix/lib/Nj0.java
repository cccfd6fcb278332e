package com.ixvonix.lib;

import com.google.firebase.sessions.ApplicationInfo;
import com.google.firebase.sessions.EventType;
import com.google.firebase.sessions.SessionInfo;

public final class Nj0
{
    /**
     * Both fields must be non-null, since equals and hashCode call methods on them.
     */
    public final SessionInfo a;
    public final ApplicationInfo b;

    public Nj0(SessionInfo a, ApplicationInfo b)
    {
        this.a = a;
        this.b = b;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Nj0))
        {
            return false;
        }
        Nj0 other = (Nj0) obj;
        other.getClass();
        // The event kind is left out because it is always SESSION_START.
        return this.a.equals(other.a) && this.b.equals(other.b);
    }

    @Override
    public final int hashCode()
    {
        // Equals b + 31 * (a + 31 * k), where k is the hash of SESSION_START.
        return this.b.hashCode() + ((this.a.hashCode() + (EventType.SESSION_START.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString()
    {
        return "SessionEvent(eventType=" + EventType.SESSION_START + ", sessionData=" + this.a + ", applicationInfo=" + this.b + ')';
    }
}
