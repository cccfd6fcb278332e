/*
 * Touch listener that reports every touch as handled, whatever its kind, so the view's own touch
 * handling never runs.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumingTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both branches return true; kind changes nothing in the result.
        switch (this.kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
