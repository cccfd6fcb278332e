/*
 * Holds the root ConstraintLayout and eight child views, all handed in by the constructor. Callers
 * reach each view through a final field instead of looking it up. getRoot returns the root so the
 * header can be added to its parent.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.norsalix.art.view.GradientTextView;

/**
 * The views of the events tab's header (header_multi_layer_event_layout), as view binding binds
 * them.
 */
public final class HeaderMultiLayerEventLayoutBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, while the child views are public fields.
     */
    private final ConstraintLayout rootView;
    /**
     * A ConstraintLayout Group shows or hides all the views it references together.
     */
    public final Group groupAlbums;
    public final Group groupLatestEvent;
    public final View lineAlbums;
    public final View lineLatestEvent;
    public final RecyclerView rvAlbums;
    public final AppCompatTextView tvMore;
    public final GradientTextView tvThemeEvent;
    public final ViewPager2 vpLatestEvent;

    /**
     * Stores each argument as given, with no checks.
     */
    public HeaderMultiLayerEventLayoutBinding(ConstraintLayout rootView, Group groupAlbums, Group groupLatestEvent, View lineAlbums,
            View lineLatestEvent, RecyclerView rvAlbums, AppCompatTextView tvMore, GradientTextView tvThemeEvent,
            ViewPager2 vpLatestEvent) {
        this.rootView = rootView;
        this.groupAlbums = groupAlbums;
        this.groupLatestEvent = groupLatestEvent;
        this.lineAlbums = lineAlbums;
        this.lineLatestEvent = lineLatestEvent;
        this.rvAlbums = rvAlbums;
        this.tvMore = tvMore;
        this.tvThemeEvent = tvThemeEvent;
        this.vpLatestEvent = vpLatestEvent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
