package com.ixvonix.lib

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.free.drawing.coloring.book.paint.by.number.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.norsalix.art.activity.AchievementActivity

/**
 * The My Works tab's buttons that open something from the activity; the kind selects which: 0
 * the settings and 1 the account picture, both the account's settings: with an account signed
 * in, a dialog asks whether to log out (AccountViewModel.logOut); 2 the achievement card opens the
 * achievements screen.
 */
class ActivityClickListener(private val activity: FragmentActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> {
                val account = GoogleSignIn.getLastSignedInAccount(activity) ?: return
                AlertDialog.Builder(activity)
                    .setTitle(account.displayName)
                    .setMessage(R.string.log_out_message)
                    .setPositiveButton(R.string.log_out) { _, _ -> AccountViewModel.logOut(activity) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            2 -> activity.startActivity(Intent(activity, AchievementActivity::class.java))
            else -> throw IllegalStateException("ActivityClickListener($kind)")
        }
    }
}
