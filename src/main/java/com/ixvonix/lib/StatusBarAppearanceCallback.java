/*
 * Keeps a bottom sheet clear of the top inset and sets the window's light-status-bar value while
 * the sheet moves. The constructor derives an override from the sheet's background colour, or
 * leaves it null when no colour is found. setWindow records the window's own setting from its
 * insets controller. Each of the callbacks a, b and c calls updateStatusBarAppearance. While the
 * sheet's top is above insets.k(), the sheet is padded down by the difference and the override is
 * used; once the top is below it, the padding and the window's own setting come back.
 */
package com.ixvonix.lib;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class StatusBarAppearanceCallback extends Id
{
    public final WindowInsetsCompat insets;
    /**
     * null means the sheet's background gave no colour, so the window's own setting is used
     * instead.
     */
    public final Boolean lightStatusBarOverride;
    public boolean lightStatusBars;
    public Window window;

    public StatusBarAppearanceCallback(View view, WindowInsetsCompat insets)
    {
        ColorStateList backgroundTint;
        this.insets = insets;
        // The tint comes from the behavior's background when it exists, else from ViewCompat for
        // the view; when both are null, the default colour of the view's background drawable is
        // used.
        zV sheetBackground = BottomSheetBehavior.B(view).i;
        if (sheetBackground != null)
        {
            backgroundTint = sheetBackground.b.c;
        }
        else
        {
            backgroundTint = ViewCompat.i(view);
        }
        // The sheet's background color decides whether light status bar icons are forced
        if (backgroundTint != null)
        {
            lightStatusBarOverride = ColorLuminance.isLight(backgroundTint.getDefaultColor());
        }
        else
        {
            ColorStateList backgroundColors = BackgroundColors.fromDrawable(view.getBackground());
            Integer defaultColor = backgroundColors != null ? Integer.valueOf(backgroundColors.getDefaultColor()) : null;
            if (defaultColor != null)
            {
                lightStatusBarOverride = ColorLuminance.isLight(defaultColor.intValue());
            }
            else
            {
                lightStatusBarOverride = null;
            }
        }
    }

    // Pads the sheet below the status bar while it overlaps it and updates the status bar appearance
    public final void updateStatusBarAppearance(View view)
    {
        // With insets.k() at 60 and a top of 20, the sheet gets 40 of top padding; at a top of 80,
        // the padding goes back to 0 and lightStatusBars is passed to the controller.
        if (view.getTop() < insets.k())
        {
            if (window != null)
            {
                boolean lightStatusBar = lightStatusBarOverride == null ? lightStatusBars : lightStatusBarOverride.booleanValue();
                new WindowInsetsControllerCompat(window, window.getDecorView()).d(lightStatusBar);
            }
            view.setPadding(view.getPaddingLeft(), insets.k() - view.getTop(), view.getPaddingRight(), view.getPaddingBottom());
            return;
        }
        // A top of 0 that is not below insets.k() leaves the padding and the window unchanged.
        if (view.getTop() != 0)
        {
            if (window != null)
            {
                new WindowInsetsControllerCompat(window, window.getDecorView()).d(lightStatusBars);
            }
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * All three callbacks ignore their other arguments and recompute from the view's current top.
     */
    @Override
    public void a(View view)
    {
        updateStatusBarAppearance(view);
    }

    @Override
    public void b(View view)
    {
        updateStatusBarAppearance(view);
    }

    @Override
    public void c(int i, View view)
    {
        updateStatusBarAppearance(view);
    }

    public final void setWindow(Window window)
    {
        // Setting the same window again returns early, so lightStatusBars keeps the value read
        // when that window was first set; a null window keeps the old value and makes updates skip
        // the controller.
        if (this.window == window)
        {
            return;
        }
        this.window = window;
        if (window != null)
        {
            lightStatusBars = new WindowInsetsControllerCompat(window, window.getDecorView()).b();
        }
    }
}
