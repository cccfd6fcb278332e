/*
 * Holds a parsed URL's parts next to its full text, and takes equality, hash code and string form
 * from that text alone. The constructor checks the required arguments and the port range. It then
 * sets up six lazily built values bound to this instance, each through a UrlLazyInitializer with
 * its own selector.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

public final class HttpUrl2
{
    public final UrlScheme protocol;

    public final String host;

    public final int port;

    public final ArrayList pathSegments;

    public final String encodedUsername;

    public final String encodedPassword;

    public final boolean isHttps;

    public final String url;

    public final AnalyticsEvents lazyFirst;

    public final AnalyticsEvents lazySecond;

    public final AnalyticsEvents lazyFourth;

    public final AnalyticsEvents lazyFifth;

    public final AnalyticsEvents lazySixth;

    public HttpUrl2(UrlScheme protocol, String host, int port, ArrayList pathSegments, UrlParameters parameters,
            String fragment, String encodedUsername, String encodedPassword, boolean isHttps, String url)
    {
        super();
        Preconditions.checkNotNullParameter(protocol, "protocol");
        Preconditions.checkNotNullParameter(host, "host");
        Preconditions.checkNotNullParameter(parameters, "parameters");
        Preconditions.checkNotNullParameter(fragment, "fragment");
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.pathSegments = pathSegments;
        this.encodedUsername = encodedUsername;
        this.encodedPassword = encodedPassword;
        this.isHttps = isHttps;
        this.url = url;

        // Ports 0 through 65535 pass, and 0 stands for an unset port as the message says; 70000 or
        // -1 throws before any lazy value is created.
        if ((port < 0 || port >= 65536) && port != 0)
        {
            throw new IllegalArgumentException("port must be between 0 and 65535, or 0 if not set");
        }
        else
        {
            // These are created only after every plain field is assigned, so an initializer that
            // reads this instance finds those fields set.
            this.lazyFirst = StreamCloser.lazy(new UrlLazyInitializer(this, 2));
            this.lazySecond = StreamCloser.lazy(new UrlLazyInitializer(this, 4));
            StreamCloser.lazy(new UrlLazyInitializer(this, 3));
            this.lazyFourth = StreamCloser.lazy(new UrlLazyInitializer(this, 5));
            this.lazyFifth = StreamCloser.lazy(new UrlLazyInitializer(this, 1));
            this.lazySixth = StreamCloser.lazy(new UrlLazyInitializer(this, 0));
        }
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        else
        {
            // Two instances with the same url text are equal even when their other fields differ,
            // which keeps equals consistent with hashCode.
            if (other != null && HttpUrl2.class == other.getClass())
            {
                HttpUrl2 otherUrl = (HttpUrl2) other;
                return Preconditions.areEqual(this.url, otherUrl.url);
            }
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return this.url.hashCode();
    }

    @Override
    public final String toString()
    {
        return this.url;
    }
}
