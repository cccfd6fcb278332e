/*
 * Pairs a ViewOwner with a View in final fields that are set once at construction.
 */
package com.ixvonix.lib;

import android.view.View;

public final class ViewPair implements ViewProvider, ViewListenerTarget {
    public final ViewOwner owner;
    public final View view;

    public ViewPair(ViewOwner owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
