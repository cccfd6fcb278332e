/*
 * Shows one scratchcard slot, either as a card ready to scratch or as the scratched result for its
 * reward type. showReward is the entry point. It hides all eight child layouts, asks the shared
 * ScratchcardInfo singleton whether the slot's index is scratched, then fills in at most one
 * layout. Each button gets a click listener built from this view and usually the reward, and user
 * actions reach the optional ScratchcardListener. The animating flag lets callers mark a reveal in
 * progress and query it later.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.RequestBuilder;
import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.ContextUtils;
import com.ixvonix.lib.ImageLoadUtils;
import com.ixvonix.lib.ImageRequestUtils;
import com.ixvonix.lib.RequestBuilderUtils;
import com.ixvonix.lib.ScratchcardRedeemClickListener;
import com.ixvonix.lib.ScratchcardScratchClickListener;
import com.ixvonix.lib.ScratchcardTaskListClickListener;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardInfo;
import com.norsalix.art.model.ScratchcardReward;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScratchcardScratchAreaView extends ConstraintLayout {
    public static final int STATE_NONE = 0;

    /**
     * Each layout field is found by id in the constructor. The inflated layout must contain every
     * id, or a field is null despite its annotation.
     */
    @NotNull
    public final ConstraintLayout adTicketScratchedLayout;
    /**
     * Written only through setAnimating; read through isRevealing.
     */
    public boolean animating;

    @NotNull
    public final ConstraintLayout cardEventScratchedLayout;

    @NotNull
    public final ConstraintLayout discountScratchedLayout;

    @NotNull
    public final ConstraintLayout hintScratchedLayout;

    /**
     * Stays null until setListener is called, so any code that reads it has to handle null.
     */
    @Nullable
    public ScratchcardListener listener;

    /**
     * Holds the cover, scratching animation, mask, reward image, finger animation and scratch
     * button that are used before a reveal.
     */
    @NotNull
    public final ConstraintLayout notScratchedLayout;

    @NotNull
    public final ConstraintLayout picScratchedLayout;

    @NotNull
    public final ConstraintLayout storyScratchedLayout;

    @NotNull
    public final ConstraintLayout thanksScratchedLayout;

    /**
     * Roughly one redeem callback per reward layout, plus onScratch. Types 0 and 1 share
     * one layout, as do 6 and 7, and 8 to 10.
     */
    public interface ScratchcardListener {
        void onAdTicketRedeem(@NotNull ScratchcardReward scratchcardReward);

        void onCardEventRedeem(@NotNull ScratchcardReward scratchcardReward);

        void onDiscountRedeem(@NotNull ScratchcardReward scratchcardReward);

        void onHintRedeem(@NotNull ScratchcardReward scratchcardReward);

        void onPicRedeem(@NotNull ScratchcardReward scratchcardReward);

        /**
         * The only callback that takes no reward.
         */
        void onOpenTaskList();

        void onScratch(@NotNull ScratchcardReward scratchcardReward);

        void onThanksRedeem(@NotNull ScratchcardReward scratchcardReward);
    }

    public ScratchcardScratchAreaView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Passes 0 as the default style attribute.
        super(context, attributeSet, 0);
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, which is where the findViewById calls below search.
        LayoutInflater.from(context).inflate(R.layout.layout_scratch_area_view, this, true);
        this.notScratchedLayout = findViewById(R.id.cl_not_scratch);
        this.hintScratchedLayout = findViewById(R.id.cl_hint_scratched);
        this.adTicketScratchedLayout = findViewById(R.id.cl_ad_ticket_scratched);
        this.discountScratchedLayout = findViewById(R.id.cl_discount_scratched);
        this.storyScratchedLayout = findViewById(R.id.cl_story_scratched);
        this.cardEventScratchedLayout = findViewById(R.id.cl_card_event_scratched);
        this.picScratchedLayout = findViewById(R.id.cl_pic_scratched);
        this.thanksScratchedLayout = findViewById(R.id.cl_thanks_scratched);
    }

    @Nullable
    public final ScratchcardListener getListener() {
        return this.listener;
    }

    public final boolean isRevealing() {
        return this.animating;
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public final void setListener(@Nullable ScratchcardListener scratchcardListener) {
        this.listener = scratchcardListener;
    }

    /**
     * Can be called again for the same view, because every visibility the result depends on is
     * reset first. A scratched reward whose type is outside 0 to 10 ends with all eight layouts
     * hidden.
     */
    public final void showReward(@NotNull final ScratchcardReward scratchcardReward) {
        // Hiding all eight layouts first guarantees that at most one is visible once the branches
        // below finish.
        this.notScratchedLayout.setVisibility(View.GONE);
        this.hintScratchedLayout.setVisibility(View.GONE);
        this.adTicketScratchedLayout.setVisibility(View.GONE);
        this.discountScratchedLayout.setVisibility(View.GONE);
        this.storyScratchedLayout.setVisibility(View.GONE);
        this.cardEventScratchedLayout.setVisibility(View.GONE);
        this.picScratchedLayout.setVisibility(View.GONE);
        this.thanksScratchedLayout.setVisibility(View.GONE);
        // Scratched and redeemed state are both read from this singleton by index, so the view
        // keeps no reward state of its own between calls.
        final ScratchcardInfo scratchcardInfo = ScratchcardInfo.INSTANCE;
        if (scratchcardInfo.isScratched(scratchcardReward.getIndex())) {
            // Each reward type has its own scratched layout
            switch (scratchcardReward.getRewardType()) {
                case 0:
                case 1: {
                    // Type 0 shows hint_1 with format argument 1, and type 1 shows hint_2 with
                    // argument 2. The 0 and empty-string fallbacks in the nested ternaries would
                    // only apply to other types, which never reach this case.
                    this.hintScratchedLayout.setVisibility(View.VISIBLE);
                    ((AppCompatImageView) this.hintScratchedLayout.findViewById(R.id.iv_hint_scratchcard_area_reward)).setImageResource(scratchcardReward.getRewardType() != 0 ? scratchcardReward.getRewardType() != 1 ? 0 : R.drawable.ic_scratchcard_reward_hint_2 : R.drawable.ic_scratchcard_reward_hint_1);
                    ((AppCompatTextView) this.hintScratchedLayout.findViewById(R.id.tv_hint_scratched_description)).setText(scratchcardReward.getRewardType() != 0 ? scratchcardReward.getRewardType() != 1 ? "" : HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_hint_reward, 2), HtmlCompat.FROM_HTML_MODE_LEGACY) : HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_hint_reward, 1), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView hintButton = (AppCompatTextView) this.hintScratchedLayout.findViewById(R.id.tv_hint_scratched_button);
                    // The button stays visible but is disabled once this index is redeemed. The ad
                    // ticket, card event, story and discount buttons follow the same rule.
                    hintButton.setEnabled(!scratchcardInfo.isRedeemed(scratchcardReward.getIndex()));
                    hintButton.setOnClickListener(new ScratchcardRedeemClickListener(14, this, scratchcardReward));
                    break;
                }
                case 2: {
                    // The ad-ticket text takes no format argument, and this layout has no reward
                    // image to set.
                    this.adTicketScratchedLayout.setVisibility(View.VISIBLE);
                    ((AppCompatTextView) this.adTicketScratchedLayout.findViewById(R.id.tv_ad_ticket_scratched_description)).setText(HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_ad_ticket_reward), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView adTicketButton = (AppCompatTextView) this.adTicketScratchedLayout.findViewById(R.id.tv_ad_ticket_scratched_button);
                    adTicketButton.setEnabled(!scratchcardInfo.isRedeemed(scratchcardReward.getIndex()));
                    adTicketButton.setOnClickListener(new ScratchcardRedeemClickListener(16, this, scratchcardReward));
                    break;
                }
                case 3:
                    // The thanks layout has no redeem state. Its button is never disabled here,
                    // and its listener is built from this view alone, without the reward.
                    this.thanksScratchedLayout.setVisibility(View.VISIBLE);
                    ((AppCompatTextView) this.thanksScratchedLayout.findViewById(R.id.tv_thanks_scratched_button)).setOnClickListener(new ScratchcardTaskListClickListener(this, 16));
                    break;
                case 4: {
                    this.picScratchedLayout.setVisibility(View.VISIBLE);
                    AppCompatImageView previewImage = (AppCompatImageView) this.picScratchedLayout.findViewById(R.id.iv_pic_preview);
                    PaintingTaskBrief taskBrief = scratchcardReward.getTaskBrief();
                    String previewFinish = taskBrief != null ? taskBrief.getPreviewFinish() : null;
                    // The preview is loaded at the image view's current size. The load is skipped
                    // when the context is no longer valid or the task has no preview, and the view
                    // then keeps its previous image.
                    if (ContextUtils.isValidContext(previewImage.getContext()) && previewFinish != null) {
                        ((RequestBuilder) RequestBuilderUtils.applyOptions((RequestBuilder) ImageRequestUtils.load(previewImage, previewFinish).override(previewImage.getWidth(), previewImage.getHeight()))).into(previewImage);
                    }
                    ((AppCompatTextView) this.picScratchedLayout.findViewById(R.id.tv_pic_scratched_description)).setText(HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_pic_reward), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView picButton = (AppCompatTextView) this.picScratchedLayout.findViewById(R.id.tv_pic_scratched_button);
                    PaintingTaskBrief taskBrief2 = scratchcardReward.getTaskBrief();
                    // Unlike the other rewards, this button follows the painting task rather than
                    // the redeemed flag. It is disabled only when the task's status is Done. A
                    // reward with no task brief compares null with Done and stays enabled.
                    picButton.setEnabled((taskBrief2 != null ? taskBrief2.getExecuteStatus() : null) != ExecuteStatus.Done);
                    picButton.setOnClickListener(new ScratchcardRedeemClickListener(13, this, scratchcardReward));
                    break;
                }
                case 5: {
                    this.cardEventScratchedLayout.setVisibility(View.VISIBLE);
                    AppCompatImageView rewardIcon = (AppCompatImageView) this.cardEventScratchedLayout.findViewById(R.id.iv_card_event_scratchcard_area_reward);
                    AppCompatImageView itemIcon = (AppCompatImageView) this.cardEventScratchedLayout.findViewById(R.id.iv_card_event_item);
                    // The key saved for this index selects the event. A missing key, or a key that
                    // no longer resolves to an event, falls back to the last collecting event. The
                    // same icon is loaded into both image views. With no event or no icon, both
                    // views keep whatever they showed before.
                    String cardEventKey = scratchcardInfo.getScratchcardSaveInfo().getCardEventKeyMapping().get(scratchcardReward.getIndex());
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
                            ImageLoadUtils.loadImage(rewardIcon, topGatherPropsIcon, null);
                            ImageLoadUtils.loadImage(itemIcon, topGatherPropsIcon, null);
                        }
                    }
                    ((AppCompatTextView) this.cardEventScratchedLayout.findViewById(R.id.tv_card_event_scratched_description)).setText(HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_card_event_reward), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView cardEventButton = (AppCompatTextView) this.cardEventScratchedLayout.findViewById(R.id.tv_card_event_scratched_button);
                    cardEventButton.setEnabled(!scratchcardInfo.isRedeemed(scratchcardReward.getIndex()));
                    cardEventButton.setOnClickListener(new ScratchcardRedeemClickListener(20, this, scratchcardReward));
                    break;
                }
                case 6:
                case 7: {
                    // Type 6 shows story key_1 with "one" as the format argument, and type 7 shows
                    // key_2 with "two".
                    this.storyScratchedLayout.setVisibility(View.VISIBLE);
                    ((AppCompatImageView) this.storyScratchedLayout.findViewById(R.id.iv_story_scratchcard_area_reward)).setImageResource(scratchcardReward.getRewardType() != 6 ? scratchcardReward.getRewardType() != 7 ? 0 : R.drawable.ic_scratchcard_reward_story_key_2 : R.drawable.ic_scratchcard_reward_story_key_1);
                    ((AppCompatTextView) this.storyScratchedLayout.findViewById(R.id.tv_story_scratched_description)).setText(scratchcardReward.getRewardType() != 6 ? scratchcardReward.getRewardType() != 7 ? "" : HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_story_reward, "two"), HtmlCompat.FROM_HTML_MODE_LEGACY) : HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_story_reward, "one"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView storyButton = (AppCompatTextView) this.storyScratchedLayout.findViewById(R.id.tv_story_scratched_button);
                    storyButton.setEnabled(!scratchcardInfo.isRedeemed(scratchcardReward.getIndex()));
                    storyButton.setOnClickListener(new ScratchcardRedeemClickListener(22, this, scratchcardReward));
                    break;
                }
                case 8:
                case 9:
                case 10: {
                    this.discountScratchedLayout.setVisibility(View.VISIBLE);
                    AppCompatImageView discountImage = (AppCompatImageView) this.discountScratchedLayout.findViewById(R.id.iv_discount_scratchcard_area_reward);
                    int discountImageRes;
                    // The image and the description come from two separate switches on the same
                    // type. Type 8 gives the year image with argument 90, type 9 the month image
                    // with 60, and type 10 the week image with 40.
                    switch (scratchcardReward.getRewardType()) {
                        case 8:
                            discountImageRes = R.drawable.ic_scratchcard_reward_subscription_year;
                            break;
                        case 9:
                            discountImageRes = R.drawable.ic_scratchcard_reward_subscription_month;
                            break;
                        case 10:
                            discountImageRes = R.drawable.ic_scratchcard_reward_subscription_week;
                            break;
                        default:
                            discountImageRes = 0;
                            break;
                    }
                    discountImage.setImageResource(discountImageRes);
                    CharSequence discountDescription = "";
                    switch (scratchcardReward.getRewardType()) {
                        case 8:
                            discountDescription = HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_discount_reward, 90), HtmlCompat.FROM_HTML_MODE_LEGACY);
                            break;
                        case 9:
                            discountDescription = HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_discount_reward, 60), HtmlCompat.FROM_HTML_MODE_LEGACY);
                            break;
                        case 10:
                            discountDescription = HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_discount_reward, 40), HtmlCompat.FROM_HTML_MODE_LEGACY);
                            break;
                        default:
                            break;
                    }
                    ((AppCompatTextView) this.discountScratchedLayout.findViewById(R.id.tv_discount_scratched_description_1)).setText(discountDescription);
                    AppCompatTextView discountButton = (AppCompatTextView) this.discountScratchedLayout.findViewById(R.id.tv_discount_scratched_button);
                    discountButton.setEnabled(!scratchcardInfo.isRedeemed(scratchcardReward.getIndex()));
                    discountButton.setOnClickListener(new ScratchcardRedeemClickListener(23, this, scratchcardReward));
                    break;
                }
                default:
                    break;
            }
        } else {
            // Not yet scratched. These child views persist between calls, so the button, padding,
            // mask, cover, scratching image and finger animation are each set back explicitly to
            // the starting look.
            this.notScratchedLayout.setVisibility(View.VISIBLE);
            final AppCompatImageView maskImage = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_scratched_image_mask);
            final AppCompatImageView rewardImage = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_scratched_reward);
            final AppCompatImageView coverImage = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_not_scratched_image);
            final AppCompatImageView scratchingImageView = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_scratching_animation);
            final AppCompatTextView scratchButton = (AppCompatTextView) this.notScratchedLayout.findViewById(R.id.tv_not_scratched_button);
            final LottieAnimationView fingerAnimation = (LottieAnimationView) this.notScratchedLayout.findViewById(R.id.lottie_finger_click_animation_view);
            scratchButton.setEnabled(true);
            rewardImage.setPaddingRelative(0, 0, 0, 0);
            maskImage.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            scratchingImageView.setVisibility(View.GONE);
            fingerAnimation.setVisibility(View.VISIBLE);
            fingerAnimation.playAnimation();
            // The next reward to scratch is fetched now, before any tap. It is handed to the click
            // listener together with this slot's reward and every view the listener animates.
            final ScratchcardReward nextScratchReward = scratchcardInfo.getNextScratchReward();
            // Resource id 0 clears the reward image, so nothing shows through before scratching.
            rewardImage.setImageResource(0);
            scratchButton.setOnClickListener(new ScratchcardScratchClickListener(this, scratchButton, coverImage, scratchingImageView, nextScratchReward, rewardImage, scratchcardReward, maskImage, fingerAnimation));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is first passed to a touch-detection utility. The value returned is still the
        // one from normal dispatch, so touch handling itself is unchanged.
        DetectTouchUtils.viewOnTouch("bolts", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
