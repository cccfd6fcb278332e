package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.Purchase
import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.AdCallback
import com.ixvonix.lib.AdSpace
import com.ixvonix.lib.AdSpaces
import com.ixvonix.lib.BillingHelper
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.HintStore
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.SaveGameSync
import com.ixvonix.lib.SkuPrice
import com.ixvonix.lib.StoreProductDetails
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.RemoteConfig
import java.util.Currency

/**
 * The promotion pages (subscription page, hint store). On start the page builds its views
 * (initViews), billing's prices of its plans and product cards go to its PriceListener, and the
 * purchases owned are queried while its loading state shows. A plan (purchasePlan) or a card
 * (initHintPlan) is bought through billing: a paid subscription makes the user premium and returns
 * RESULT_OK, closing the page when it was opened for an immediate result; paid hints are added to
 * the user's hints and shown with updateHintCount. A purchase that is not paid changes nothing.
 */
abstract class BasePromotionActivity : AppCompatActivity(), BillingHelper.PurchasesListener {

    /** Told the prices that billing reports; the subscription page reads them as SkuPrice, the hint store as StoreProductDetails. */
    abstract class PriceListener {
        open fun onPricesUpdated(priceMap: HashMap<String, SkuPrice>) = Unit

        open fun onPricesLoaded(map: HashMap<String, StoreProductDetails>) = Unit
    }

    private val billing = BillingHelper()

    /** The products of the page's cards, by id, with their billing type. */
    private val products = LinkedHashMap<String, String>()

    abstract fun initViews()

    abstract fun getPriceListener(): PriceListener

    open fun getScreenName(): String = javaClass.simpleName

    open fun getPageName(): String = getScreenName()

    open fun getAnalyticsTag(): String? = intent.getStringExtra("from")

    open fun getFrom(): String? = getAnalyticsTag()

    /** Told the index of the plan a purchase starts for. */
    open fun onPlanSelectedIndex(index: Int) = Unit

    /** Pages that show the user's hints override it to show the hints just added. */
    open fun updateHintCount(hintCount: Int) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        logEvent("show", null)
        val skus = SubscriptionPlan.values().map { it.sku to SkuType.SUBS } + products.toList()
        for ((type, skusOfType) in skus.distinct().groupBy({ it.second }, { it.first })) {
            billing.querySkuDetails(this, skusOfType, type) { details ->
                val prices = HashMap<String, SkuPrice>()
                val loaded = HashMap<String, StoreProductDetails>()
                for (product in details) {
                    val symbol = Currency.getInstance(product.priceCurrencyCode).symbol
                    prices[product.sku] = SkuPrice(product.price, symbol, product.priceAmountMicros)
                    loaded[product.sku] = StoreProductDetails(product.price, product.priceCurrencyCode, product.priceAmountMicros)
                }
                getPriceListener().onPricesUpdated(prices)
                getPriceListener().onPricesLoaded(loaded)
            }
        }
        showLoading()
    }

    override fun onDestroy() {
        billing.endConnection()
        AdSpaces.storeRewardAd.value.destroy()
        super.onDestroy()
    }

    /** Shows that the purchases owned are being queried, and queries them. */
    open fun showLoading() {
        billing.register(this)
        billing.queryPurchases(this)
    }

    open fun hideLoading() {
        billing.unregister()
    }

    override fun onPurchasesQueried(purchases: List<Purchase>) {
        hideLoading()
    }

    fun purchasePlan(plan: SubscriptionPlan) {
        onPlanSelectedIndex(plan.ordinal)
        purchase(plan.sku, SkuType.SUBS)
    }

    /**
     * Makes the card buy the product (its price comes to the PriceListener), or run its own click
     * action; a card with neither is the rewarded-ad card (showRewardAd).
     */
    fun initHintPlan(view: View, sku: String?, type: String?, onClick: View.OnClickListener?) {
        if (sku != null && type != null) {
            products[sku] = type
            view.setOnClickListener(onClick ?: View.OnClickListener { purchase(sku, type) })
        } else if (onClick != null) {
            view.setOnClickListener(onClick)
        } else {
            view.setOnClickListener { showRewardAd() }
        }
    }

    /**
     * The reward of a rewarded ad ends the page with make_reward, for the page that opened it to
     * grant; without an ad the user is told.
     */
    private fun showRewardAd() {
        logEvent("ad_click", null)
        AdSpaces.storeRewardAd.value.show(this, object : AdCallback {
            override fun onAdReward(space: AdSpace) {
                setResult(RESULT_OK, Intent().putExtra("make_reward", true))
                finish()
            }

            override fun onAdFailed(space: AdSpace) {
                ToastUtils.makeText(this@BasePromotionActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun purchase(sku: String, type: String) {
        logEvent("purchase_click", sku)
        billing.purchase(this, sku, type) { paid ->
            logEvent(if (paid) "purchase_success" else "purchase_not_paid", sku)
            if (paid) {
                onPurchased(sku, type)
            }
        }
    }

    private fun onPurchased(sku: String, type: String) {
        val hints = HINT_PACK.find(sku)?.groupValues?.get(1)?.toInt()
        if (hints != null) {
            val count = PrefsUtil.getPrefs(this).getInt("prefRewardHintCount", 0) + hints
            PrefsUtil.setValue(this, "prefRewardHintCount", count)
            HintStore.counter.value.count.value = count
            SaveGameSync.sync(this, "type_hint")
            updateHintCount(hints)
        }
        if (type == SkuType.SUBS) {
            setResult(RESULT_OK, Intent().putExtra("sku", sku))
            if (intent.getBooleanExtra("immediate_result", false)) {
                finish()
            }
        }
    }

    fun onStoreClosed() {
        logEvent("close", null)
    }

    /** The top title and its shadow grow into place. */
    fun animateTopBannerText() {
        for (id in intArrayOf(R.id.tv_top_title, R.id.tv_top_title_shadow)) {
            val title = findViewById<View>(id) ?: continue
            title.scaleX = 0.6f
            title.scaleY = 0.6f
            title.animate().scaleX(1f).scaleY(1f).setDuration(600).setInterpolator(OvershootInterpolator()).start()
        }
    }

    private fun logEvent(action: String, sku: String?) {
        EventLogger.logEvent(bundleOf("from" to getFrom(), "sku" to sku), "${getPageName()}_$action")
    }

    companion object {
        /** "1.99usd_12hints": a pack of 12 hints. */
        private val HINT_PACK = Regex("_(\\d+)hints$")

        /** Whether the promotion intent opens the event store (ChristmasPromotionIntentFactory). */
        @JvmField
        var eventStoreEnabled = RemoteConfig.getInstance().getBoolean("event_store_enable", false)

        /** Whether the remote-config test group is offered the discounted plans after Christmas. */
        @JvmField
        var showMonthlyDiscountAfterXmas = RemoteConfig.getInstance().getBoolean("monthly_discount_after_xmas", false)

        /** The yearly plan's price before the promotion, in the currency of the symbol. */
        fun formatOriginalPrice(context: Context, currencySymbol: String): String =
            context.getString(R.string.promotion_store_yearly_original_price, currencySymbol)

        fun getYearlyOriginalPrice(activity: Activity, currencyCode: String): String = formatOriginalPrice(activity, currencyCode)

        /** The price after the currency, to the cent; empty when there is no price. */
        fun formatPrice(currency: String, price: Float): String = if (price > 0f) String.format("%s%.2f", currency, price) else ""

        fun startTermsOfServiceActivity(activity: Activity) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_of_service_url))))
        }

        fun startPrivacyPolicyActivity(activity: Activity) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))))
        }

        /** The hint store. */
        fun createStoreIntent(context: Context, immediateResult: Boolean): Intent =
            Intent(context, ChristmasPromotionStoreActivity::class.java).putExtra("immediate_result", immediateResult)
    }
}
