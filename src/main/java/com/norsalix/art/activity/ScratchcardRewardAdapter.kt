/*
 * Binds each ScratchcardReward into a single ImageView cell. Whether a card is scratched or
 * redeemed comes from ScratchcardInfo, keyed by the reward's index, not from the reward itself. A
 * scratched card picks its image by rewardType: picture previews and card-event icons load through
 * Glide, and other types come from a fixed drawable list. The listener, rewardList and
 * selectedPosition are plain fields that are read only when a cell is bound.
 */
package com.norsalix.art.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward

/**
 * The user's scratchcards, one cell each: the cover while not scratched, else the reward's image
 * (dimmed once redeemed); the selected card is framed. Taps and long taps go to the listener.
 */
class ScratchcardRewardAdapter(private val context: Context) : RecyclerView.Adapter<ScratchcardRewardAdapter.Holder>() {

    interface OnRewardClickListener {
        fun onRewardClick(reward: ScratchcardReward)

        fun onRewardLongClick(reward: ScratchcardReward)
    }

    var listener: OnRewardClickListener? = null
    var rewardList: List<ScratchcardReward> = emptyList()
    /**
     * Each bound position is compared with this value, so the frame moves only when cells are
     * bound again.
     */
    var selectedPosition = 0

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = rewardList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_scratchcard_reward, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val reward = rewardList[position]
        val image = holder.image
        // Cells are recycled, so a Glide load still pending from an earlier reward is cancelled
        // first. Otherwise it could overwrite the cover or resource image set below.
        Glide.with(image).clear(image)
        image.isSelected = position == selectedPosition
        // Dimming depends only on redemption and is applied before the scratched check, so an
        // unscratched card can also be dimmed.
        image.alpha = if (ScratchcardInfo.isRedeemed(reward.index)) 0.4f else 1f
        if (!ScratchcardInfo.isScratched(reward.index)) {
            image.setImageResource(R.drawable.img_scratchcard_not_scratched)
        } else when (reward.rewardType) {
            4 -> Glide.with(image).load(reward.taskBrief?.getPreview(true, false)).into(image)
            5 -> {
                val key = ScratchcardInfo.scratchcardSaveInfo.cardEventKeyMapping[reward.index]
                // Falls back to the last collecting event when the card's index has no event key
                // or the key finds no event.
                val event = key?.let { CardEventInfo.getEvent(it) } ?: CardEventInfo.lastCollectingEvent
                Glide.with(image).load(event?.topGatherPropsIcon).into(image)
            }
            else -> image.setImageResource(REWARD_IMAGES.getOrElse(reward.rewardType) { 0 })
        }
        image.setOnClickListener { listener?.onRewardClick(reward) }
        image.setOnLongClickListener {
            listener?.onRewardLongClick(reward)
            // Returning true consumes the long tap, so onRewardClick is not also fired.
            true
        }
    }

    companion object {
        /** The image of each reward type; pictures and card-event props are loaded instead. */
        private val REWARD_IMAGES = listOf(
            R.drawable.ic_scratchcard_reward_hint_1, R.drawable.ic_scratchcard_reward_hint_2,
            R.drawable.ic_scratchcard_reward_ad_ticket, R.drawable.ic_scratchcard_reward_thanks, 0, 0,
            R.drawable.ic_scratchcard_reward_story_key_1, R.drawable.ic_scratchcard_reward_story_key_2,
            R.drawable.ic_scratchcard_reward_subscription_year, R.drawable.ic_scratchcard_reward_subscription_month,
            R.drawable.ic_scratchcard_reward_subscription_week
        )
    }
}
