/*
 * Handles the result of the merch email request started by ScratchcardEventActivity. A successful
 * response saves the email in ScratchcardInfo and locks the activity's submit button with a
 * thank-you label. A network failure or a non-success response shows a retry toast and may be sent
 * to Crashlytics as a non-fatal, sampled by a remote-config percentage.
 */
package com.norsalix.art.activity

import android.widget.Toast

import com.free.drawing.coloring.book.paint.by.number.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.EventLogger
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.request.ResultData
import com.ixvonix.lib.RemoteConfig

import kotlin.random.Random

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailSubmitCallback(
    private val email: String,
    private val activity: ScratchcardEventActivity
) : Callback<ResultData<Any>> {
    override fun onFailure(call: Call<ResultData<Any>>, t: Throwable) {
        // The sampling percentage comes from remote config, falling back to its registered
        // default. Zero or negative values become 100, so a bad setting turns reporting fully on
        // rather than off.
        val reportRatio = RemoteConfig.getInstance()
            .let { remoteConfigManager ->
                remoteConfigManager.getLong(
                    "non_fatal_report_ratio",
                    remoteConfigManager.defaultValues["non_fatal_report_ratio"] as Long
                )
            }.let { value -> if (value <= 0L) 100L else value }.toInt()
        // nextInt(0, 100) yields 0..99, so a ratio of 30 reports when the draw is below 30, about
        // 30 in 100 failures, and a ratio of 100 or more always reports.
        if (reportRatio > Random.nextInt(0, 100)) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
        ToastUtils.makeText(activity, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(call: Call<ResultData<Any>>, response: Response<ResultData<Any>>) {
        if (response.isSuccessful) {
            ScratchcardInfo.recordSubmitEmail(email)
            // Locking the button after success keeps the same email from being sent again while
            // this screen stays open.
            activity.tvCongratulationButton.isEnabled = false
            activity.tvCongratulationButton.text =
                activity.getString(R.string.thank_you)
            EventLogger.logEvent("HalloweenScratch_MerchDialog_Submit")
        } else {
            // An unsuccessful HTTP status carries no Throwable, so one is built from the error
            // body text and the status message for reporting.
            val exception =
                Throwable("Post email failed: ${response.errorBody()?.string()} ${response.message()}")
            val reportRatio = RemoteConfig.getInstance()
                .let { remoteConfigManager ->
                    remoteConfigManager.getLong(
                        "non_fatal_report_ratio",
                        remoteConfigManager.defaultValues["non_fatal_report_ratio"] as Long
                    )
                }.let { value -> if (value <= 0L) 100L else value }.toInt()
            if (reportRatio > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
            ToastUtils.makeText(activity, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
