package com.ixvonix.lib

import android.view.View
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.signin.GoogleSignIn

/**
 * Observes live data; the kind selects what it does with each value. 13: calls its function with
 * it. On the My Works account card: 0 the account's status, its "logging out" shown while the
 * account signs out; 1 the sync state (SyncStateInfo): "not logged in" without an account,
 * "syncing" with the percent done, else (synced, or the sync failed) the synced details with the
 * time of the last sync.
 */
class LiveDataObserver private constructor(
    private val kind: Int, private val function: ((Any?) -> Any?)?, private val fragment: MyWorksFragment?
) : Observer<Any?> {
    constructor(kind: Int, function: (Any?) -> Any?) : this(kind, function, null)
    constructor(fragment: MyWorksFragment, kind: Int) : this(kind, null, fragment)

    override fun onChanged(value: Any?) {
        when (kind) {
            13 -> function!!(value)
            0 -> if (value == AccountViewModel.LOGGING_OUT) {
                val fragment = fragment!!
                fragment.loggingOutAccountName?.text = fragment.activity?.let { GoogleSignIn.getLastSignedInAccount(it) }?.displayName
                showCard(fragment, fragment.loggingOutLayout)
            }
            1 -> {
                val fragment = fragment!!
                val info = value as SyncStateInfo
                val account = GoogleSignIn.getLastSignedInAccount(fragment.activity ?: return)
                when {
                    account == null || info.state == "NOT_LOG_IN" -> fragment.showSyncing()
                    info.state == "SYNCING" -> {
                        fragment.tvSyncingAccountName?.text = account.displayName
                        fragment.tvSyncingDescription?.text =
                            fragment.getString(StringIds.log_in_syncing, fragment.syncViewModel.progress.value ?: 0)
                        showCard(fragment, fragment.llLogInSyncing)
                    }
                    else -> fragment.showSignedIn(info.time)
                }
            }
            else -> throw IllegalStateException("LiveDataObserver($kind)")
        }
    }

    /** Shows this one of the account card's layouts; the others keep their place, invisible. */
    private fun showCard(fragment: MyWorksFragment, shown: View?) {
        for (layout in listOf(fragment.llNotLogIn, fragment.llLogInSyncing, fragment.logInSyncedLayout, fragment.loggingOutLayout)) {
            layout?.visibility = if (layout === shown) View.VISIBLE else View.INVISIBLE
        }
    }
}
