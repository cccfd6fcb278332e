package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * The one-time request to rate the app: a dialog with a window of its own (an activity in a dialog
 * theme), so that it stays when the screen that asked for it closes. "Rate" opens the app's store
 * page; "Later" closes it.
 */
class RateUsDialog : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate_us)
        findViewById<View>(R.id.tv_rate_us_rate)!!.setOnClickListener {
            EventLogger.logEvent("RateUs_Rate")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            finish()
        }
        findViewById<View>(R.id.tv_rate_us_later)!!.setOnClickListener { finish() }
    }

    companion object {
        /** Opens the dialog and marks it as shown (prefRateUsDialogShowed); the cloud save of that data type follows. */
        @JvmStatic
        fun show(activity: Activity, syncType: String) {
            PrefsUtil.putBoolean(activity, "prefRateUsDialogShowed", true)
            SaveGameSync.sync(activity, syncType)
            activity.startActivity(Intent(activity, RateUsDialog::class.java))
        }
    }
}
