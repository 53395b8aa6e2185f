/*
 * Checks InAppManager's Play billing flow against the IabHelper stub, whose static catalog and
 * owned maps act as the store. Setup and inventory queries succeed only while the billing bind
 * intent resolves on the shadowed package manager, which setUp arranges and one test undoes.
 * Results reach the game as "Game" log lines, "InAppManager <type> <message>". initialize always
 * leaves the first line, so later events start at index 1. tearDown releases the manager between
 * tests.
 */
package com.gg.iap;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {
    static final String CONFIG = "{\"android\":{\"iap\":{\"key\":\"KEY\",\"items\":{"
            + "\"gem\":{\"id\":\"gem_10\",\"type\":\"consumable\"},\"noads\":{\"id\":\"no_ads\",\"type\":\"non-consumable\"}}}}}";
    static final String GEM_PURCHASE = "{\"productId\":\"gem_10\",\"purchaseState\":0,\"developerPayload\":\"order-1\"}";

    /**
     * The stub looks for a service matching this exact intent; registering or removing one for it
     * turns billing on or off.
     */
    static final Intent BILLING = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    AppActivity activity;

    @Before
    public void setUp() {
        // The stub's maps are static and shared by every test, so they are cleared and reseeded
        // before the activity launches.
        IabHelper.owned.clear();
        IabHelper.catalog.clear();
        IabHelper.catalog.put("gem_10", "{\"productId\":\"gem_10\",\"price\":\"₩1,100\"}");
        IabHelper.catalog.put("no_ads", "{\"productId\":\"no_ads\",\"price\":\"₩3,300\"}");
        activity = AppActivityTest.launch();
        // The stub needs only a non-empty match for the bind intent, but a ResolveInfo must carry
        // a serviceInfo to be listed.
        ResolveInfo playStore = new ResolveInfo();
        playStore.serviceInfo = new ServiceInfo();
        playStore.serviceInfo.packageName = "com.android.vending";
        playStore.serviceInfo.name = "com.google.android.finsky.billing.iab.InAppBillingService";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(BILLING, playStore);
    }

    @After
    public void tearDown() {
        InAppManager.release();
    }

    /** Buys a product and answers the store's purchase screen that it opens. */
    private void buy(String sku, int resultCode, Intent result) {
        InAppManager.buyProductIdentifier(sku, "order-1");
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InAppManager.RC_REQUEST, screen.requestCode);
        assertEquals(sku, screen.intent.getStringExtra("ITEM_ID"));
        shadowOf(activity).receiveResult(screen.intent, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializeSendsTheProductsByItemName() throws Exception {
        // Type 0's message is a JSON object keyed by the config's item names, gem and noads, each
        // holding the catalog price of its SKU.
        InAppManager.initialize(CONFIG, true);

        String sent = logged("Game").get(0);
        assertTrue(sent, sent.startsWith("InAppManager 0 "));
        JSONObject products = new JSONObject(sent.substring("InAppManager 0 ".length()));
        assertEquals("₩1,100", products.getJSONObject("gem").getString("price"));
        assertEquals("₩3,300", products.getJSONObject("noads").getString("price"));
    }

    @Test
    public void failedInventoryQueryOrSetupIsReportedToTheGame() {
        // Billing works for the first initialize; with the service then removed, the inventory
        // query fails (index 1), and after release a fresh initialize fails at setup (index 2).
        InAppManager.initialize(CONFIG, false);
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(BILLING, "com.android.vending");
        InAppManager.requestProductsData();
        InAppManager.release();
        InAppManager.initialize(CONFIG, false);

        assertTrue(logged("Game").get(1).startsWith("InAppManager 1 IabResult: Remote exception"));
        assertTrue(logged("Game").get(2).startsWith("InAppManager 1 IabResult: Billing service unavailable"));
    }

    @Test
    public void paidConsumableIsConsumedThenReported() {
        InAppManager.initialize(CONFIG, false);
        // The signed purchase data for gem_10 is reported as type 7 with the signature, then as
        // type 2 with the purchase JSON; consuming it leaves owned empty.
        buy("gem_10", Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", GEM_PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));

        assertEquals(Arrays.asList("InAppManager 7 c2lnbmVk", "InAppManager 2 " + GEM_PURCHASE),
                logged("Game").subList(1, 3));
        assertTrue(IabHelper.owned.isEmpty());
    }

    @Test
    public void ownedNonConsumableIsRestoredWithoutPurchaseScreen() throws Exception {
        // no_ads is owned before initialize, so the inventory query sees it, and buying it gives
        // type 5 without opening a purchase screen.
        IabHelper.owned.put("no_ads", new Purchase("{\"productId\":\"no_ads\",\"purchaseState\":0}", "sig"));
        InAppManager.initialize(CONFIG, false);

        InAppManager.buyProductIdentifier("no_ads", "order-2");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("Game").contains("InAppManager 5 no_ads"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledOrRefusedPurchaseScreenIsAFailure() {
        InAppManager.initialize(CONFIG, false);
        // Both a cancelled screen and an already-owned response become type 3 with the manager's
        // own message, and neither adds to owned.
        buy("gem_10", Activity.RESULT_CANCELED, new Intent());
        buy("gem_10", Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED));

        assertEquals(Arrays.asList("InAppManager 3 구매 실패", "InAppManager 3 이미 구매하신 상품입니다."),
                logged("Game").subList(1, 3));
        assertTrue(IabHelper.owned.isEmpty());
    }
}
