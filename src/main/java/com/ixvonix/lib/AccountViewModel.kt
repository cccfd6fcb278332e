package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** The Play Games account of the My Works tab: the signed-in one, and its status while it logs out. */
class AccountViewModel(application: Application) : AndroidViewModel(application) {
    /** The signed-in account (null: none), read again at each change of the sync state (signing in syncs, logging out ends it). */
    @JvmField
    val accountLiveData: Lazy<MutableLiveData<GoogleSignInAccount?>> = lazy {
        MediatorLiveData<GoogleSignInAccount?>().apply {
            addSource((SaveGameSync.syncStateLazy.value as SyncStateModel).state) { value = GoogleSignIn.getLastSignedInAccount(application) }
        }
    }

    @JvmField
    val accountStatus: Lazy<MutableLiveData<String>> = lazyOf(status)

    companion object {
        const val LOGGING_OUT = "LOGGING_OUT"
        const val LOGGED_OUT = "LOGGED_OUT"

        /** The account's status, the same for every screen: LOGGING_OUT while it signs out, then LOGGED_OUT. */
        @JvmField
        val status = MutableLiveData<String>()

        /** Signs the account out of Play Games; this device keeps its data, and the sync state goes back to not logged in. */
        @JvmStatic
        fun logOut(context: Context) {
            status.value = LOGGING_OUT
            SaveGameSync.signOutGoogle(context, { status.value = LOGGED_OUT }, false, true)
        }
    }
}
