package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.PrefsUtil
import kotlin.random.Random

/**
 * The scratchcard event. The user gets a card for each picture of the event's list (the task list
 * the event screen loads) that is painted to the end; each card holds a reward drawn when it is
 * given (see ScratchcardReward), and cards are scratched in order. What the user has done is kept
 * as JSON in the preference prefScratchcardSaveInfo.
 */
object ScratchcardInfo {
    private const val KEY = "prefScratchcardSaveInfo"
    private const val REWARD_TYPE_COUNT = 11
    private val gson = Gson()

    /** The event as the content server knows it, by the key of its picture list. */
    class EventItem(val id: String)

    /** What the user has done in the event; the maps and sets are keyed by card index. */
    class SaveInfo {
        var rewardedCount = 0
        var scratchedCount = 0
        val rewardTypes: MutableMap<Int, Int> = HashMap()
        /** The picture of each picture reward. */
        val rewardTaskIds: MutableMap<Int, String> = HashMap()
        val redeemedIndexes: MutableSet<Int> = HashSet()
        /** The card event that was collecting when the card was scratched. */
        val cardEventKeyMapping: MutableMap<Int, String> = HashMap()
        var shownRule = false
        var shownCongratulation = false
        var submittedEmail = ""
    }

    val eventItem = EventItem("MGrfhk5e8e")

    /** The event's pictures as loaded last; null until the list has loaded. */
    private var taskList: List<PaintingTaskBrief>? = null

    val scratchcardSaveInfo: SaveInfo
        get() = PrefsUtil.prefs().getString(KEY, null)?.let { gson.fromJson(it, SaveInfo::class.java) } ?: SaveInfo()

    /** Whether more cards can be got: a picture of the event is not finished yet (or the list is not loaded). */
    val isEnable: Boolean
        get() = taskList?.any { it.executeStatus != ExecuteStatus.Done } ?: true

    /** The user's cards, in the order they were given. */
    val rewardList: List<ScratchcardReward>
        get() = scratchcardSaveInfo.let { info -> (0 until info.rewardedCount).map { reward(info, it) } }

    private fun reward(info: SaveInfo, index: Int) = ScratchcardReward(
        index, info.rewardTypes[index] ?: -1,
        info.rewardTaskIds[index]?.let { id -> taskList?.firstOrNull { it.id == id } ?: PaintingTaskBrief(id) }
    )

    private fun edit(change: (SaveInfo) -> Unit) {
        val info = scratchcardSaveInfo
        change(info)
        PrefsUtil.prefs().edit().putString(KEY, gson.toJson(info)).apply()
    }

    fun isScratched(index: Int): Boolean = index < scratchcardSaveInfo.scratchedCount

    fun isRedeemed(index: Int): Boolean = index in scratchcardSaveInfo.redeemedIndexes

    /** The merch prize is won: 100 cards got. */
    fun isRewarded100(): Boolean = scratchcardSaveInfo.rewardedCount >= 100

    /** The card that the next scratch reveals; null when every card is scratched. */
    fun getNextScratchReward(): ScratchcardReward? =
        scratchcardSaveInfo.let { if (it.scratchedCount < it.rewardedCount) reward(it, it.scratchedCount) else null }

    /** Scratches the next card and gives it; null when every card is scratched. */
    fun scratch(): ScratchcardReward? {
        val next = getNextScratchReward() ?: return null
        edit { it.scratchedCount++ }
        return next
    }

    fun redeem(index: Int) = edit { it.redeemedIndexes.add(index) }

    fun recordCardEventKeyMapping(index: Int, eventId: String?) {
        if (eventId != null) edit { it.cardEventKeyMapping[index] = eventId }
    }

    fun recordShownRule() = edit { it.shownRule = true }

    fun recordShownCongratulation() = edit { it.shownCongratulation = true }

    fun recordSubmitEmail(email: String) = edit { it.submittedEmail = email }

    /**
     * The event's pictures have loaded: a card is given for each one finished beyond the cards
     * already got. A picture reward is given a picture of the list not finished and not given yet.
     */
    fun updateTaskList(list: List<PaintingTaskBrief?>) {
        val tasks = list.filterNotNull()
        taskList = tasks
        val finished = tasks.count { it.executeStatus == ExecuteStatus.Done }
        if (finished <= scratchcardSaveInfo.rewardedCount) return
        edit { info ->
            while (info.rewardedCount < finished) {
                val index = info.rewardedCount++
                val type = Random.nextInt(REWARD_TYPE_COUNT)
                info.rewardTypes[index] = type
                if (type == 4) {
                    tasks.firstOrNull { it.executeStatus != ExecuteStatus.Done && it.id !in info.rewardTaskIds.values }
                        ?.let { info.rewardTaskIds[index] = it.id }
                }
            }
        }
    }
}
