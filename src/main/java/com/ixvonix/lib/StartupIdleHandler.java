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

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Runs deferred startup work when the main thread's queue goes idle. Mode 0 applies consent, and
 * any other mode sets up the state observer and startup reporting.
 */
public final class StartupIdleHandler implements MessageQueue.IdleHandler {
    public final int mode;
    public final PaintingTaskListActivity activity;

    public StartupIdleHandler(PaintingTaskListActivity paintingTaskListActivity, int i) {
        this.mode = i;
        this.activity = paintingTaskListActivity;
    }

    @Override
    public final boolean queueIdle() {
        PaintingTaskListActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = PaintingTaskListActivity.COMPANION_MARKER;
                // Lazily obtain the consent information from the stored context
                ConsentInformation consentInformation = ConsentStore.consentInformation;
                // num stays null when neither consent information nor a context is stored, and
                // then consent is not applied.
                Integer num = null;
                if (consentInformation == null) {
                    Context context = ConsentStore.context;
                    if (context != null) {
                        ConsentStore.context = context.getApplicationContext();
                        consentInformation = ConsentStore.consentInformation;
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
                    num = consentInformation.getConsentStatus();
                }
                // UMP status 1 is NOT_REQUIRED and 3 is OBTAINED. UNKNOWN (0) and REQUIRED (2)
                // skip applying consent.
                if (num != null && num.intValue() == 1 || num != null && num.intValue() == 3) {
                    HashMap registry = ConsentAdRegistry.registry;
                    ConsentCache.applyConsent(activity);
                }
                return false;
            default:
                int i2 = PaintingTaskListActivity.COMPANION_MARKER;
                LiveData appState = AppStateHolder.state;
                ActivityObserver activityObserver = new ActivityObserver(activity, 8);
                appState.observe(activity, new OptInAdsDialogHelperWrapper(14, activityObserver));
                LinkedHashMap tasks = TaskRegistry.tasks;
                EventLogger.logStartupState();
                EventLogger.logStartupConfig();
                EventLogger.logStartupStats();
                // This event fires on every run while the flag is set, unlike the change-only
                // report below.
                if (PaintingApplication.shouldReportNotificationStatus) {
                    if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                        EventLogger eventLogger = EventLoggerProvider.INSTANCE;
                        EventLogger.logSimpleEvent("Notification_status_On");
                    } else {
                        EventLogger eventLogger = EventLoggerProvider.INSTANCE;
                        EventLogger.logSimpleEvent("Notification_status_Off");
                    }
                }
                boolean prefsInitialized = PrefsUtil.initialized;
                // Report the notification status only when the stored value differs from the current one
                if (!Intrinsics.areEqual(PrefsUtil.getValue(activity, "prefReportAreNotificationsEnabled"), PaintingTaskListActivity.currentReportValue(false))) {
                    boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
                    EventLogger eventLogger = EventLoggerProvider.INSTANCE;
                    Bundle bundle = new Bundle();
                    bundle.putString("btn", enabled ? "on" : "off");
                    EventLogger.logEvent(bundle, "Notification_Status");
                    // Stores the same value it compared against, so the event repeats only after
                    // that value changes.
                    PrefsUtil.setValue(activity, "prefReportAreNotificationsEnabled", PaintingTaskListActivity.currentReportValue(false));
                }
                ValueHolder flagsHolder = FeatureFlags.holder;
                ValueHolder syncHolder = SaveGameSync.holder;
                SaveGameSync.checkDeviceInfoForActivity(activity, "type_shared_preference");
                return false;
        }
    }
}
