/*
 * Receives a GIF from Glide and uses its arrival to reveal a scratchcard reward. onResourceReady
 * first picks the static reward picture for the reward's type, then plays the GIF once in the GIF
 * view, shows the mask and hides the Lottie view. A ScratchAnimationCallback built from the
 * scratch-area view and the reward item is attached to the GIF, so anything that follows the
 * animation runs from there. The type comes from scratchReward, while rewardItem supplies the
 * index and the callback's reward. onLoadCleared only touches the GIF view.
 */
package com.norsalix.art.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.ContextUtils;
import com.ixvonix.lib.DisplayUtils;
import com.ixvonix.lib.ImageLoadUtils;
import com.ixvonix.lib.ImageRequestUtils;
import com.ixvonix.lib.RequestBuilderUtils;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardInfo;
import com.norsalix.art.model.ScratchcardReward;

import org.jetbrains.annotations.Nullable;

import kotlin.math.MathKt;

/**
 * The request that feeds this target must decode a GIF, because onResourceReady casts the drawable
 * to GifDrawable and any other drawable type throws ClassCastException there.
 */
public final class RewardImageTarget extends CustomTarget<Drawable> {
    public final AppCompatImageView gifView;
    public final ScratchcardScratchAreaView areaView;
    public final AppCompatImageView rewardImage;
    public final LottieAnimationView lottieView;
    /**
     * May be null. A null reward leaves the reward image as it was and gets the plain mask, but
     * the GIF still plays.
     */
    public final ScratchcardReward scratchReward;
    /**
     * Unlike scratchReward, this is used without a null check, both for its index in the type-5
     * branch and for the animation callback.
     */
    public final ScratchcardReward rewardItem;
    public final AppCompatImageView maskView;

    public RewardImageTarget(ScratchcardReward scratchReward, AppCompatImageView rewardImage, ScratchcardReward rewardItem, AppCompatImageView gifView, AppCompatImageView maskView, LottieAnimationView lottieView, ScratchcardScratchAreaView areaView) {
        this.scratchReward = scratchReward;
        this.rewardImage = rewardImage;
        this.rewardItem = rewardItem;
        this.gifView = gifView;
        this.maskView = maskView;
        this.lottieView = lottieView;
        this.areaView = areaView;
    }

    /**
     * The GIF's frames go back to Glide on clear, so the GIF view lets go of it. The other views
     * keep their last drawables.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
        this.gifView.setImageDrawable(drawable);
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition transition) {
        // Boxing the type lets null stand for no reward, and every branch tests for null first. A
        // null reward or a type outside 0 to 10 therefore falls through with the reward image
        // unchanged.
        Integer rewardType;
        GifDrawable gifDrawable = (GifDrawable) drawable;
        ScratchcardReward scratchcardReward = this.scratchReward;
        if (scratchcardReward != null) {
            rewardType = Integer.valueOf(scratchcardReward.getRewardType());
        } else {
            rewardType = null;
        }
        if (rewardType != null && rewardType.intValue() == 0) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_hint_1);
        } else if (rewardType != null && rewardType.intValue() == 1) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_hint_2);
        } else if (rewardType != null && rewardType.intValue() == 2) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_ad_ticket);
        } else if (rewardType != null && rewardType.intValue() == 8) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_subscription_year);
        } else if (rewardType != null && rewardType.intValue() == 9) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_subscription_month);
        } else if (rewardType != null && rewardType.intValue() == 10) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_subscription_week);
        } else if (rewardType != null && rewardType.intValue() == 6) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_story_key_1);
        } else if (rewardType != null && rewardType.intValue() == 7) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_story_key_2);
        } else if (rewardType != null && rewardType.intValue() == 3) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_thanks);
        } else if (rewardType != null && rewardType.intValue() == 4) {
            // Picture reward: the finished preview is loaded at the view's current width and
            // height. The load is skipped when the view's context is no longer valid or the task
            // has no preview.
            PaintingTaskBrief taskBrief = this.scratchReward.getTaskBrief();
            String previewFinish = taskBrief != null ? taskBrief.getPreviewFinish() : null;
            if (ContextUtils.isValidContext(this.rewardImage.getContext()) && previewFinish != null) {
                ((RequestBuilder) RequestBuilderUtils.applyOptions((RequestBuilder) ImageRequestUtils.load(this.rewardImage, previewFinish).override(this.rewardImage.getWidth(), this.rewardImage.getHeight()))).into(this.rewardImage);
            }
        } else if (rewardType != null && rewardType.intValue() == 5) {
            // The dp value is rounded to whole pixels, so a conversion giving 31.5 becomes 32. The
            // same amount insets the event icon on all four sides.
            int paddingPx = MathKt.roundToInt(DisplayUtils.dpToPx(21.0f));
            this.rewardImage.setPaddingRelative(paddingPx, paddingPx, paddingPx, paddingPx);
            // The event is looked up by the key saved for this reward's index. A missing key and a
            // key with no matching event both fall back to the last collecting event. With no
            // event or no icon, the image is left as it is.
            String cardEventKey = ScratchcardInfo.INSTANCE.getScratchcardSaveInfo().getCardEventKeyMapping().get(this.rewardItem.getIndex());
            CardEventInfo lastCollectingEvent;
            if (cardEventKey == null) {
                lastCollectingEvent = CardEventInfo.Companion.getLastCollectingEvent();
            } else {
                lastCollectingEvent = CardEventInfo.Companion.getEvent(cardEventKey);
                if (lastCollectingEvent == null) {
                    lastCollectingEvent = CardEventInfo.Companion.getLastCollectingEvent();
                }
            }
            if (lastCollectingEvent != null) {
                String topGatherPropsIcon = lastCollectingEvent.getTopGatherPropsIcon();
                if (topGatherPropsIcon != null) {
                    ImageLoadUtils.loadImage(this.rewardImage, topGatherPropsIcon, null);
                }
            }
        }
        this.gifView.setVisibility(View.VISIBLE);
        this.gifView.setImageDrawable(gifDrawable);
        // The GIF plays a single loop. The callback is registered before start() so that it sees
        // this run from its beginning.
        gifDrawable.setLoopCount(1);
        gifDrawable.registerAnimationCallback(new ScratchAnimationCallback(this.areaView, this.rewardItem));
        gifDrawable.start();
        this.maskView.setVisibility(View.VISIBLE);
        // Picture rewards get their own mask image and elevation 1, which draws the mask above
        // zero-elevation siblings. Every other case, including a null reward, uses elevation 0 and
        // the plain mask.
        if (this.scratchReward != null && this.scratchReward.getRewardType() == 4) {
            this.maskView.setElevation(1.0f);
            this.maskView.setImageResource(R.drawable.img_scratchcard_scratch_mask_pic);
        } else {
            this.maskView.setElevation(0.0f);
            this.maskView.setImageResource(R.drawable.img_scratchcard_scratch_mask);
        }
        this.rewardImage.setVisibility(View.VISIBLE);
        // The Lottie animation is cancelled before it is hidden, so it does not keep running while
        // invisible.
        this.lottieView.cancelAnimation();
        this.lottieView.setVisibility(View.GONE);
    }
}
