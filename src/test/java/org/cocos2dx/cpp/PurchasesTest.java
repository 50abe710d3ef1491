/*
 * Drives platform_spread's billing code against the stub BillingClient, which takes no payment and
 * only hands back purchases that a test puts in storePurchases. Each test starts the app with
 * AppStart and feeds purchases through onPurchasesUpdated or the start-up query. It then reads the
 * outcome from Game.itemBought, from the store list (which consumption empties), from the
 * TalkingDataSDK log line, and from the no_ads preference together with click_lake.adsRemoved.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * Stands for a successful store answer when a test feeds purchases in directly.
     */
    private static final BillingResult OK = new BillingResult(BillingClient.BillingResponseCode.OK, "");

    @Before
    public void freshStoreAndGame() {
        // These fields are static and outlive each test, so without this reset one test's
        // purchases and grants would leak into the next.
        BillingClient.storePurchases.clear();
        Game.itemBought = 0;
        click_lake.adsRemoved = false;
    }

    /** The one way to be paid: a purchase that the store holds, put there by the test. */
    private static Purchase paid(String product, int state) {
        // The token, e.g. "token-cn7", is what consumption matches on, so each product gets its
        // own.
        Purchase purchase = new Purchase(product, state, "token-" + product);
        BillingClient.storePurchases.add(purchase);
        return purchase;
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    /**
     * Reads from the preferences file named after the package; this is 0 when no_ads was never
     * written.
     */
    private static int noAds(platform_spread activity) {
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("no_ads", 0);
    }

    private static void assertGranted(platform_spread activity, int item) {
        assertEquals(item, Game.itemBought);
        assertTrue("consumed", BillingClient.storePurchases.isEmpty());
        // For item 7 this expects order=order7 and item=coin7, so product cn7 maps to both ids.
        assertEquals(List.of("onPay profile=user order=order" + item + " amount=1 currency=USD payment=google play item=coin" + item + " count=1"),
                logs("TalkingDataSDK"));
        // Every grant seen here, for items 7 and 12, sets no_ads to 10000.
        assertEquals(10000, noAds(activity));
        assertTrue(click_lake.adsRemoved);
    }

    private static void assertNothingGranted(platform_spread activity) {
        assertEquals(0, Game.itemBought);
        assertEquals(List.of(), logs("TalkingDataSDK"));
        assertEquals(0, noAds(activity));
        assertFalse(click_lake.adsRemoved);
    }

    @Test
    public void buyingAsksForTheItemAndGrantsNothingUnpaid() {
        platform_spread activity = AppStart.start().get();

        // Items 0 and 60 make no call to the store at all, while item 3 below asks for product
        // cn3.
        activity.buyItem(0);
        activity.buyItem(60);
        assertEquals(List.of(), logs("BillingClient"));

        activity.buyItem(3);
        // The stub cancels every billing flow, so asking for an item grants nothing.
        assertEquals(List.of("queryProductDetails cn3", "launchBillingFlow cn3"), logs("BillingClient"));
        assertNothingGranted(activity);
    }

    @Test
    public void paidPurchaseIsDeliveredConsumedAndRemovesAds() {
        platform_spread activity = AppStart.start().get();

        activity.onPurchasesUpdated(OK, List.of(paid("cn7", Purchase.PurchaseState.PURCHASED)));

        assertGranted(activity, 7);
    }

    @Test
    public void pendingOrFailedPurchaseIsLeftAlone() {
        platform_spread activity = AppStart.start().get();
        Purchase pending = paid("cn5", Purchase.PurchaseState.PENDING);
        Purchase purchased = paid("cn6", Purchase.PurchaseState.PURCHASED);

        activity.onPurchasesUpdated(OK, List.of(pending));
        // A purchased item that arrives with USER_CANCELED is not granted either: a non-OK
        // response blocks it whatever the purchase state.
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), List.of(purchased));

        assertNothingGranted(activity);
        // Neither purchase was consumed, so both stay in the store in their order.
        assertEquals(List.of(pending, purchased), BillingClient.storePurchases);
    }

    @Test
    public void paidPurchaseHeldAtStartIsRestored() {
        // The purchase is placed before start, so only the start-up query can find it.
        paid("cn12", Purchase.PurchaseState.PURCHASED);

        assertGranted(AppStart.start().get(), 12);
    }

    @Test
    public void closingTheLauncherEndsTheBillingConnection() {
        ActivityController<platform_spread> launcher = AppStart.start();
        // The private field is read by its name, so renaming it breaks this test.
        BillingClient billingClient = ReflectionHelpers.getField(launcher.get(), "billingClient");
        assertTrue(billingClient.isReady());

        launcher.pause().stop().destroy();

        assertFalse(billingClient.isReady());
    }
}
