package com.ixvonix.lib;

/** The layout the app's screens inflate; callers read it so that it is set up before they inflate. */
public final class LayoutState {
    /** 0: the one layout the screens have. */
    public static int current = 0;
}
