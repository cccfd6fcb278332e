package com.facebook.internal;

import android.view.MotionEvent;
import android.view.View;

/**
 * The app's own class in this package (not an SDK class), made with the kind that selects what it
 * does.
 */
public final class LoadingTouchListener implements View.OnTouchListener {
    public final int kind;

    public LoadingTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            // the painting screen's loading overlay: touches stop there
            case 7:
                return true;
            default:
                throw new IllegalStateException("LoadingTouchListener(" + kind + ") is no OnTouchListener");
        }
    }
}
