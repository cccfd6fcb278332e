/*
 * Runs deferred startup work for a PaintingTaskListActivity once the main message queue is idle,
 * with mode choosing the job. Mode 0 looks up the consent status and applies stored consent when
 * consent is not required or has been obtained. Any other mode observes app state, logs startup
 * events, reports notification status and checks device info for save syncing. queueIdle returns
 * false on both paths, so each handler runs once and is then removed from the queue.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.MessageQueue;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LiveData;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.norsalix.art.PaintingApplication;
import kotlin.jvm.internal.Intrinsics;
import com.norsalix.art.activity.PaintingTaskListActivity;

public final class StartupIdleHandler implements MessageQueue.IdleHandler {
    public final int mode;
    public final PaintingTaskListActivity activity;

    public StartupIdleHandler(PaintingTaskListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        switch (this.mode) {
            case 0:
                // Lazily obtain the consent information from the stored context
                ConsentInformation consentInformation = ConsentStore.consentInformation;
                // consentStatus stays null when neither consent information nor a context is
                // stored, and then consent is not applied.
                Integer consentStatus = null;
                if (consentInformation == null) {
                    Context context = ConsentStore.context;
                    if (context != null) {
                        // The stored context is replaced with its application context, so the
                        // store keeps no activity reference; the lookup below still uses the
                        // original context.
                        ConsentStore.context = context.getApplicationContext();
                        consentInformation = ConsentStore.consentInformation;
                        // Checked again after the swap; if it is still null, the consent
                        // information is fetched once and cached for later calls.
                        if (consentInformation == null) {
                            consentInformation = UserMessagingPlatform.getConsentInformation(context);
                            ConsentStore.consentInformation = consentInformation;
                            Intrinsics.checkNotNullExpressionValue(consentInformation, "also(...)");
                        }
                    } else {
                        consentInformation = null;
                    }
                }
                if (consentInformation != null) {
                    consentStatus = consentInformation.getConsentStatus();
                }
                // UNKNOWN or REQUIRED, or no status at all, leaves consent unapplied.
                if (consentStatus != null && consentStatus.intValue() == ConsentInformation.ConsentStatus.NOT_REQUIRED
                        || consentStatus != null && consentStatus.intValue() == ConsentInformation.ConsentStatus.OBTAINED) {
                    ConsentCache.applyConsent(activity);
                }
                return false;
            default:
                LiveData appState = AppStateHolder.state;
                ActivityObserver activityObserver = new ActivityObserver(activity, 8);
                // The observation is tied to the activity's lifecycle and ends when the activity
                // is destroyed.
                appState.observe(activity, new OptInAdsDialogHelperWrapper(14, activityObserver));
                EventLogger.logStartupState();
                EventLogger.logStartupConfig();
                EventLogger.logStartupStats();
                // While this flag is set, the on/off event is logged at every startup, separately
                // from the change-only report below.
                if (PaintingApplication.shouldReportNotificationStatus) {
                    if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                        EventLogger.logSimpleEvent("Notification_status_On");
                    } else {
                        EventLogger.logSimpleEvent("Notification_status_Off");
                    }
                }
                // Report the notification status only when the stored value differs from the current one
                if (!Intrinsics.areEqual(PrefsUtil.getValue(activity, "prefReportAreNotificationsEnabled"), PaintingTaskListActivity.currentReportValue(false))) {
                    boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
                    Bundle bundle = new Bundle();
                    bundle.putString("btn", enabled ? "on" : "off");
                    EventLogger.logEvent(bundle, "Notification_Status");
                    PrefsUtil.setValue(activity, "prefReportAreNotificationsEnabled", PaintingTaskListActivity.currentReportValue(false));
                }
                // Runs for every mode other than 0, whatever the reports above did.
                SaveGameSync.checkDeviceInfoForActivity(activity, "type_shared_preference");
                return false;
        }
    }
}
