package com.norsalix.art.model

/**
 * One card of the scratchcard event: its place among the user's cards (index) and the reward it
 * holds (rewardType): 0 one hint, 1 two hints, 2 an ad ticket, 3 thanks, 4 a picture (taskBrief),
 * 5 props of the collecting card event, 6 and 7 one and two story keys, 8 to 10 a yearly, monthly
 * and weekly subscription at a discount.
 */
data class ScratchcardReward(val index: Int, val rewardType: Int, val taskBrief: PaintingTaskBrief?) {
    companion object {
        private val REPORT_TYPES = listOf(
            "hint_1", "hint_2", "ad_ticket", "thanks", "pic", "card_event", "story_key_1", "story_key_2",
            "subscription_year", "subscription_month", "subscription_week"
        )

        /** The reward type as the analytics events name it ("unknown" for another number). */
        @JvmStatic
        fun getTypeForEventReport(rewardType: Int): String = REPORT_TYPES.getOrElse(rewardType) { "unknown" }
    }
}
