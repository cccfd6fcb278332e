package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The screens' view of billing, over the app's billing wrapper; created by the default view-model
 * factory.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    val billingHelper = BillingHelper()

    override fun onCleared() {
        billingHelper.endConnection()
    }
}
