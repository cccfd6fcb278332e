package com.ixvonix.lib;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.view.RewardImageTarget;
import com.norsalix.art.view.ScratchcardScratchAreaView;

/**
 * The scratch button of a card not scratched yet: the button is disabled, the cover goes, and the
 * scratching GIF is loaded into RewardImageTarget, which reveals the next reward behind it; the
 * area reveals until the GIF has played.
 */
public final class ScratchcardScratchClickListener implements View.OnClickListener {
    private final ScratchcardScratchAreaView areaView;
    private final AppCompatTextView button;
    private final AppCompatImageView cover;
    private final AppCompatImageView scratchingView;
    private final ScratchcardReward nextReward;
    private final AppCompatImageView rewardImage;
    private final ScratchcardReward reward;
    private final AppCompatImageView mask;
    private final LottieAnimationView fingerView;

    public ScratchcardScratchClickListener(ScratchcardScratchAreaView areaView, AppCompatTextView button, AppCompatImageView cover,
               AppCompatImageView scratchingView, ScratchcardReward nextReward, AppCompatImageView rewardImage,
               ScratchcardReward reward, AppCompatImageView mask, LottieAnimationView fingerView) {
        this.areaView = areaView;
        this.button = button;
        this.cover = cover;
        this.scratchingView = scratchingView;
        this.nextReward = nextReward;
        this.rewardImage = rewardImage;
        this.reward = reward;
        this.mask = mask;
        this.fingerView = fingerView;
    }

    @Override
    public void onClick(View view) {
        button.setEnabled(false);
        cover.setVisibility(View.GONE);
        areaView.setAnimating(true);
        // the target takes any drawable and casts it: a GIF request gives it the GifDrawable
        RequestBuilder gif = Glide.with(areaView).asGif().load(R.raw.scratchcard_scratching);
        gif.into(new RewardImageTarget(nextReward, rewardImage, reward, scratchingView, mask, fingerView, areaView));
    }
}
