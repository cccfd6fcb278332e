package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DiamondViewModelFactory
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.RemoteConfig

/**
 * The daily quest's reward, opened by the finish screen when the pictures finished today (count)
 * reach a tier (target: 3, 5 or 10). Claiming gives the tier's diamonds (remote config
 * daily_quest_reward_<target>), records the tier as the day's level (prefDailyQuestLevel, from
 * which the finish screen takes the next tier) and returns the diamonds given (KEY_DIAMOND_COUNT).
 * Leaving without claiming keeps the reward for the next finished picture.
 */
class DiamondRewardFinishActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diamond_reward_finish)
        val count = intent.getIntExtra(EXTRA_COUNT, 0)
        val target = intent.getIntExtra(EXTRA_TARGET, 0)
        val reward = RemoteConfig.provider.get(this).getValue("daily_quest_reward_$target").asLong().toInt()
        findViewById<TextView>(R.id.tv_daily_quest_progress).text = getString(R.string.daily_quest_reward_progress, count, target)
        findViewById<TextView>(R.id.tv_diamond_reward).text = "+$reward"
        findViewById<TextView>(R.id.tv_claim).setOnClickListener {
            ViewModelProvider(this, DiamondViewModelFactory(application)).get(DiamondViewModel::class.java).addDiamonds(reward)
            PrefsUtil.putInt("prefDailyQuestLevel", target)
            setResult(RESULT_OK, Intent().putExtra(KEY_DIAMOND_COUNT, reward))
            finish()
        }
    }

    companion object {
        const val KEY_DIAMOND_COUNT = "KEY_DIAMOND_COUNT"
        private const val EXTRA_COUNT = "extra_count"
        private const val EXTRA_TARGET = "extra_target"

        fun createIntent(context: Context, count: Int, target: Int): Intent =
            Intent(context, DiamondRewardFinishActivity::class.java).putExtra(EXTRA_COUNT, count).putExtra(EXTRA_TARGET, target)
    }
}
