package com.facebook.internal;

import android.view.View;

import com.norsalix.art.activity.AchievementFinishActivity;

/**
 * The app's own class in this package (not an SDK class), made with the level-reached screen and
 * the kind that selects what it does.
 */
public final class AchievementCloseClickListener implements View.OnClickListener {
    public final AchievementFinishActivity activity;
    public final int kind;

    public AchievementCloseClickListener(AchievementFinishActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // the close button: the screen closes, its reward left for later
            case 2:
                activity.finish();
                return;
            default:
                throw new IllegalStateException("AchievementCloseClickListener(" + kind + ") is no OnClickListener");
        }
    }
}
