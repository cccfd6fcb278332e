/*
 * Checks purchase rules of the promotion screens: which plan the hint store's subscribe button
 * buys for each user group, how the weekly-price group sees prices per week, and that purchases
 * that are never paid change nothing. Each test starts from cleared preferences and a false
 * app-state flag. It builds the store or promotion activity with the intent helper from
 * ChristmasPromotionActivityTest, then reads results from views, preferences and EventLogger
 * lines.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.ChristmasPromotionActivityTest.idle;
import static com.norsalix.art.activity.ChristmasPromotionActivityTest.intent;
import static com.norsalix.art.activity.ChristmasPromotionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.AppStateHolder;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.UserGroupUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PromotionRulesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void freshState() {
        PrefsUtil.getPrefs(context).edit().clear().commit();
        // Reset to false, so the unpaid-purchase test can show the flag stays false.
        AppStateHolder.state.setValue(false);
    }

    /**
     * EventLogger messages that begin with the given event name, in logged order.
     */
    private static List<String> events(String name) {
        return ShadowLog.getLogsForTag("EventLogger").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(name)).collect(Collectors.toList());
    }

    /** The plan the hint store's subscribe button buys for a user of the group. */
    private String subscribedPlan(String group) {
        // The group must be stored before the store is built so the store sees it.
        PrefsUtil.setValue(context, "prefUserGroup", group);
        try (ActivityController<ChristmasPromotionStoreActivity> controller = Robolectric.buildActivity(
                ChristmasPromotionStoreActivity.class, intent(ChristmasPromotionStoreActivity.class)).setup()) {
            Activity store = controller.get();
            idle();
            // The yearly plan is already selected when the subscribe button is pressed.
            assertEquals(View.VISIBLE, store.findViewById(R.id.cl_year_selected).getVisibility());
            store.findViewById(R.id.cl_subscribe_button).performClick();
            idle();
            List<String> clicks = events("HintStore_purchase_click");
            // ShadowLog keeps every line of the test, so the newest click is the one this store
            // just made.
            String last = clicks.get(clicks.size() - 1);
            // Takes the text after "sku=" up to the next comma or closing brace; for
            // "sku=89.99usd_year}" that yields "89.99usd_year".
            return last.substring(last.indexOf("sku=") + 4).split("[,}]")[0];
        }
    }

    @Test
    public void hintStoreDefaultPlanFollowsTheUserGroup() {
        // With the group set to null, the regular yearly plan is bought.
        assertEquals("89.99usd_year", subscribedPlan(null));
        assertEquals("59.99usd_year_discount", subscribedPlan(UserGroupUtils.DISCOUNT));
        assertEquals("89.99usd_year", subscribedPlan(UserGroupUtils.REMOTE_CONFIG_TEST));
        // The static flag switches the test group to the discount plan, and the finally block
        // resets it so later tests see the default.
        BasePromotionActivity.showMonthlyDiscountAfterXmas = true;
        try {
            assertEquals("59.99usd_year_discount", subscribedPlan(UserGroupUtils.REMOTE_CONFIG_TEST));
        } finally {
            BasePromotionActivity.showMonthlyDiscountAfterXmas = false;
        }
    }

    @Test
    public void weeklyPriceGroupSeesTheYearlyAndMonthlyPricesPerWeek() {
        PrefsUtil.setValue(context, "prefUserGroup", UserGroupUtils.WEEKLY_PRICE);
        try (ActivityController<ChristmasPromotionActivity> controller = Robolectric.buildActivity(
                ChristmasPromotionActivity.class, intent(ChristmasPromotionActivity.class)).setup()) {
            ChristmasPromotionActivity page = controller.get();
            idle();
            // 89.99 / 52 weeks and 12.99 / 4 weeks
            assertEquals("$1.73/week", text(page.tvYearlyPlanOriginalPriceNormal));
            assertEquals("$3.25/week", text(page.tvMonthlyPlanOriginalPriceSelected));
            // No strike-through: the per-week price is not shown as a crossed-out original.
            assertEquals(0, page.tvYearlyPlanOriginalPriceNormal.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        }
        try (ActivityController<ChristmasPromotionStoreActivity> controller = Robolectric.buildActivity(
                ChristmasPromotionStoreActivity.class, intent(ChristmasPromotionStoreActivity.class)).setup()) {
            Activity store = controller.get();
            idle();
            // The store shows the same weekly amounts with the currency code instead of the
            // symbol.
            assertEquals("USD1.73/week", text(store.findViewById(R.id.layout_plan_year).findViewById(R.id.tv_original_price_normal)));
            assertEquals("USD3.25/week", text(store.findViewById(R.id.layout_plan_month).findViewById(R.id.tv_original_price_selected)));
        }
    }

    @Test
    public void unpaidPurchasesLeaveHintsPremiumAndTheStoreUnchanged() {
        // Three stored hints, so any hint added by a purchase would show.
        PrefsUtil.setValue(context, "prefRewardHintCount", 3);
        try (ActivityController<ChristmasPromotionStoreActivity> controller = Robolectric.buildActivity(ChristmasPromotionStoreActivity.class,
                intent(ChristmasPromotionStoreActivity.class).putExtra("immediate_result", true)).setup()) {
            Activity store = controller.get();
            idle();
            // Five cards, three hint packs, ad removal and the subscription, each clicked with the
            // looper drained after it.
            for (int card : new int[] {R.id.hint_plan12, R.id.hint_plan50, R.id.hint_plan_unlimited, R.id.hint_plan_remove_ad, R.id.cl_subscribe_button}) {
                store.findViewById(card).performClick();
                idle();
            }
            // Each click logs exactly one not-paid event.
            assertEquals(5, events("HintStore_purchase_not_paid").size());
            // Nothing is granted: the count stays 3, the count label stays empty, the animation
            // stays hidden, premium stays off and the store stays open with a cancelled result.
            assertEquals(3, PrefsUtil.getPrefs(store).getInt("prefRewardHintCount", 0));
            assertEquals("", ((TextView) store.findViewById(R.id.tv_hint_count)).getText().toString());
            assertEquals(View.GONE, store.findViewById(R.id.hint_animation).getVisibility());
            assertFalse(PrefsUtil.getPrefs(store).getBoolean("prefIsPremiumUser", false));
            assertEquals(Boolean.FALSE, AppStateHolder.state.getValue());
            assertFalse(store.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
        }
    }
}
