/*
 * Checks the Christmas promotion subscription page against the billing client, with a static
 * switch, purchasesPaidForTests, that decides whether purchases succeed. Each test clears the
 * preferences and sets the shared app state to false first, and resets the switch afterwards. The
 * tests cover plan prices and selection, an unpaid subscribe, the terms and privacy links, the
 * launch extras that pick a plan and lock the back key, and a paid subscribe that makes the user
 * premium. The static helpers are shared with the store page test.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.AppStateHolder;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.SubscriptionPlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChristmasPromotionActivityTest {

    @Before
    public void freshState() {
        PrefsUtil.getPrefs(ApplicationProvider.getApplicationContext()).edit().clear().commit();
        AppStateHolder.state.setValue(false);
    }

    /**
     * The billing switch is static and outlives the test, so it is turned off after each test in
     * case a test turned it on.
     */
    @After
    public void unpaid() {
        BillingClient.purchasesPaidForTests = false;
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(ApplicationProvider.getApplicationContext(), screen);
    }

    /**
     * Billing answers arrive as tasks posted to the main looper, and this runs them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void plansShowBillingPricesSelectOnTapAndSubscribingUnpaidChangesNothing() {
        try (ActivityController<ChristmasPromotionActivity> controller =
                     Robolectric.buildActivity(ChristmasPromotionActivity.class, intent(ChristmasPromotionActivity.class)).setup()) {
            ChristmasPromotionActivity page = controller.get();
            // The prices come from billing in posted tasks, so the looper runs before any price is
            // read.
            idle();
            assertEquals("$4.99", text(page.tvWeeklyPlanPriceNormal));
            assertEquals("$12.99", text(page.tvMonthlyPlanPriceSelected));
            assertEquals("$89.99", text(page.tvYearlyPlanPriceSelected));
            // $155.88 is twelve monthly payments of $12.99, shown as the yearly plan's price
            // before the offer.
            assertEquals("$155.88", text(page.tvYearlyPlanOriginalPriceSelected));
            assertEquals("Free trial, then $89.99 per year", text(page.tvSubscribeBtnDescription));
            // The yearly plan is selected when no plan is highlighted.
            assertEquals(SubscriptionPlan.YEARLY, page.selectedPlan);
            assertEquals(View.VISIBLE, page.yearlyPlanSelected.getVisibility());
            assertEquals(View.VISIBLE, page.planContentSvip.getVisibility());

            // Tapping the weekly plan swaps the selected and normal cards, shows the VIP content
            // in place of SVIP, and hides the trial line under the subscribe button.
            page.weeklyPlan.performClick();
            assertEquals(SubscriptionPlan.WEEKLY, page.selectedPlan);
            assertEquals(View.VISIBLE, page.weeklyPlanSelected.getVisibility());
            assertEquals(View.INVISIBLE, page.yearlyPlanSelected.getVisibility());
            assertEquals(View.VISIBLE, page.yearlyPlanNormal.getVisibility());
            assertEquals(View.VISIBLE, page.planContentVip.getVisibility());
            assertEquals(View.INVISIBLE, page.planContentSvip.getVisibility());
            assertEquals(View.GONE, page.tvSubscribeBtnDescription.getVisibility());
            assertEquals(page.getString(R.string.christmas_promotion_btn_subscribe), text(page.tvSubscribeBtnText));
            assertEquals(page.getString(R.string.promotion_store_subscribe_button_description_weekly), text(page.tvSubscribeRenewalDescription));

            // With purchases unpaid the page stays open, no result is set, and neither the premium
            // preference nor the app state turns true.
            page.findViewById(R.id.cl_subscribe_button).performClick();
            idle();
            assertFalse(page.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
            assertFalse(PrefsUtil.getPrefs(page).getBoolean("prefIsPremiumUser", false));
            // assertNotEquals also passes when the state value is null, not only when it is false.
            assertNotEquals(Boolean.TRUE, AppStateHolder.state.getValue());

            // Terms and privacy each open a VIEW intent. getNextStartedActivity consumes the
            // intent, so each check reads its own.
            page.tvTos.performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
            page.tvPp.performClick();
            assertEquals(page.getString(R.string.privacy_policy_url), shadowOf(page).getNextStartedActivity().getDataString());
            page.ivCloseBtn.performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void highlightedPlanIsSelectedAndWithDisableBackOnlyCloseLeavesToTheTaskList() {
        // "12.99usd_month" selects the monthly plan, disable_back makes the back key do nothing
        // and changes the close icon, and launch_task_list_activity makes closing start the task
        // list.
        Intent start = intent(ChristmasPromotionActivity.class).putExtra("highlight_sku", "12.99usd_month")
                .putExtra("disable_back", true).putExtra("launch_task_list_activity", true);
        try (ActivityController<ChristmasPromotionActivity> controller =
                     Robolectric.buildActivity(ChristmasPromotionActivity.class, start).setup()) {
            ChristmasPromotionActivity page = controller.get();
            assertEquals(SubscriptionPlan.MONTHLY, page.selectedPlan);
            assertEquals(View.VISIBLE, page.monthlyPlanSelected.getVisibility());
            assertEquals(R.drawable.ic_promotion_back_with_alpha, shadowOf(page.ivCloseBtn.getDrawable()).getCreatedFromResId());

            page.onBackPressed();
            assertFalse(page.isFinishing());
            page.ivCloseBtn.performClick();
            assertTrue(page.isFinishing());
            assertEquals(PaintingTaskListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void paidSubscriptionMakesTheUserPremiumAndClosesWithTheResult() {
        // Purchases succeed from here on, until unpaid() resets the switch.
        BillingClient.purchasesPaidForTests = true;
        // With immediate_result the page finishes with RESULT_OK and the SKU of the plan bought,
        // here the default yearly plan, "89.99usd_year".
        try (ActivityController<ChristmasPromotionActivity> controller = Robolectric.buildActivity(ChristmasPromotionActivity.class,
                intent(ChristmasPromotionActivity.class).putExtra("immediate_result", true)).setup()) {
            ChristmasPromotionActivity page = controller.get();
            idle();
            page.findViewById(R.id.cl_subscribe_button).performClick();
            idle();
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals("89.99usd_year", shadowOf(page).getResultIntent().getStringExtra("sku"));
            assertEquals(Boolean.TRUE, AppStateHolder.state.getValue());
            assertTrue(PrefsUtil.getPrefs(page).getBoolean("prefIsPremiumUser", false));
        }
    }
}
