package com.ixvonix.lib

import androidx.activity.ComponentActivity

/** The producers of the activity-scoped view models: 0 the activity's ViewModelStore, 1 its creation extras. */
class ActivityViewModelProducer<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}
