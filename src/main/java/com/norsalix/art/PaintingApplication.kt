package com.norsalix.art

import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.AppPreloadState
import com.ixvonix.lib.AppStateHolder
import com.ixvonix.lib.ConsentStore
import com.ixvonix.lib.ContextProvider
import com.ixvonix.lib.DeviceLevel
import com.ixvonix.lib.PrefsUtil
import com.norsalix.art.model.PaintingTaskBrief
import java.lang.ref.WeakReference

/**
 * The app's Application: keeps the application context where the app's helpers look for it
 * (AppContextHolder, ContextProvider, ConsentStore and appContext), restores the premium
 * state and sets up Crashlytics (collection off).
 */
class PaintingApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        PaintingApplication.packageName = getPackageName()
        AppContextHolder.contextRef = WeakReference(this)
        ContextProvider.context = this
        ConsentStore.context = this
        AppStateHolder.state.value = PrefsUtil.getPrefs(this).getBoolean("prefIsPremiumUser", false)
        // Crashlytics records the app's errors; the ids are local ones and nothing is sent.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setProjectId("painting-local").setApiKey("Alocal_key_of_this_build_not_a_real_one").build())
        }
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
    }

    companion object {
        @JvmField
        var appContext: Context? = null

        /** The app's package name, for the content server's headers. */
        @JvmField
        var packageName = ""

        /** Gives the user's id on this device (the visitor id the content server gets). */
        @JvmField
        val vuidProvider = VuidProvider()

        /** Whether the user has a subscription; ads and the store button are left out then. */
        @JvmField
        var isPremiumUser = false

        /** The finish screen's replay of the painting is off on low-RAM devices, as the painting screen's animations are. */
        @JvmStatic
        val previewDisabled: Boolean
            get() = DeviceLevel.isLowEnd

        /** Whether each start reports if notifications are on. */
        @JvmField
        var shouldReportNotificationStatus = true

        /**
         * The picture a screen is about to open, for the painting screen's loading view: its
         * animated and plain previews, designer and whether it is a wallpaper (9:16) picture.
         */
        @JvmStatic
        fun setPaintingInfo(gifPreview: String, preview: String, designerName: String, isWallpaper: Boolean) =
            AppPreloadState.setPreloadItem(
                PaintingTaskBrief(preview = preview, designerName = designerName, taskType = if (isWallpaper) 1 else 0, gifPreview = gifPreview)
            )
    }
}
