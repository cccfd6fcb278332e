package com.ixvonix.lib

/** Whether ads load only when needed (remote config ad_load_on_demand). */
object AdLoadConfig {
    val loadOnDemand: Boolean
        get() = RemoteConfig.provider.get().getBoolean("ad_load_on_demand", true)
}
