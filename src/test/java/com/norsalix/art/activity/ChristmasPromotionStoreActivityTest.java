/*
 * Checks the Christmas promotion store page, which lists subscription plans and hint packs priced
 * by the billing client. A loading overlay covers the page until the lifecycle reaches resume and
 * the posted billing work has run. The first test checks prices and that closing logs an event.
 * The second turns paid purchases on and checks that the 12-hint pack adds to the stored and live
 * hint counts while the hint animation plays.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.ChristmasPromotionActivityTest.idle;
import static com.norsalix.art.activity.ChristmasPromotionActivityTest.intent;
import static com.norsalix.art.activity.ChristmasPromotionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.AppStateHolder;
import com.ixvonix.lib.HintStore;
import com.ixvonix.lib.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChristmasPromotionStoreActivityTest {

    @Before
    public void freshState() {
        PrefsUtil.getPrefs(ApplicationProvider.getApplicationContext()).edit().clear().commit();
        AppStateHolder.state.setValue(false);
    }

    @After
    public void unpaid() {
        BillingClient.purchasesPaidForTests = false;
    }

    /**
     * The pack cards reuse the same inner ids, so the price view is looked up inside the card
     * first; tv_action holds the price.
     */
    static String price(View store, int card) {
        return text(store.findViewById(card).findViewById(R.id.tv_action));
    }

    @Test
    public void storeShowsPlansAndProductsWithPricesWhileTheLoadingOverlayWaitsForPurchases() {
        // Only create() runs here, so the overlay can be seen before the later lifecycle steps and
        // idle() remove it.
        try (ActivityController<ChristmasPromotionStoreActivity> controller =
                     Robolectric.buildActivity(ChristmasPromotionStoreActivity.class, intent(ChristmasPromotionStoreActivity.class)).create()) {
            ChristmasPromotionStoreActivity store = controller.get();
            View loading = store.findViewById(R.id.loading);
            assertEquals(View.VISIBLE, loading.getVisibility());
            controller.start().resume().visible();
            idle();
            assertEquals(View.GONE, loading.getVisibility());

            View root = store.getWindow().getDecorView();
            View yearly = store.findViewById(R.id.layout_plan_year);
            assertEquals("$89.99", text(yearly.findViewById(R.id.tv_price_selected)));
            assertEquals(View.VISIBLE, yearly.findViewById(R.id.cl_year_selected).getVisibility());
            assertEquals("$12.99", text(store.findViewById(R.id.layout_plan_month).findViewById(R.id.tv_price_normal)));
            assertEquals("$4.99", text(store.findViewById(R.id.layout_plan_week).findViewById(R.id.tv_price_normal)));
            assertEquals("$1.99", price(root, R.id.hint_plan12));
            assertEquals("$5.99", price(root, R.id.hint_plan50));
            assertEquals("$6.99", price(root, R.id.hint_plan_unlimited));
            // $20.97 is three times the $6.99 price of the unlimited hint pack.
            assertEquals("$20.97", text(store.findViewById(R.id.hint_plan_unlimited).findViewById(R.id.tv_uh_original_price)));
            assertEquals("$6.99", price(root, R.id.hint_plan_remove_ad));

            store.findViewById(R.id.iv_close_btn).performClick();
            assertTrue(store.isFinishing());
            // Closing logs an event under the "EventLogger" tag, which Robolectric's log shadow
            // keeps for reading.
            assertTrue(ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(log -> log.msg.startsWith("HintStore_close")));
        }
    }

    @Test
    public void paidHintPackAddsTheHintsAndPlaysTheHintCountAnimation() {
        try (ActivityController<ChristmasPromotionStoreActivity> controller =
                     Robolectric.buildActivity(ChristmasPromotionStoreActivity.class, intent(ChristmasPromotionStoreActivity.class)).setup()) {
            ChristmasPromotionStoreActivity store = controller.get();
            // Three hints are stored before the purchase, so the 12-hint pack gives 3 + 12 = 15.
            PrefsUtil.setValue(store, "prefRewardHintCount", 3);
            idle();
            BillingClient.purchasesPaidForTests = true;
            store.findViewById(R.id.hint_plan12).performClick();
            // billing answers in steps on the main thread; the animation shows as the hints arrive
            for (int step = 0; step < 20 && text(store.findViewById(R.id.tv_hint_count)).isEmpty(); step++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals("+12", text(store.findViewById(R.id.tv_hint_count)));
            assertEquals(View.VISIBLE, store.findViewById(R.id.hint_animation).getVisibility());
            assertTrue(store.findViewById(R.id.hint_animation).getAnimation() != null);
            assertEquals(15, PrefsUtil.getPrefs(store).getInt("prefRewardHintCount", 0));
            // Both the stored preference and the live counter must show the new total.
            assertEquals(Integer.valueOf(15), HintStore.counter.getValue().count.getValue());
            assertTrue(((AnimationDrawable) ((ImageView) store.findViewById(R.id.light)).getDrawable()).isRunning());
            assertFalse(store.isFinishing());
        }
    }
}
