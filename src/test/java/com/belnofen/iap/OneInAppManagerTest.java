/*
 * Drives OneInAppManager through its static entry points against IapPlugin's in-memory catalog and
 * purchase list. It reads what the manager sends the game from the log under the "Game" tag, one
 * line per event, as "OneInAppManager <type> <message>". setUp resets the shared plugin state,
 * seeds a two-product catalog under the config's appid, launches AppActivity and initializes the
 * manager. tearDown releases the manager so each test starts from a fresh initialize.
 */
package com.belnofen.iap;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.pdu.Response;

import org.cocos2dx.cpp.AppActivityTest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OneInAppManagerTest {
    static final String CONFIG = "{\"android\":{\"iap\":{\"appid\":\"OA00001\",\"items\":{"
            + "\"gem\":{\"id\":\"0910001\",\"type\":\"consumable\"},\"noads\":{\"id\":\"0910002\",\"type\":\"non-consumable\"}}}}}";

    @Before
    public void setUp() {
        // IapPlugin's fields are static and outlive a test, so they are emptied first; with
        // paymentAllowed false, requestPayment fails until a test turns it on.
        IapPlugin.catalog.clear();
        IapPlugin.purchases.clear();
        IapPlugin.paymentAllowed = false;
        // The key matches the config's appid OA00001 and the ids match its two items' ids, so both
        // configured items are found in the store.
        IapPlugin.catalog.put("OA00001", Arrays.asList(new Response.Product("0910001", "보석 10개", 1100, "consumable"),
                new Response.Product("0910002", "광고 제거", 3300, "non-consumable")));
        // Launching first sets Cocos2dxActivity's context before the manager is initialized.
        AppActivityTest.launch();
        OneInAppManager.initialize(CONFIG, true);
    }

    @After
    public void tearDown() {
        OneInAppManager.release();
    }

    /**
     * The newest line, so each assertion reads the reply to the call just made; it throws if
     * nothing was logged under "Game" yet.
     */
    private String lastReceived() {
        return logged("Game").get(logged("Game").size() - 1);
    }

    @Test
    public void productInfoGivesTheItemsTheStoreNamesAndPrices() throws Exception {
        OneInAppManager.requestCommand(OneInAppManager.PRODUCTS_INFO, "", 0);

        // The count 2 shows that both configured items were matched in the catalog.
        assertEquals("OneInAppManager 1 2 products", lastReceived());
        // mItems is private and static, so reflection reads it with a null target; the entry keyed
        // by product id holds the catalog's name and the price 1100.
        Field items = OneInAppManager.class.getDeclaredField("mItems");
        items.setAccessible(true);
        OneIapItem gem = ((Map<String, OneIapItem>) items.get(null)).get("0910001");
        assertEquals("보석 10개", gem.name);
        assertEquals(1100, gem.price, 0);
    }

    @Test
    public void checkingAProductTheStoreDoesNotSellFails() {
        OneInAppManager.requestCommand(OneInAppManager.CHECK_PURCHASE_ABILLITY, "0910002", 0);
        assertEquals("OneInAppManager 7 1 products", lastReceived());

        // 0999999 is not in the catalog, so the check fails; only the event type is asserted,
        // since that message is not fixed here.
        OneInAppManager.requestCommand(OneInAppManager.CHECK_PURCHASE_ABILLITY, "0999999", 0);
        assertTrue(lastReceived().startsWith("OneInAppManager 8 "));
    }

    @Test
    public void onlyAnAllowedPaymentIsPurchasedAndKeptInTheHistory() throws Exception {
        // paymentAllowed is still false, so this payment fails, and the cancel request below also
        // fails because nothing was bought.
        OneInAppManager.requestPayment("0910002", "order-1");
        assertTrue(lastReceived().startsWith("OneInAppManager 10 "));
        OneInAppManager.requestCommand(OneInAppManager.CHANGE_PRODUCT_PROPERTIES, "0910002", OneInAppManager.ACTION_CANCEL_SUBSCRIPTION);
        assertTrue(lastReceived().startsWith("OneInAppManager 6 "));

        IapPlugin.paymentAllowed = true;
        OneInAppManager.requestPayment("0910002", "order-2");
        String sent = lastReceived();
        assertTrue(sent, sent.startsWith("OneInAppManager 9 "));
        // The event's message after the type prefix is the purchase JSON; its receipt repeats the
        // same txid and carries the order id passed to requestPayment as tid.
        JSONObject paid = new JSONObject(sent.substring("OneInAppManager 9 ".length()));
        assertEquals("0910002", paid.getString("id"));
        assertEquals("광고 제거", paid.getString("name"));
        assertEquals("non-consumable", paid.getString("type"));
        assertEquals(3300, paid.getDouble("price"), 0);
        assertEquals(paid.getString("txid"), new JSONObject(paid.getString("receipt")).getString("txid"));
        assertEquals("order-2", new JSONObject(paid.getString("receipt")).getString("tid"));

        // After the allowed payment, the history holds exactly one product, and the cancel request
        // that failed before now succeeds.
        OneInAppManager.requestCommand(OneInAppManager.PURCHASE_HISTORY, "0910002", 0);
        assertEquals("OneInAppManager 3 1 products", lastReceived());
        OneInAppManager.requestCommand(OneInAppManager.CHANGE_PRODUCT_PROPERTIES, "0910002", OneInAppManager.ACTION_CANCEL_SUBSCRIPTION);
        assertEquals("OneInAppManager 5 1 products", lastReceived());
    }
}
