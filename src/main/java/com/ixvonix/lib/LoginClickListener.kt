package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn

/**
 * A log-in button; the kind selects which: 20 the My Works account card's, which starts the
 * Play Games sign-in (request 9000; MyWorksFragment.onActivityResult syncs once it is done).
 */
class LoginClickListener(private val kind: Int, private val fragment: MyWorksFragment, private val activity: FragmentActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            20 -> {
                EventLogger.log("Login_MyWorkButton_click")
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(GoogleSignIn.getClient(activity, GoogleAccountCache.signInOptions).signInIntent, 9000)
            }
            else -> throw IllegalStateException("LoginClickListener($kind)")
        }
    }
}
