package com.ixvonix.lib

/** How many hints one rewarded hint ad gives (remote config reward_hint_count). */
object HintRewardConfig {
    val rewardHintCount: Int
        get() = RemoteConfig.provider.get().getValue("reward_hint_count").asLong().toInt()
}
