package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.norsalix.art.PaintingApplication

/**
 * The screens' view of billing, over the app's billing wrapper; created by the default view-model
 * factory. When it is made it restores the user's purchases: billing reports those owned (a
 * subscription among them makes the user premium), and reads the plans' prices; the screens observe
 * the outcome.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application), BillingHelper.PurchasesListener {

    val billingHelper = BillingHelper()

    /** Whether the user is premium after the restore. */
    val purchaseLiveData = MutableLiveData<Boolean>()

    /** The purchases the user owns. */
    val restoreLiveData = MutableLiveData<List<Purchase>>()

    /** The ids of the products the user owns. */
    val productLiveData = MutableLiveData<List<String>>()

    /** The same three under the names the level-reached screen reads. */
    val billingState: LiveData<Boolean>
        get() = purchaseLiveData
    val billingResult: LiveData<List<Purchase>>
        get() = restoreLiveData
    val billingData: LiveData<List<String>>
        get() = productLiveData

    /** The details (prices) of the subscription plans, as billing gives them. */
    val skuInfo = MutableLiveData<List<SkuDetails>>()

    /** Whether billing sells the plans: true once it has given their details. */
    val billingEnabled = MutableLiveData<Boolean>()

    /** Whether the last purchase asked for was paid. */
    val purchaseResult = MutableLiveData<Boolean>()

    /** Whether the user has a subscription (restored, or bought). */
    fun isSubscribed(): Boolean = PaintingApplication.isPremiumUser

    /** Buys the product (type: subs or inapp); purchaseResult tells whether it was paid. */
    fun purchase(activity: Activity, sku: String, type: String) =
        billingHelper.purchase(activity, sku, type) { purchaseResult.value = it }

    init {
        billingHelper.register(this)
        billingHelper.queryPurchases(application)
        val skus = SubscriptionPlan.values().map { it.sku }.filter { it.isNotEmpty() }.distinct()
        billingHelper.querySkuDetails(application, skus, BillingClient.SkuType.SUBS) { details ->
            skuInfo.value = details
            billingEnabled.value = details.isNotEmpty()
        }
    }

    override fun onPurchasesQueried(purchases: List<Purchase>) {
        purchaseLiveData.value = PaintingApplication.isPremiumUser
        restoreLiveData.value = purchases
        productLiveData.value = purchases.flatMap { it.skus }
    }

    /** Whether the user owns the unlock of all event pictures (bought, or found by the restore). */
    fun e(): Boolean = productLiveData.value.orEmpty().contains(UNLOCK_ALL_EVENT_PICS)

    /** Buys the product; the callback is told whether it was paid, and a paid one joins the products owned. */
    fun f(activity: Activity, sku: String, type: String, callback: (Boolean) -> Unit) =
        billingHelper.purchase(activity, sku, type) { paid ->
            if (paid) productLiveData.value = productLiveData.value.orEmpty() + sku
            callback(paid)
        }

    override fun onCleared() {
        billingHelper.unregister()
        billingHelper.endConnection()
    }

    companion object {
        /** The product that unlocks all event pictures. */
        const val UNLOCK_ALL_EVENT_PICS = "19.99_unlock_all_event_pics"
    }
}
