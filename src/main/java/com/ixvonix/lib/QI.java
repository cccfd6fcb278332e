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
 * them. Those the tab shows, hides and turns keep the short names it reads them by: c the albums'
 * section, d the latest events' section, g the themes' title, h the latest events' pager.
 */
public final class QI implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Group c;
    public final Group d;
    public final View lineAlbums;
    public final View lineLatestEvent;
    public final RecyclerView rvAlbums;
    public final AppCompatTextView tvMore;
    public final GradientTextView g;
    public final ViewPager2 h;

    public QI(ConstraintLayout rootView, Group groupAlbums, Group groupLatestEvent, View lineAlbums,
            View lineLatestEvent, RecyclerView rvAlbums, AppCompatTextView tvMore, GradientTextView tvThemeEvent,
            ViewPager2 vpLatestEvent) {
        this.rootView = rootView;
        this.c = groupAlbums;
        this.d = groupLatestEvent;
        this.lineAlbums = lineAlbums;
        this.lineLatestEvent = lineLatestEvent;
        this.rvAlbums = rvAlbums;
        this.tvMore = tvMore;
        this.g = tvThemeEvent;
        this.h = vpLatestEvent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
