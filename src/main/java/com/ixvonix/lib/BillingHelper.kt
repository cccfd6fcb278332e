package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.norsalix.art.PaintingApplication

/**
 * The app's billing wrapper over Play Billing's client: reads the prices of products, buys one and
 * tells whether it was paid, and reads the purchases the user owns. A subscription that billing
 * reports (bought or owned) makes the user premium: AppStateHolder.state, which the launcher follows.
 */
class BillingHelper : PurchasesUpdatedListener {

    /** Told the purchases owned once queryPurchases has read them. */
    interface PurchasesListener {
        fun onPurchasesQueried(purchases: List<Purchase>)
    }

    private class PendingPurchase(val sku: String, val type: String, val callback: (Boolean) -> Unit)

    private var client: BillingClient? = null
    private var listener: PurchasesListener? = null
    private var pending: PendingPurchase? = null

    /** Work waiting for the connection being made. */
    private val waiting = ArrayList<(BillingClient) -> Unit>()

    /** Runs the action once the client is connected, connecting first when it is not. */
    private fun connected(context: Context, action: (BillingClient) -> Unit) {
        val current = client
        if (current != null && current.isReady) {
            action(current)
            return
        }
        waiting.add(action)
        if (current != null) return
        val newClient = BillingClient.newBuilder(context.applicationContext).setListener(this)
            .enablePendingPurchases().build().also { client = it }
        newClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val actions = waiting.toList()
                waiting.clear()
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    actions.forEach { it(newClient) }
                } else if (client === newClient) {
                    client = null
                }
            }

            override fun onBillingServiceDisconnected() {
                client = null
            }
        })
    }

    fun register(listener: PurchasesListener) {
        this.listener = listener
    }

    fun unregister() {
        listener = null
    }

    /** Reads the subscriptions and products owned and tells the registered listener. */
    fun queryPurchases(context: Context) = connected(context) { billing ->
        billing.queryPurchasesAsync(SkuType.SUBS) { _, subscriptions ->
            billing.queryPurchasesAsync(SkuType.INAPP) { _, products ->
                if (subscriptions.isNotEmpty()) setPremium()
                listener?.onPurchasesQueried(subscriptions + products)
            }
        }
    }

    /** The details (prices) of the products of one type that billing knows. */
    fun querySkuDetails(context: Context, skus: List<String>, type: String, callback: (List<SkuDetails>) -> Unit) =
        connected(context) { billing ->
            val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
            billing.querySkuDetailsAsync(params) { _, details -> callback(details.orEmpty()) }
        }

    /** Buys the product; the callback is told whether it was paid. */
    fun purchase(activity: Activity, sku: String, type: String, callback: (Boolean) -> Unit) =
        querySkuDetails(activity, listOf(sku), type) { details ->
            val product = details.firstOrNull()
            val billing = client
            if (product == null || billing == null) {
                callback(false)
            } else {
                pending = PendingPurchase(sku, type, callback)
                billing.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product).build())
            }
        }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val purchase = pending ?: return
        pending = null
        val paid = billingResult.responseCode == BillingResponseCode.OK &&
            purchases.orEmpty().any { purchase.sku in it.skus }
        if (paid && purchase.type == SkuType.SUBS) setPremium()
        purchase.callback(paid)
    }

    /** Closes the connection; results still on their way are dropped. */
    fun endConnection() {
        client?.endConnection()
        client = null
        pending = null
        waiting.clear()
    }

    private fun setPremium() {
        PaintingApplication.isPremiumUser = true
        PrefsUtil.setValue(PaintingApplication.appContext, "prefIsPremiumUser", true)
        AppStateHolder.state.value = true
    }
}
