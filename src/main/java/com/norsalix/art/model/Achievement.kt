package com.norsalix.art.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import com.ixvonix.lib.DebugFlag
import com.ixvonix.lib.SaveGameSync
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.AchievementInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import java.text.DateFormat
import java.util.Date

/**
 * An achievement: its definition (one entry of assets/achievements.json) and the user's progress.
 * The progress is a data set of item ids, each with the time it was counted: for kind "finish" the
 * pictures finished (execute_state rows with status Done), for kind "share" the pictures shared
 * (recorded by notifyAchieve into its achievement_info row). Level n is reached once the data set
 * holds targetAmount[n - 1] items; collectedLevel, kept in the achievement_info row, is the last
 * level whose reward was collected.
 */
class Achievement(
    val achievementId: Int,
    val kind: String,
    val titleResId: Int,
    val subTitleResId: Int,
    private val goalResId: Int,
    val badgeResId: Int,
    private val levelBadgeResIds: IntArray,
    val targetAmount: IntArray,
    private val rewards: IntArray,
    val targetRewardType: Int,
    val isThemeMapAchievement: Boolean
) {
    /** Told when a recorded item makes the achievement reach a new level. */
    interface OnAchievementFinishListener {
        fun onAchievementFinished(achievement: Achievement)
    }

    private var items: Map<String, Long> = emptyMap()

    var collectedLevel = 0
        private set

    val achieveDataSet: Set<String>
        get() = items.keys

    val maxLevel: Int
        get() = targetAmount.size

    val achieveLevel: Int
        get() = levelOf(items.size)

    /** A reached level's reward waits to be collected. */
    val isCurrentLevelAchieved: Boolean
        get() = achieveLevel > collectedLevel

    /** Every level is reached. */
    val isCurrentLevelFinished: Boolean
        get() = achieveLevel >= maxLevel

    /** The target of the level reached (0 before level 1). */
    val targetCount: Int
        get() = targetAt(achieveLevel)

    /** The target of the level collected last (0 before the first collect). */
    val lastCollectedAchievementCount: Int
        get() = targetAt(collectedLevel)

    /** The progress toward the next level in percent; 100 once every level is reached. */
    val currentProgressValue: Int
        get() = if (isCurrentLevelFinished) 100 else items.size * 100 / targetAmount[achieveLevel]

    /** The progress toward the next level as "count/target". */
    val currentProgressString: String
        get() = "${items.size}/${targetAmount[minOf(achieveLevel, maxLevel - 1)]}"

    fun getCompletedCount(): Int = items.size

    fun canShowTargetCount(): Boolean = achieveLevel > 0

    fun getRewardCountAtLevel(level: Int): Int = rewards.getOrElse(level - 1) { 0 }

    fun getTitle(context: Context): String = context.getString(titleResId)

    /** The level's goal, or, when finished, what reaching it took. */
    fun getSubtitle(context: Context, level: Int, finished: Boolean = false): String =
        context.getString(if (finished) subTitleResId else goalResId, targetAt(level))

    /** The level's goal with its target in bold. */
    fun getSubtitleHighlight(context: Context, level: Int): CharSequence {
        val text = SpannableString(getSubtitle(context, level))
        val target = targetAt(level).toString()
        val start = text.indexOf(target)
        if (start >= 0) text.setSpan(StyleSpan(Typeface.BOLD), start, start + target.length, 0)
        return text
    }

    /**
     * The date the level at this index was reached (for a theme map: the date its index-th item
     * came), "" when it was not reached.
     */
    fun getCompletedDateStr(index: Int): String {
        val count = if (isThemeMapAchievement) index + 1 else targetAmount.getOrElse(index) { 0 }
        val time = items.values.sorted().getOrNull(count - 1) ?: return ""
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))
    }

    /** The level's image (none before level 1). */
    fun getBadgeLevelBitmap(context: Context, level: Int): Bitmap? =
        levelBadgeResIds.getOrNull(level - 1)?.let { BitmapFactory.decodeResource(context.resources, it) }

    /** The badge with the level's image drawn over it. */
    fun getBadgeBitmap(context: Context, level: Int): Bitmap {
        val badge = BitmapFactory.decodeResource(context.resources, badgeResId).copy(Bitmap.Config.ARGB_8888, true)
        getBadgeLevelBitmap(context, level)?.let { Canvas(badge).drawBitmap(it, null, Rect(0, 0, badge.width, badge.height), null) }
        return badge
    }

    /** Collects the level reached: its reward, 0 when it was collected already. */
    fun notifyCollectLevel(context: Context): Int {
        if (!isCurrentLevelAchieved) return 0
        val reward = getRewardCountAtLevel(achieveLevel)
        collect(context)
        return reward
    }

    /** Collects every level reached and not collected yet: the sum of their rewards. */
    fun notifyCollectAllLevel(context: Context): Int {
        if (!isCurrentLevelAchieved) return 0
        val reward = (collectedLevel + 1..achieveLevel).sumOf { getRewardCountAtLevel(it) }
        collect(context)
        return reward
    }

    /**
     * Counts the item (a shared picture's id) once, into the saved row; the listener is told
     * when that reaches a new level.
     */
    fun notifyAchieve(context: Context, target: String, listener: OnAchievementFinishListener?) {
        val appContext = context.applicationContext
        Single.fromCallable {
            val dao = AppDataBase.companion.getDatabase().getAchievementDao()
            val row = dao.getById(achievementId) ?: AchievementInfo(achievementId, "", 0)
            val stored = parseDataSet(row.achieveDataSet)
            if (target !in stored) {
                row.achieveDataSet = formatDataSet(stored + (target to System.currentTimeMillis()))
                dao.insert(row)
            }
            Pair(row, levelOf(stored.size))
        }.subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (row, levelBefore) ->
            apply(row)
            SaveGameSync.sync(appContext, "type_achievement")
            if (achieveLevel > levelBefore && isCurrentLevelAchieved) listener?.onAchievementFinished(this)
        }, { logError(it) })
    }

    /** Takes the saved progress of its achievement_info row. */
    fun apply(info: AchievementInfo) {
        items = parseDataSet(info.achieveDataSet)
        collectedLevel = info.collectLevel
    }

    private fun levelOf(count: Int): Int = targetAmount.count { it <= count }

    private fun targetAt(level: Int): Int = targetAmount.getOrElse(level - 1) { 0 }

    /** Marks the level reached as collected and saves it; the cloud save follows. */
    private fun collect(context: Context) {
        collectedLevel = achieveLevel
        val row = AchievementInfo(achievementId, formatDataSet(items), collectedLevel)
        val appContext = context.applicationContext
        Single.fromCallable { AppDataBase.companion.getDatabase().getAchievementDao().insert(row) }
            .subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ SaveGameSync.sync(appContext, "type_achievement") }, { logError(it) })
    }

    private fun logError(error: Throwable) {
        if (DebugFlag.isDebug()) Log.w("Achievement", "saving achievement $achievementId failed", error)
    }

    companion object {
        const val KIND_FINISH = "finish"

        /** The data set as saved: a JSON object of item ids and their times. */
        @JvmStatic
        fun formatDataSet(items: Map<String, Long>): String = JSONObject(items).toString()

        @JvmStatic
        fun parseDataSet(text: String?): Map<String, Long> {
            if (text.isNullOrEmpty()) return emptyMap()
            val json = JSONObject(text)
            return json.keys().asSequence().associateWith { json.getLong(it) }
        }

        /** The achievements defined in assets/achievements.json, their resources looked up by name. */
        @JvmStatic
        fun readDefinitions(context: Context): List<Achievement> {
            val json = JSONArray(context.assets.open("achievements.json").bufferedReader().use { it.readText() })
            val res = context.resources
            fun id(name: String, type: String) = res.getIdentifier(name, type, context.packageName)
            fun ints(array: JSONArray) = IntArray(array.length()) { array.getInt(it) }
            return (0 until json.length()).map { i ->
                val entry = json.getJSONObject(i)
                val badge = entry.getString("badge")
                val targets = ints(entry.getJSONArray("targets"))
                Achievement(
                    entry.getInt("id"), entry.getString("kind"), id(entry.getString("title"), "string"),
                    id(entry.getString("subtitle"), "string"), id(entry.getString("goal"), "string"), id(badge, "drawable"),
                    IntArray(targets.size) { id(badge + "_level" + (it + 1), "drawable") }, targets,
                    ints(entry.getJSONArray("rewards")), entry.getInt("rewardType"), entry.optBoolean("themeMap")
                )
            }
        }
    }
}
