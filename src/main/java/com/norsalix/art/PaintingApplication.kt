package com.norsalix.art

import android.app.Application
import android.content.Context
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.ContextProvider
import java.lang.ref.WeakReference

/**
 * The app's Application: keeps the application context where the app's helpers look for it
 * (AppContextHolder, ContextProvider and appContext).
 */
class PaintingApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        AppContextHolder.contextRef = WeakReference(this)
        ContextProvider.context = this
    }

    companion object {
        @JvmField
        var appContext: Context? = null
    }
}
