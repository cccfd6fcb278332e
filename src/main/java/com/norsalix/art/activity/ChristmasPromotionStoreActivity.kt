/*
 * Shows a promotional store screen with weekly, monthly and yearly subscription cards, several
 * hint-pack rows, a subscribe button and, for some user groups, an auto-scrolling picture gallery.
 * initViews binds every view, hides or restyles parts by user group, remote config and theme,
 * wires card clicks to selectPlan and the button to purchasePlan, and ends by selecting a default
 * yearly plan. Product prices arrive later through the listener returned by getPriceListener,
 * which writes each localized price into its labels and, for some groups, a derived per-week
 * price. currentPlan is the state shared between card clicks and the subscribe button. showLoading
 * and hideLoading pair the billing helper's register and unregister calls. Because most views are
 * lateinit, initViews must run before selectPlan, a price update or a hint-count update touches
 * them.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider

import com.facebook.shimmer.ShimmerFrameLayout
import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.BillingHelper
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.MonetizationUtils
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.PromotionThemeManager
import com.ixvonix.lib.LoadStatus
import com.ixvonix.lib.StoreGalleryAdapter
import com.ixvonix.lib.StoreGalleryViewModel
import com.ixvonix.lib.StoreGalleryViewModelFactory
import com.ixvonix.lib.StoreProductDetails
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.TypefaceCache
import com.ixvonix.lib.UserGroupUtils
import com.ixvonix.lib.RemoteConfig
import com.norsalix.art.view.AutoScrollRecyclerView
import com.norsalix.art.view.ChristmasPromotionStoreHintsPlanView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import java.util.HashMap

/**
 * <pre>
 * desc   : xmas promotion store activity
 * </pre>
 */
@SuppressLint("DuplicateIncludedIds")
class ChristmasPromotionStoreActivity : BasePromotionActivity() {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Receives a product-id-to-details map and routes each entry by its id to the labels of the
     * matching card or hint row; ids with no branch are ignored, and the nullable views are
     * written through ?. so a missing row simply gets no text.
     */
    inner class PriceUpdateListener : BasePromotionActivity.PriceListener() {
        override fun onPricesLoaded(map: HashMap<String, StoreProductDetails>) {
            for ((key, priceInfo) in map.entries) {
                when (key) {
                    "5.99usd_50hints" -> {
                        // The 50-hint row shows the store's formatted price as-is on its action
                        // label.
                        hintPlan50Action?.text = priceInfo.price
                    }
                    "4.99usd_week" -> {
                        // Both the normal and the selected layer of the weekly card carry their
                        // own price label, so each is set to keep them equal when the selection
                        // flips.
                        weekPlanPriceNormal?.text = priceInfo.price
                        weekPlanPriceSelected?.text = priceInfo.price
                    }
                    "9.99usd_month_discount" -> {
                        // In the discount group the monthly "original price" fields were bound in
                        // initViews to the card's main price labels, so this weekly figure lands
                        // in the primary price slot of the monthly card.
                        if (UserGroupUtils.isDiscountGroup()) {
                            // Micros are turned into currency units and split into 4 weeks, so
                            // 9990000 micros becomes 9.99 and then 2.50 (shown to the cent). The
                            // currency code is prefixed and the weekly suffix is appended to that.
                            val weeklyPrice = String.format(
                                "%s%.2f%s",
                                priceInfo.priceCurrencyCode,
                                priceInfo.priceAmountMicros?.let { it / 1000000f / 4f },
                                getString(R.string.weekly),
                            )
                            tvMonthlyPlanOriginalPriceNormal?.text = weeklyPrice
                            tvMonthlyPlanOriginalPriceSelected?.text = weeklyPrice
                        }
                    }
                    "6.99_remove_ads" -> {
                        hintPlanRemoveAdAction?.text = priceInfo.price
                    }
                    "89.99usd_year" -> {
                        // The yearly card's main price always gets the store price for this id; a
                        // later discount entry may overwrite it with a per-week figure for some
                        // groups.
                        tvYearlyPlanPriceNormal.text = priceInfo.price
                        tvYearlyPlanPriceSelected.text = priceInfo.price
                        // In the weekly-price group the original-price line shows a per-week split
                        // instead of a struck-out price: 89990000 micros gives 89.99, divided by
                        // 52 gives 1.7305, printed as the currency code, then 1.73, then the
                        // weekly suffix. Otherwise the base class builds the original price from
                        // the currency code alone.
                        tvYearlyPlanOriginalPriceNormal.text =
                            if (UserGroupUtils.isWeeklyPriceGroup()) String.format(
                                    "%s%.2f%s",
                                    priceInfo.priceCurrencyCode,
                                    priceInfo.priceAmountMicros?.let { it / 1000000f / 52f },
                                    getString(R.string.weekly),
                                ) else BasePromotionActivity.getYearlyOriginalPrice(
                                    this@ChristmasPromotionStoreActivity,
                                    priceInfo.priceCurrencyCode,
                                )
                        // Copies the text just computed, so both layers of the yearly card always
                        // match without repeating the branch.
                        tvYearlyPlanOriginalPriceSelected.text = tvYearlyPlanOriginalPriceNormal.text
                    }
                    "" -> {
                        if (UserGroupUtils.isRemoteConfigTestGroup()) {
                            if (RemoteConfig.getInstance(this@ChristmasPromotionStoreActivity)
                                    .isMonthlyWeeklyPriceEnabled()
                            ) {
                                val weeklyPrice = String.format(
                                    "%s%.2f%s",
                                    priceInfo.priceCurrencyCode,
                                    priceInfo.priceAmountMicros?.let { it / 1000000f / 4f },
                                    getString(R.string.weekly),
                                )
                                tvMonthlyPlanOriginalPriceNormal?.text = weeklyPrice
                                tvMonthlyPlanOriginalPriceSelected?.text = weeklyPrice
                            }
                        }
                    }
                    "59.99usd_year_discount" -> {
                        // Same group condition that initViews uses for picking a discount default
                        // plan and binding the monthly original-price fields, so the per-week
                        // yearly price only appears where the discount layout is active.
                        if (UserGroupUtils.isDiscountGroup() ||
                            (UserGroupUtils.isRemoteConfigTestGroup() && BasePromotionActivity.showMonthlyDiscountAfterXmas)
                        ) {
                            // For example 59990000 micros gives 59.99, divided by 52 gives 1.1537,
                            // shown as the currency code, 1.15 and the weekly suffix; it replaces
                            // the yearly card's main price in both layers.
                            val weeklyPrice = String.format(
                                "%s%.2f%s",
                                priceInfo.priceCurrencyCode,
                                priceInfo.priceAmountMicros?.let { it / 1000000f / 52f },
                                getString(R.string.weekly),
                            )
                            tvYearlyPlanPriceNormal.text = weeklyPrice
                            tvYearlyPlanPriceSelected.text = weeklyPrice
                        }
                    }
                    "29.99usd_unlimitedhints" -> {
                        // Several product ids feed the same unlimited-hints row, so only the id
                        // currently returned by getHintPlanId may write its price there.
                        if (key == MonetizationUtils.getHintPlanId()) {
                            hintPlanUnlimitedAction?.text = priceInfo.price
                        }
                    }
                    "1.99usd_12hints" -> {
                        hintPlan12Action?.text = priceInfo.price
                    }
                    "12.99usd_month" -> {
                        // The monthly card's main price is always the store string; the per-week
                        // original price is added only for the weekly-price group.
                        tvMonthlyPlanPriceNormal.text = priceInfo.price
                        tvMonthlyPlanPriceSelected.text = priceInfo.price
                        if (UserGroupUtils.isWeeklyPriceGroup()) {
                            val weeklyPrice = String.format(
                                "%s%.2f%s",
                                priceInfo.priceCurrencyCode,
                                priceInfo.priceAmountMicros?.let { it / 1000000f / 4f },
                                getString(R.string.weekly),
                            )
                            tvMonthlyPlanOriginalPriceNormal?.text = weeklyPrice
                            tvMonthlyPlanOriginalPriceSelected?.text = weeklyPrice
                        }
                    }
                    "4.99usd_unlimitedhint", "9.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints" -> {
                        // Only the currently configured unlimited-hints id fills the row, which is
                        // why the four ids share one branch.
                        if (key == MonetizationUtils.getHintPlanId()) {
                            hintPlanUnlimitedAction?.text = priceInfo.price
                            // set original price
                            var originalPrice: String =
                                if (priceInfo.priceCurrencyCode == "USD") {
                                    getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                                } else {
                                        BasePromotionActivity.formatPrice(
                                            priceInfo.priceCurrencyCode,
                                            (3 * (priceInfo.priceAmountMicros?.run { this / 1000000L } ?: 0L)).toFloat(),
                                        )
                                }
                            tvUnlimitedOriginalPrice?.text = originalPrice
                            // If the formatted text is empty, the row falls back to the USD string
                            // so the struck-out label is never blank.
                            if (TextUtils.isEmpty(originalPrice)) {
                                originalPrice = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                                tvUnlimitedOriginalPrice?.text = originalPrice
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the screen in a fixed order: content view first, then view lookups, group- and
     * config-dependent changes, hint rows, the default plan and finally the optional gallery,
     * since later steps read views bound by earlier ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // Must come first; every findViewById below resolves against this layout.
        setContentView(R.layout.activity_christmas_promotion_store)

        // initial titles
        ivCloseBtn = findViewById(R.id.iv_close_btn)
        // The close icon goes through onBackPressed so closing by icon and by back key both run
        // onStoreClosed before finishing.
        ivCloseBtn.setOnClickListener { onBackPressed() }
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle.typeface = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")
        if (!UserGroupUtils.isWeeklyPriceGroup()) {
            // Posting defers the banner animation until the title has been laid out; the
            // weekly-price group gets no animation.
            tvTopTitle.post { animateTopBannerText() }
        }
        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow)
        tvTopTitleShadow?.typeface = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")

        // 初始化计划
        clVipPlanContent = findViewById(resources.getIdentifier("cl_plan_content_vip", "id", packageName))
        // Found by a name resolved at runtime rather than a generated id, so a layout without this
        // view leaves the field null and the ?. calls in selectPlan skip it.
        clSvipPlanContent = findViewById(resources.getIdentifier("cl_plan_content_svip", "id", packageName))
        layoutPlanWeek = findViewById(R.id.layout_plan_week)
        // Each plan card holds a normal and a selected layer whose children share ids, so lookups
        // are scoped to the card container to get that card's own views.
        weekPlanNormalLayer = layoutPlanWeek?.findViewById(R.id.cl_week_normal)
        weekPlanSelectedLayer = layoutPlanWeek?.findViewById(R.id.cl_week_selected)
        weekPlanPriceNormal = layoutPlanWeek?.findViewById(R.id.tv_price_normal)
        weekPlanPriceSelected = layoutPlanWeek?.findViewById(R.id.tv_price_selected)
        layoutPlanWeek?.setOnClickListener {
            selectPlan(SubscriptionPlan.WEEKLY)
        }
        yearlyPlan = findViewById(R.id.layout_plan_year)
        yearlyPlanNormal = yearlyPlan.findViewById(R.id.cl_year_normal)
        yearlyPlanSelected = yearlyPlan.findViewById(R.id.cl_year_selected)
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById(R.id.tv_price_normal)
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById(R.id.tv_price_selected)
        tvYearlyPlanOriginalPriceNormal =
            yearlyPlan.findViewById(R.id.tv_original_price_normal)
        tvYearlyPlanOriginalPriceSelected =
            yearlyPlan.findViewById(R.id.tv_original_price_selected)
        yearlyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.YEARLY)
        }
        // The yearly original price is struck out as an old price, except in the weekly-price
        // group, where the price listener fills it with a per-week figure.
        if (!UserGroupUtils.isWeeklyPriceGroup()) {
            tvYearlyPlanOriginalPriceNormal.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvYearlyPlanOriginalPriceSelected.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        // RC 配置免费试用
        if (UserGroupUtils.isRemoteConfigTestGroup()) {
            val remoteConfigManager = RemoteConfig.getInstance()
            freeTrialEnabled = remoteConfigManager.getBoolean(
                "yearly_subscription_freetrial_enable",
                remoteConfigManager.defaultValues["yearly_subscription_freetrial_enable"] as Boolean,
            )
            // With the trial turned off, the yearly card loses both trial labels, takes the
            // monthly card's backgrounds and moves each price label 25 dp down to take the freed
            // space.
            if (!freeTrialEnabled) {
                // 隐藏年度会员免费试用文案
                val tvFreeTrial = yearlyPlan.findViewById<View>(
                    resources.getIdentifier(
                        "tv_free_trial",
                        "id",
                        packageName,
                    ),
                )
                val tvFreeTrialNormal = yearlyPlan.findViewById<View>(
                    resources.getIdentifier(
                        "tv_free_trial_normal",
                        "id",
                        packageName,
                    ),
                )
                val clNormal = yearlyPlan.findViewById<View>(
                    resources.getIdentifier(
                        "cl_year_normal",
                        "id",
                        packageName,
                    ),
                )
                clNormal.setBackgroundResource(R.drawable.bg_promotion_store_monthly_normal)
                val clSelected = yearlyPlan.findViewById<View>(
                    resources.getIdentifier(
                        "cl_year_selected", "id", packageName,
                    ),
                )
                clSelected.setBackgroundResource(R.drawable.bg_promotion_store_monthly_selected)
                val tvPriceNormal = yearlyPlan.findViewById<View>(
                    resources.getIdentifier(
                        "tv_price_normal", "id", packageName,
                    ),
                )
                // 25 dp is converted to pixels for the current density and truncated to an Int for
                // the margin.
                val topMargin = DisplayUtils.dpToPx(25f).toInt()
                // Margins can only be set when the parent gave the label margin-aware layout
                // params; otherwise the label is left where it is.
                if (tvPriceNormal.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams = tvPriceNormal.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(0, topMargin, 0, 0)
                    tvPriceNormal.requestLayout()
                }
                val tvPriceSelected = yearlyPlan.findViewById<View>(
                    resources.getIdentifier(
                        "tv_price_selected", "id", packageName,
                    ),
                )
                val topMarginSelected = DisplayUtils.dpToPx(25f).toInt()
                if (tvPriceSelected.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams = tvPriceSelected.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(0, topMarginSelected, 0, 0)
                    tvPriceSelected.requestLayout()
                }
                tvFreeTrial.visibility = View.GONE
                tvFreeTrialNormal.visibility = View.GONE
                // Redraws the card after the background, margin and visibility changes made above.
                yearlyPlan.invalidate()
            }
        }
        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        // The monthly original-price fields are bound only in these two cases and stay null
        // otherwise, so price writes to them are then no-ops. In the discount case they point at
        // the main price labels.
        if (UserGroupUtils.isWeeklyPriceGroup()) {
            tvMonthlyPlanOriginalPriceNormal =
                monthlyPlan.findViewById(R.id.tv_original_price_normal)
            tvMonthlyPlanOriginalPriceSelected =
                monthlyPlan.findViewById(R.id.tv_original_price_selected)
        } else if (UserGroupUtils.isDiscountGroup() ||
            (UserGroupUtils.isRemoteConfigTestGroup() && BasePromotionActivity.showMonthlyDiscountAfterXmas)
        ) {
            tvMonthlyPlanOriginalPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
            tvMonthlyPlanOriginalPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        }
        monthlyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.MONTHLY)
        }

        val clSubscribeButton =
            findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button)
        // Buys whichever plan selectPlan stored last; selectPlan runs at the end of this method,
        // before any click can arrive.
        clSubscribeButton.setOnClickListener {
            purchasePlan(currentPlan)
        }
        tvSubscribeButtonText =
            findViewById(R.id.tv_subscribe_button_text)
        tvSubscribeRenewalDescription =
            findViewById(R.id.iv_subscribe_renewal_description)
        hintPlan12 = findViewById(R.id.hint_plan12)
        hintPlan50 = findViewById(R.id.hint_plan50)
        hintPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        hintPlanAd = findViewById(R.id.hint_plan_ad)
        hintPlanRemoveAd = findViewById(
            resources.getIdentifier(
                "hint_plan_remove_ad", "id", packageName,
            ),
        )
        // Each hint row exposes a tv_action label that the price listener fills with that
        // product's price.
        hintPlan12Action = hintPlan12?.findViewById(R.id.tv_action)
        hintPlan50Action = hintPlan50?.findViewById(R.id.tv_action)
        hintPlanUnlimitedAction = hintPlanUnlimited?.findViewById(R.id.tv_action)
        // The unlimited row shows its sale badge and a struck-out original price, which the price
        // listener fills for the configured id.
        hintPlanUnlimited?.findViewById<AppCompatImageView>(R.id.iv_sale)?.visibility = View.VISIBLE
        tvUnlimitedOriginalPrice = hintPlanUnlimited?.findViewById(R.id.tv_uh_original_price)
        tvUnlimitedOriginalPrice?.visibility = View.VISIBLE
        tvUnlimitedOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        hintPlanRemoveAdAction = hintPlanRemoveAd?.findViewById(R.id.tv_action)
        // Each row gets its product id and the "inapp" type; the ad row gets nulls for all three
        // arguments.
        hintPlanUnlimited?.let {
            initHintPlan(it, MonetizationUtils.getHintPlanId(), "inapp", null)
        }
        hintPlan50?.let {
            initHintPlan(it, "5.99usd_50hints", "inapp", null)
        }
        hintPlan12?.let {
            initHintPlan(it, "1.99usd_12hints", "inapp", null)
        }
        hintPlanAd?.let {
            initHintPlan(it, null, null, null)
        }
        hintPlanRemoveAd?.let {
            initHintPlan(it, MonetizationUtils.getRemoveAdsSkuId(), "inapp", null)
        }

        // 加载提示
        loadView = findViewById(R.id.loading)
        // Returning true consumes every touch, so while the loading overlay is visible the views
        // beneath cannot be clicked.
        loadView.setOnTouchListener { _, _ -> true }

        // 隐私、服务协议链接
        tvTos = findViewById(R.id.tv_terms_of_service)
        tvTos.setOnClickListener { BasePromotionActivity.startTermsOfServiceActivity(this) }
        tvPp = findViewById(R.id.tv_privacy_policy)
        tvPp.setOnClickListener { BasePromotionActivity.startPrivacyPolicyActivity(this) }

        // 提示数动画
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)

        // The remote-config test group with the after-holiday flag gets YEARLY_DISCOUNT_TEST, then
        // the discount group gets YEARLY_DISCOUNT, and all others get YEARLY; all three fall in
        // selectPlan's yearly branch, so the yearly card always starts highlighted.
        val defaultSelectedPlan =
            if (UserGroupUtils.isRemoteConfigTestGroup() && BasePromotionActivity.showMonthlyDiscountAfterXmas) SubscriptionPlan.YEARLY_DISCOUNT_TEST else {
                if (UserGroupUtils.isDiscountGroup()) SubscriptionPlan.YEARLY_DISCOUNT else SubscriptionPlan.YEARLY
            }
        selectPlan(defaultSelectedPlan)

        // The theme swaps the title shadow colour, banner image, background, link colours and
        // close icon; without it the layout's own styling stays.
        if (PromotionThemeManager.isThemeEnabled) {
            tvTopTitleShadow?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.promotion_title_text_color_shadow,
                    )
                )
            }
            findViewById<AppCompatImageView>(R.id.iv_top_banner).apply {
                setImageResource(R.drawable.img_hintstore_top_view)
            }
            findViewById<ConstraintLayout>(R.id.cl_container).apply {
                setBackgroundResource(
                    R.color.promotion_bg
                )
            }
            tvTos.setTextColor(
                ContextCompat.getColor(
                    this, R.color.promotion_store_private_privacy_text_color,
                )
            )
            tvPp.setTextColor(
                ContextCompat.getColor(
                    this, R.color.promotion_store_private_privacy_text_color,
                )
            )
            ivCloseBtn.setImageResource(R.drawable.store_ic_back)
        }
        // Only the discount layouts contain the recoloured description and the gallery, so both
        // are set up under the same condition used elsewhere for the discount pricing.
        if (UserGroupUtils.isDiscountGroup() ||
            (UserGroupUtils.isRemoteConfigTestGroup() && BasePromotionActivity.showMonthlyDiscountAfterXmas)
        ) {
            val tvUnlock =
                findViewById<TextView>(
                    resources.getIdentifier(
                        "tv_unlock_and_unlimited_hints_description", "id", packageName,
                    ),
                )
            tvUnlock?.let {
                val description =
                    it.resources.getString(R.string.unlock_pics_and_unlimited_hints_description)
                // The literal colour code inside the HTML description is replaced by a colour
                // taken from another string resource before the HTML is parsed, so the highlighted
                // value follows that resource.
                val recoloured =
                    description.replace(
                        "#F85D74",
                        getString(R.string.promotion_unlock_desc_value_color),
                        ignoreCase = false,
                    )
                it.text = HtmlCompat.fromHtml(recoloured, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            val rv = findViewById<AutoScrollRecyclerView>(
                resources.getIdentifier(
                    "rv_auto_scroll", "id", packageName,
                ),
            )
            // The adapter signals when scrolling may begin, and the starter forwards that to the
            // recycler view.
            val adapter = StoreGalleryAdapter(this)
            adapter.autoScrollListener = AutoScrollStarter(rv)
            rv.adapter = adapter

            // The test group is checked before the discount group, so a user in both gets the
            // first tag.
            val tag = when {
                UserGroupUtils.isRemoteConfigTestGroup() -> "ULypFlA-Zr"
                UserGroupUtils.isDiscountGroup() -> "0zBHo6DD7G"
                else -> ""
            }

            // The view model comes from the activity-scoped provider, so it outlives configuration
            // changes; the observer is bound to the activity's lifecycle.
            with(ViewModelProvider(this, StoreGalleryViewModelFactory(application, tag, "store"))[StoreGalleryViewModel::class.java]) {
                this.getPagedList().observe(this@ChristmasPromotionStoreActivity) { result ->
                    when (result.status) {
                        // Only a successful load with data reaches the adapter; every other status
                        // leaves the current list unchanged.
                        LoadStatus.SUCCESS -> {
                            result.data?.let { adapter.submitList(it) }
                        }

                        else -> {
                        }
                    }
                }
            }
        }
        // Set to true every time the store views are built.
        PrefsUtil.putBoolean(this, "prefHalloweenPromotionShownWhenLaunchApp", true)
    }

    /**
     * Runs onStoreClosed before finish; the close icon also routes here.
     */
    override fun onBackPressed() {
        onStoreClosed()
        finish()
    }

    /**
     * Pairs with showLoading: hiding the overlay also unregisters the billing helper that
     * showLoading registered.
     */
    override fun hideLoading() {
        loadView.visibility = View.GONE
        billingManager.unregister()
    }

    /**
     * Shows the new count in the text, starts the frame animation loaded into the image, then
     * plays a scale animation on the overlay and hides it when that animation ends. The cast
     * requires that drawable resource to be an animation list.
     */
    override fun updateHintCount(hintCount: Int) {
        tvHintCount.text =
            getString(R.string.achievement_task_list_get_hint_animation, hintCount)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        val hintAnimationDrawable = hintImage.drawable as AnimationDrawable
        hintAnimationDrawable.start()
        hintAnimation.visibility = View.VISIBLE
        val hintAnimationScaleAnimation =
            AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        hintAnimationScaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        hintAnimation.startAnimation(hintAnimationScaleAnimation)
    }

    /**
     * Shows the blocking overlay, then registers the billing helper and asks it for existing
     * purchases; hideLoading undoes the registration.
     */
    override fun showLoading() {
        loadView.visibility = View.VISIBLE
        billingManager.register(this)
        billingManager.queryPurchases(this)
    }

    /**
     * Highlights exactly one card by showing its selected layer and hiding its normal one, shows
     * the matching plan-content block and sets the button and renewal texts. Any plan outside the
     * three handled groups changes no views but is still stored as currentPlan.
     */
    fun selectPlan(plan: SubscriptionPlan) {
        when (plan) {
            SubscriptionPlan.WEEKLY -> {
                weekPlanNormalLayer?.visibility = View.INVISIBLE
                weekPlanSelectedLayer?.visibility = View.VISIBLE
                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                clVipPlanContent?.visibility = View.VISIBLE
                clSvipPlanContent?.visibility = View.INVISIBLE
                // Weekly and monthly both use the plain subscribe label, with different renewal
                // descriptions.
                tvSubscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe)
                tvSubscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }

            SubscriptionPlan.MONTHLY, SubscriptionPlan.MONTHLY_DISCOUNT, SubscriptionPlan.MONTHLY_DISCOUNT_TEST -> {
                weekPlanNormalLayer?.visibility = View.VISIBLE
                weekPlanSelectedLayer?.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
                clVipPlanContent?.visibility = View.VISIBLE
                clSvipPlanContent?.visibility = View.INVISIBLE
                tvSubscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe)
                tvSubscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
            }

            SubscriptionPlan.YEARLY, SubscriptionPlan.YEARLY_DISCOUNT, SubscriptionPlan.YEARLY_DISCOUNT_TEST -> {
                weekPlanNormalLayer?.visibility = View.VISIBLE
                weekPlanSelectedLayer?.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = View.INVISIBLE
                yearlyPlanSelected.visibility = View.VISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                // The yearly plan swaps which content block is shown, the only branch that shows
                // the second block.
                clVipPlanContent?.visibility = View.INVISIBLE
                clSvipPlanContent?.visibility = View.VISIBLE
                tvSubscribeButtonText?.text =
                    getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvSubscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_yearly)
            }

            else -> {
            }
        }
        // Each card is asked to lay out again after its layers' visibility changed.
        layoutPlanWeek?.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()
        // Stored last, so the subscribe button buys the plan now on screen.
        currentPlan = plan
    }

    // for safedk
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each touch event is passed to DetectTouchUtils before normal dispatch, and the result of
        // normal dispatch is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Starts the auto scrolling of the gallery list when the adapter asks for it.
     */
    class AutoScrollStarter(private val rv: AutoScrollRecyclerView) : StoreGalleryAdapter.AutoScrollListener {

        /**
         * Delegates to AutoScrollRecyclerView.startScroll with the view held since construction.
         */
        override fun startAutoScroll() {
            AutoScrollRecyclerView.startScroll(rv)
        }
    }

    /**
     * Always returns the one listener created with the activity, so every price load writes into
     * this screen's labels.
     */
    override fun getPriceListener(): BasePromotionActivity.PriceListener {
        return priceListener
    }

    private val priceListener = PriceUpdateListener()

    /**
     * Nullable because they are found inside layoutPlanWeek, which is itself nullable.
     */
    private var weekPlanPriceNormal: AppCompatTextView? = null
    private var weekPlanPriceSelected: AppCompatTextView? = null

    /**
     * Bound in initViews; reading any lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var yearlyPlanNormal: View
    private lateinit var yearlyPlanSelected: View
    private lateinit var tvYearlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanPriceSelected: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView

    private lateinit var monthlyPlanNormal: View
    private lateinit var monthlyPlanSelected: View
    private lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    /**
     * Set only for the weekly-price and discount cases in initViews; null otherwise.
     */
    private var tvMonthlyPlanOriginalPriceNormal: AppCompatTextView? = null
    private var tvMonthlyPlanOriginalPriceSelected: AppCompatTextView? = null
    private var tvSubscribeButtonText: AppCompatTextView? = null

    private var clVipPlanContent: View? = null
    private var clSvipPlanContent: View? = null

    private var tvSubscribeRenewalDescription: AppCompatTextView? = null

    private var hintPlan12: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlan50: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlanUnlimited: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlan12Action: AppCompatTextView? = null
    private var hintPlan50Action: AppCompatTextView? = null
    private var hintPlanUnlimitedAction: AppCompatTextView? = null
    private var tvUnlimitedOriginalPrice: AppCompatTextView? = null
    private var hintPlanAd: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlanRemoveAd: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlanRemoveAdAction: AppCompatTextView? = null
    private lateinit var loadView: View
    private lateinit var tvHintCount: AppCompatTextView
    private lateinit var tvTos: AppCompatTextView
    private lateinit var tvPp: AppCompatTextView
    private lateinit var hintAnimation: RelativeLayout
    private lateinit var hintImage: ImageView

    /**
     * Registered in showLoading and unregistered in hideLoading.
     */
    private var billingManager: BillingHelper = BillingHelper()
    /**
     * Assigned by selectPlan, which initViews calls before the subscribe button can be pressed.
     */
    private lateinit var currentPlan: SubscriptionPlan
    /**
     * Stays true unless the remote-config test group reads a false flag in initViews.
     */
    private var freeTrialEnabled = true
    private lateinit var ivCloseBtn: AppCompatImageView
    private lateinit var tvTopTitle: AppCompatTextView
    private var tvTopTitleShadow: AppCompatTextView? = null

    private var layoutPlanWeek: View? = null
    private lateinit var yearlyPlan: View
    private lateinit var monthlyPlan: View
    private var weekPlanNormalLayer: View? = null
    private var weekPlanSelectedLayer: View? = null

    /**
     * No analytics tag is supplied; the screen name below is a fixed string.
     */
    override fun getAnalyticsTag(): String? = null
    override fun getScreenName(): String = "HintStore"

    /**
     * Only delegates to the base class, so finishing by this path alone does not run
     * onStoreClosed; onBackPressed calls that first.
     */
    override fun finish() {
        super.finish()
    }
}
