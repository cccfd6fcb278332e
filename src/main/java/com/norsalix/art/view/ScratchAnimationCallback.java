package com.norsalix.art.view;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.norsalix.art.model.ScratchcardReward;

/**
 * The end of the scratching GIF (played once): the area stops revealing and its listener is told
 * that the card shown has been scratched.
 */
public final class ScratchAnimationCallback extends Animatable2Compat.AnimationCallback {
    private final ScratchcardScratchAreaView areaView;
    private final ScratchcardReward reward;

    public ScratchAnimationCallback(ScratchcardScratchAreaView areaView, ScratchcardReward reward) {
        this.areaView = areaView;
        this.reward = reward;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        areaView.setAnimating(false);
        ScratchcardScratchAreaView.ScratchcardListener listener = areaView.getListener();
        if (listener != null) {
            listener.onScratch(reward);
        }
    }
}
