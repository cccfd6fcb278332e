package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.free.drawing.coloring.book.paint.by.number.R

/**
 * A product card of the hint store: its title (app:planTitle), the buy button tv_action with the
 * price (or the text of app:planAction), and the sale badge iv_sale and struck-through price
 * tv_uh_original_price, hidden until a card shows them.
 */
class ChristmasPromotionStoreHintsPlanView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.layout_christmas_promotion_store_hints_plan, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChristmasPromotionStoreHintsPlanView)
        findViewById<TextView>(R.id.tv_plan_title)?.text = a.getText(R.styleable.ChristmasPromotionStoreHintsPlanView_planTitle)
        a.getText(R.styleable.ChristmasPromotionStoreHintsPlanView_planAction)?.let { findViewById<TextView>(R.id.tv_action)?.text = it }
        a.recycle()
    }
}
