/*
 * Animator callback that toggles the owner's target animating flag: a kind 0 instance sets it true
 * when an animation starts, and a kind 1 instance sets it false when one ends. Every other event,
 * and the unmatched start or end, goes to AnimatorListenerAdapter's empty default. To track a
 * whole run, one instance of each kind has to be attached.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final AnimationHost owner;
    public final int kind;

    public AnimatorStateListener(AnimationHost animationHost, int kind) {
        this.kind = kind;
        this.owner = animationHost;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only kind 1 reacts to the end; a kind 0 listener leaves the flag true here.
        switch (this.kind) {
            case 1:
                this.owner.target.setAnimating(false);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Only kind 0 reacts to the start, so a kind 1 listener never sets the flag.
        switch (this.kind) {
            case 0:
                this.owner.target.setAnimating(true);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
