/*
 * Shows a holiday subscription offer with weekly, monthly and yearly plan cards, and builds the
 * intent that decides which promotion screen to open. initViews inflates the layout, binds each
 * card's views and click handlers, then picks the starting plan from the "highlight_sku" extra,
 * defaulting to yearly. Store prices arrive later through the price listener the base class
 * obtains from getPriceListener, which overwrites the price texts bound in initViews, so initViews
 * must run before any price update. selectPlan swaps each card between its normal and selected
 * look and keeps the chosen plan in selectedPlan. Intent extras ("disable_back", "from",
 * "launch_task_list_activity") steer back handling, analytics source and what opens after finish.
 */
package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.FeatureConfig;
import com.ixvonix.lib.MonthlyPlanClickListener;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.PromotionButtonClickListener;
import com.ixvonix.lib.PromotionOptionClickListener;
import com.ixvonix.lib.PromotionThemeManager;
import com.ixvonix.lib.PromotionTitleRunnable;
import com.ixvonix.lib.RemoteSettings;
import com.ixvonix.lib.SaveGameSync;
import com.ixvonix.lib.SkuPrice;
import com.ixvonix.lib.SubscriptionPlan;
import com.ixvonix.lib.TermsClickListener;
import com.ixvonix.lib.TypefaceCache;
import com.ixvonix.lib.YearlyPlanClickListener;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChristmasPromotionActivity extends BasePromotionActivity {
    public static final int DEFAULT_INDEX = 0;
    
    public AppCompatImageView ivCloseBtn;
    public View yearlyPlan;
    public View monthlyPlan;
    public View weeklyPlan;
    public View monthlyPlanNormal;
    public View monthlyPlanSelected;
    public View weeklyPlanNormal;
    public View weeklyPlanSelected;
    public View yearlyPlanNormal;
    public View yearlyPlanSelected;
    public AppCompatTextView tvWeeklyPlanPriceNormal;
    public AppCompatTextView tvWeeklyPlanPriceSelected;
    public AppCompatTextView tvYearlyPlanPriceNormal;
    public AppCompatTextView tvYearlyPlanPriceSelected;
    public AppCompatTextView tvYearlyPlanOriginalPriceNormal;
    public AppCompatTextView tvYearlyPlanOriginalPriceSelected;
    public AppCompatTextView tvMonthlyPlanPriceNormal;
    public AppCompatTextView tvMonthlyPlanPriceSelected;
    @Nullable
    public AppCompatTextView tvMonthlyPlanOriginalPriceNormal;
    @Nullable
    public AppCompatTextView tvMonthlyPlanOriginalPriceSelected;
    public AppCompatTextView tvSubscribeBtnText;
    public AppCompatTextView tvSubscribeBtnDescription;
    public AppCompatTextView tvSubscribeRenewalDescription;
    public View planContentVip;
    public View planContentSvip;
    public AppCompatTextView tvTos;
    public AppCompatTextView tvPp;
    public AppCompatTextView tvTopTitle;
    public AppCompatTextView tvTopTitleShadow;
    /**
     * Last plan passed to selectPlan; initViews always selects one, so it is set from then on.
     */
    public SubscriptionPlan selectedPlan;
    
    @NotNull
    public final BasePromotionActivity.PriceListener priceUpdateListener = new BasePromotionActivity.PriceListener() {
        @Override
        public final void onPricesUpdated(@NotNull HashMap<String, SkuPrice> priceMap) {
            ChristmasPromotionActivity activity = ChristmasPromotionActivity.this;
            for (Map.Entry<String, SkuPrice> entry : priceMap.entrySet()) {
                String key = entry.getKey();
                SkuPrice priceInfo = entry.getValue();
                // Each case value is checked against the key's hash, and the equals test inside
                // then guards against another key that shares that hash.
                switch (key.hashCode()) {
                    case -1506692057:
                        if (key.equals("4.99usd_week")) {
                            activity.tvWeeklyPlanPriceNormal.setText(priceInfo.getFormattedPrice());
                            activity.tvWeeklyPlanPriceSelected.setText(priceInfo.getFormattedPrice());
                        }
                        break;
                    case -111918205:
                        if (key.equals("89.99usd_year")) {
                            activity.tvYearlyPlanPriceNormal.setText(priceInfo.getFormattedPrice());
                            activity.tvYearlyPlanPriceSelected.setText(priceInfo.getFormattedPrice());
                            String originPrice;
                            // The yearly card's secondary line is either a per-week breakdown of
                            // the real price or an original price shown struck through (see
                            // initViews).
                            if (FeatureConfig.isWeeklyPriceShown()) {
                                // Yearly price shown per week
                                String currency = priceInfo.getCurrencySymbol();
                                Long priceMicros = priceInfo.getPriceMicros();
                                // Micros divide by one million to get currency units, then by 52
                                // weeks; for example 52,000,000 micros gives 52.0 / 52 = 1.0,
                                // formatted as the currency symbol, "1.00" and the weekly label.
                                Float weeklyPrice = priceMicros != null ? priceMicros / 1000000.0F / 52.0F : null;
                                String weeklyLabel = activity.getString(R.string.weekly);
                                String originPriceStr = String.format("%s%.2f%s", currency, weeklyPrice, weeklyLabel);
                                activity.tvYearlyPlanOriginalPriceNormal.setText(originPriceStr);
                                activity.tvYearlyPlanOriginalPriceSelected.setText(originPriceStr);
                            } else {
                                // The struck-through text comes from the base class and gets only
                                // the currency symbol, not this price's amount.
                                originPrice = BasePromotionActivity.Companion.formatOriginalPrice(activity, priceInfo.getCurrencySymbol());
                                activity.tvYearlyPlanOriginalPriceNormal.setText(originPrice);
                                activity.tvYearlyPlanOriginalPriceSelected.setText(originPrice);
                            }
                            
                            String yearlyPrice = priceInfo.getFormattedPrice();
                            // Replaces the fixed amount initViews wrote into the subscribe
                            // description with the store's real yearly price.
                            activity.tvSubscribeBtnDescription.setText(activity.getString(R.string.christmas_promotion_store_btn_subscribe_description,
                                    yearlyPrice));
                        }
                        break;
                    case 2112495386:
                        if (key.equals("12.99usd_month")) {
                            activity.tvMonthlyPlanPriceNormal.setText(priceInfo.getFormattedPrice());
                            activity.tvMonthlyPlanPriceSelected.setText(priceInfo.getFormattedPrice());
                            // The monthly secondary line is only filled in per-week mode;
                            // otherwise it keeps whatever the layout holds.
                            if (FeatureConfig.isWeeklyPriceShown()) {
                                // Monthly price shown per week
                                String currency = priceInfo.getCurrencySymbol();
                                Long priceMicros = priceInfo.getPriceMicros();
                                // Monthly price is split over 4 weeks; for example 12,000,000
                                // micros gives 12.0 / 4 = 3.0, shown as "3.00" with the currency
                                // symbol and weekly label.
                                Float weeklyPrice = priceMicros != null ? priceMicros / 1000000.0F / 4.0F : null;
                                String weeklyLabel = activity.getString(R.string.weekly);
                                String originPriceStr = String.format("%s%.2f%s", currency, weeklyPrice, weeklyLabel);
                                TextView monthPriceNormal2 = activity.tvMonthlyPlanOriginalPriceNormal;
                                // These views are only looked up in initViews when per-week mode
                                // is on, so they stay null otherwise and must be checked before
                                // use.
                                if (monthPriceNormal2 != null) {
                                    monthPriceNormal2.setText(originPriceStr);
                                }
                                
                                TextView monthPriceSelected2 = activity.tvMonthlyPlanOriginalPriceSelected;
                                if (monthPriceSelected2 != null) {
                                    monthPriceSelected2.setText(originPriceStr);
                                }
                            }
                        }
                }
            }
            
        }
    };
    
    @Override
    @NotNull
    public final PriceListener getPriceListener() {
        return priceUpdateListener;
    }
    
    @Override
    @NotNull
    public final String getPageName() {
        return "ChristmasPage";
    }
    
    @Override
    public final void onPlanSelectedIndex(int index) {
    }
    
    @Override
    @Nullable
    public final String getFrom() {
        // Returns null instead of failing when there is no intent; a missing "from" extra also
        // yields null.
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra("from") : null;
    }
    
    @Override
    public final void finish() {
        // The screen closes first; only when the launching intent asked for it does the task list
        // open, receiving all of this intent's extras.
        super.finish();
        if (getIntent().getBooleanExtra("launch_task_list_activity", false)) {
            // The factory below always writes false for this flag, so only intents built elsewhere
            // can lead here.
            startActivitySafely(this, PaintingTaskListActivity.Companion.newIntent(this).putExtras(getIntent()));
        }
        
    }
    
    @Override
    public final void initViews() {
        this.setContentView(R.layout.activity_christmas_promotion);
        this.ivCloseBtn = this.findViewById(R.id.iv_close_btn);
        // Close and subscribe share one listener class, told apart by the second argument.
        this.ivCloseBtn.setOnClickListener(new PromotionButtonClickListener(this, 0));
        this.tvTopTitle = this.findViewById(R.id.tv_top_title);
        this.tvTopTitle.setTypeface(TypefaceCache.Companion.getTypeface(this, "Exo2-Black.ttf"));
        // Queued on the view's message queue, so the runnable runs after initViews returns rather
        // than now.
        this.tvTopTitle.post(new PromotionTitleRunnable(this, 0));
        this.tvTopTitleShadow = this.findViewById(R.id.tv_top_title_shadow);
        this.tvTopTitleShadow.setTypeface(TypefaceCache.Companion.getTypeface(this, "Exo2-Black.ttf"));
        Resources resources = this.getResources();
        // These two containers are found by resource name at runtime instead of through generated
        // ids.
        this.planContentVip = this.findViewById(resources.getIdentifier("cl_plan_content_vip", "id", this.getPackageName()));
        this.planContentSvip = this.findViewById(resources.getIdentifier("cl_plan_content_svip", "id", this.getPackageName()));

        this.weeklyPlan = this.findViewById(R.id.layout_plan_week);
        // Every plan card reuses the same child ids, so each lookup starts from the card's own
        // root; a lookup from the activity would return the first card's view every time.
        this.weeklyPlanNormal = this.weeklyPlan.findViewById(R.id.cl_week_normal);
        this.weeklyPlanSelected = this.weeklyPlan.findViewById(R.id.cl_week_selected);
        this.tvWeeklyPlanPriceNormal = this.weeklyPlan.findViewById(R.id.tv_price_normal);
        this.tvWeeklyPlanPriceSelected = this.weeklyPlan.findViewById(R.id.tv_price_selected);
        this.weeklyPlan.setOnClickListener(new PromotionOptionClickListener(this, 0));

        this.yearlyPlan = this.findViewById(R.id.layout_plan_year);
        this.yearlyPlanNormal = this.yearlyPlan.findViewById(R.id.cl_year_normal);
        this.yearlyPlanSelected = this.yearlyPlan.findViewById(R.id.cl_year_selected);
        this.tvYearlyPlanPriceNormal = this.yearlyPlan.findViewById(R.id.tv_price_normal);
        this.tvYearlyPlanPriceSelected = this.yearlyPlan.findViewById(R.id.tv_price_selected);
        this.tvYearlyPlanOriginalPriceNormal = this.yearlyPlan.findViewById(R.id.tv_original_price_normal);
        this.tvYearlyPlanOriginalPriceSelected = this.yearlyPlan.findViewById(R.id.tv_original_price_selected);
        // Yearly and monthly cards use their own listener classes, while the weekly card shares
        // PromotionOptionClickListener with the privacy link.
        this.yearlyPlan.setOnClickListener(new YearlyPlanClickListener(this, 6));
        // Strike-through marks the yearly secondary price as an old price; in per-week mode that
        // line holds a breakdown instead, so it stays plain.
        if (!FeatureConfig.isWeeklyPriceShown()) {
            // Strike through the original yearly price
            this.tvYearlyPlanOriginalPriceSelected.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.tvYearlyPlanOriginalPriceNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        this.monthlyPlan = this.findViewById(R.id.layout_plan_month);
        this.monthlyPlanNormal = this.monthlyPlan.findViewById(R.id.cl_month_normal);
        this.monthlyPlanSelected = this.monthlyPlan.findViewById(R.id.cl_month_selected);
        this.tvMonthlyPlanPriceNormal = this.monthlyPlan.findViewById(R.id.tv_price_normal);
        this.tvMonthlyPlanPriceSelected = this.monthlyPlan.findViewById(R.id.tv_price_selected);
        // Skipping these lookups leaves both fields null, which the price listener checks for.
        if (FeatureConfig.isWeeklyPriceShown()) {
            this.tvMonthlyPlanOriginalPriceNormal = (AppCompatTextView) this.monthlyPlan.findViewById(R.id.tv_original_price_normal);
            this.tvMonthlyPlanOriginalPriceSelected = (AppCompatTextView) this.monthlyPlan.findViewById(R.id.tv_original_price_selected);
        }
        this.monthlyPlan.setOnClickListener(new MonthlyPlanClickListener(this, 5));

        this.findViewById(R.id.cl_subscribe_button).setOnClickListener(new PromotionButtonClickListener(this, 1));
        this.tvSubscribeBtnText = this.findViewById(R.id.tv_subscribe_button_text);
        this.tvSubscribeBtnDescription = this.findViewById(R.id.iv_subscribe_description);
        this.tvSubscribeRenewalDescription = this.findViewById(R.id.iv_subscribe_renewal_description);
        // Fixed amount shown until the listener delivers the yearly price and rewrites this text.
        this.tvSubscribeBtnDescription.setText(this.getString(R.string.christmas_promotion_store_btn_subscribe_description, "$59.99"));

        this.tvTos = this.findViewById(R.id.tv_terms_of_service);
        this.tvTos.setOnClickListener(new TermsClickListener(this, 9));
        this.tvPp = this.findViewById(R.id.tv_privacy_policy);
        this.tvPp.setOnClickListener(new PromotionOptionClickListener(this, 1));

        // Chooses the first highlighted card; a missing extra, an unknown SKU, or a hash match
        // whose text differs all fall back to yearly.
        String highlightSku = this.getIntent().getStringExtra("highlight_sku");
        if (highlightSku != null) {
            switch (highlightSku.hashCode()) {
                case -1506692057:
                    if (highlightSku.equals("4.99usd_week")) {
                        this.selectPlan(SubscriptionPlan.WEEKLY);
                    } else {
                        this.selectPlan(SubscriptionPlan.YEARLY);
                    }
                    break;
                case -111918205:
                    // No equals check is needed here because the result is yearly whether or not
                    // the text matches.
                    this.selectPlan(SubscriptionPlan.YEARLY);
                    break;
                case 2112495386:
                    if (highlightSku.equals("12.99usd_month")) {
                        this.selectPlan(SubscriptionPlan.MONTHLY);
                    } else {
                        this.selectPlan(SubscriptionPlan.YEARLY);
                    }
                    break;
                default:
                    this.selectPlan(SubscriptionPlan.YEARLY);
                    break;
            }
        } else {
            this.selectPlan(SubscriptionPlan.YEARLY);
        }

        // Stores the time this screen was shown in preferences, then asks SaveGameSync to sync the
        // preference data.
        PrefsUtil.setValue(this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis());
        SaveGameSync.sync(this, "type_shared_preference");
        // Theme overrides are applied after the plan is selected and only touch colours and
        // images, so they do not affect card state.
        if (PromotionThemeManager.enabled) {
            AppCompatTextView titleShadow = this.tvTopTitleShadow;
            titleShadow.setTextColor(ContextCompat.getColor(this, R.color.promotion_title_text_color_shadow));
            AppCompatImageView topBanner = (AppCompatImageView) this.findViewById(R.id.iv_top_banner);
            topBanner.setImageResource(R.drawable.christmas_promotion_top_banner);
            TextView linkView = this.tvPp;
            linkView.setTextColor(ContextCompat.getColor(this, R.color.promotion_private_privacy_text_color));
            linkView = this.tvTos;
            linkView.setTextColor(ContextCompat.getColor(this, R.color.promotion_private_privacy_text_color));
            AppCompatImageView closeButton = this.ivCloseBtn;
            // With back disabled, the close button gets the translucent back icon; otherwise the
            // normal one.
            int closeIcon = this.getIntent().getBooleanExtra("disable_back", false) ? R.drawable.ic_promotion_back_with_alpha : R.drawable.ic_back;
            closeButton.setImageResource(closeIcon);
        }
    }
    
    @Override
    public final void onBackPressed() {
        // When "disable_back" is set, the back press is swallowed and the screen stays open.
        if (!this.getIntent().getBooleanExtra("disable_back", false)) {
            super.onBackPressed();
        }
    }
    
    /**
     * For the chosen plan, that card shows its selected layer and the other two show their normal
     * layers.
     */
    public final void selectPlan(SubscriptionPlan plan) {
        switch (plan) {
            case WEEKLY: {
                // INVISIBLE keeps the hidden layer's space, so a card keeps its size when it swaps
                // between normal and selected.
                this.weeklyPlanNormal.setVisibility(View.INVISIBLE);
                this.weeklyPlanSelected.setVisibility(View.VISIBLE);
                this.yearlyPlanNormal.setVisibility(View.VISIBLE);
                this.yearlyPlanSelected.setVisibility(View.INVISIBLE);
                this.monthlyPlanNormal.setVisibility(View.VISIBLE);
                this.monthlyPlanSelected.setVisibility(View.INVISIBLE);
                // GONE removes the price description from layout for weekly and monthly; only
                // yearly shows it.
                this.tvSubscribeBtnDescription.setVisibility(View.GONE);
                // Weekly and monthly share the VIP content block and subscribe label; yearly
                // switches to the SVIP block and its own label.
                this.planContentVip.setVisibility(View.VISIBLE);
                this.planContentSvip.setVisibility(View.INVISIBLE);
                this.tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_btn_subscribe));
                this.tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly);
                break;
            }
            case MONTHLY: {
                this.weeklyPlanNormal.setVisibility(View.VISIBLE);
                this.weeklyPlanSelected.setVisibility(View.INVISIBLE);
                this.yearlyPlanNormal.setVisibility(View.VISIBLE);
                this.yearlyPlanSelected.setVisibility(View.INVISIBLE);
                this.monthlyPlanNormal.setVisibility(View.INVISIBLE);
                this.monthlyPlanSelected.setVisibility(View.VISIBLE);
                this.tvSubscribeBtnDescription.setVisibility(View.GONE);
                this.planContentVip.setVisibility(View.VISIBLE);
                this.planContentSvip.setVisibility(View.INVISIBLE);
                this.tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_btn_subscribe));
                this.tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly);
                break;
            }
            case YEARLY: {
                this.weeklyPlanNormal.setVisibility(View.VISIBLE);
                this.weeklyPlanSelected.setVisibility(View.INVISIBLE);
                this.yearlyPlanNormal.setVisibility(View.INVISIBLE);
                this.yearlyPlanSelected.setVisibility(View.VISIBLE);
                this.monthlyPlanNormal.setVisibility(View.VISIBLE);
                this.monthlyPlanSelected.setVisibility(View.INVISIBLE);
                this.tvSubscribeBtnDescription.setVisibility(View.VISIBLE);
                this.planContentVip.setVisibility(View.INVISIBLE);
                this.planContentSvip.setVisibility(View.VISIBLE);
                this.tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_store_btn_subscribe_year));
                this.tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly);
                break;
            }
            // Any other plan value changes no views but is still stored below.
            default:
                break;
        }

        // Each card is re-laid out after its layers change visibility.
        this.weeklyPlan.requestLayout();
        this.yearlyPlan.requestLayout();
        this.monthlyPlan.requestLayout();
        this.selectedPlan = plan;
    }
    
    // Starts the activity after reporting the intent to the brand-safety monitor
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is logged but not started or reported.
        if (intent == null) {
            return;
        }
        // The intent is passed to the brand-safety check before the start, so it is recorded even
        // if startActivity then throws.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Each touch is reported first, then dispatched as usual; the return value is whatever the
        // normal dispatch gives.
        DetectTouchUtils.activityOnTouch("bolts", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    public static final class ChristmasPromotionIntentFactory {
        
        // Bits set in flag replace the optional arguments with their defaults
        public static Intent createIntent(Context context, boolean disableBack, String highlightPlanSku, Intent extras, String from, int flag) {
            // Bit 8 clears the SKU, bit 32 drops extra extras and bit 64 sets "from" to "vip"; for
            // example flag 72 (64 + 8) gives no highlight and source "vip", and other bits are
            // ignored.
            if ((flag & 8) != 0) {
                highlightPlanSku = null;
            }
            
            if ((flag & 32) != 0) {
                extras = null;
            }
            
            if ((flag & 64) != 0) {
                from = "vip";
            }
            
            Intent launchIntent;
            // The checks run in this order and the first one that holds decides the target, so an
            // enabled event store wins over every other setting.
            if (BasePromotionActivity.eventStoreEnabled) {
                launchIntent = new Intent().setClassName(context, "com.norsalix.art.activity." + (FeatureConfig.isEventPropsStoreEnabled() ? "EventPropsStoreActivity" : (RemoteSettings.enableNewEventTab.booleanValue() ? "EventStoreActivity" : "HalloweenPromotionStoreActivity")));
            } else if (FeatureConfig.isPromotionStoreEnabled()) {
                // In the store branches above and here, disableBack, the SKU, from and extras are
                // not used; only the last branch passes them on.
                launchIntent = BasePromotionActivity.Companion.createStoreIntent(context, true);
            } else if (FeatureConfig.isChristmasStoreEnabled()) {
                launchIntent = new Intent(context, ChristmasPromotionStoreActivity.class);
                launchIntent.putExtra("immediate_result", true);
            } else {
                // With the Halloween setting on, the screen is opened by class name; otherwise
                // this activity opens.
                String activityClass = RemoteSettings.halloweenStore.booleanValue() ? "com.norsalix.art.activity.HalloweenPromotionActivity" : ChristmasPromotionActivity.class.getName();
                launchIntent = new Intent().setClassName(context, activityClass);
                launchIntent.putExtra("immediate_result", true);
                launchIntent.putExtra("disable_back", disableBack);
                launchIntent.putExtra("from", from);
                // Always false here, so a screen opened through this factory never starts the task
                // list in finish unless extras change it.
                launchIntent.putExtra("launch_task_list_activity", false);
                if (highlightPlanSku != null) {
                    launchIntent.putExtra("highlight_sku", highlightPlanSku);
                }
                
                if (extras != null) {
                    // Extras go in last, so any key they share with the values above, such as
                    // "disable_back", replaces the value set earlier.
                    launchIntent.putExtras(extras);
                }
            }
            
            return launchIntent;
        }
    }
}
