package com.ixvonix.lib

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The picture whose share is under way (its id), set when a share starts; the finish screen counts
 * it as shared when the share chooser returns.
 */
var pendingShareTarget: String? = null

/** The authority of the app's FileProvider (declared in the manifest, paths in res/xml/file_paths.xml). */
fun getFileProviderAuthority(context: Context): String = context.packageName + ".fileprovider"

/** Whether the app holds the runtime permission. */
fun hasPermission(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
