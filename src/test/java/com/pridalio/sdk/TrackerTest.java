/*
 * Calls each method of com.pridalio.sdk.Tracker and of com.selvedex.sdk.Tracker and compares, in
 * order, the lines logged under the "GameAnalytics" and "IGAW" tags. Every line ends with the user
 * id that was set first. AppActivity is launched before each test, so calls that take the activity
 * log its simple name. Only the first 10 and 13 lines are compared, so later lines are not
 * checked.
 */
package com.pridalio.sdk;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.cocos2dx.cpp.AppActivityTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Before
    public void setUp() {
        AppActivityTest.launch();
    }

    @Test
    public void gameAnalyticsGetsEveryCallWithTheUserId() {
        Tracker.setUserId("user-7");
        // A result of 0 means success; the second test shows that an empty app key gives a
        // non-zero result.
        assertEquals(0, Tracker.initializeSdk("app-key", "company", "1.2.0", false));
        Tracker.traceActivation();
        // The unit cost 1100f is logged both as unitCost and as paid, 1100.0.
        Tracker.tracePurchase("gem_10", 1100f, "KRW", 12);
        Tracker.traceMoneyAcquisition("gold", "quest", 500, 0);
        Tracker.traceMoneyConsumption("gold", "shop", 0, 300);
        Tracker.traceLevelUp(13);
        Tracker.traceFriendCount(4);
        Tracker.traceEvent("stage", "clear", "3-1", "boss", 2, 13);
        Tracker.traceDeactivation();

        assertEquals(Arrays.asList("setUserId retain=false user=user-7",
                "initializeSdk appKey=app-key companyID=company version=1.2.0 push=true user=user-7",
                "activation AppActivity user=user-7",
                "purchase productId=gem_10 unitCost=1100.0 paid=1100.0 currency=KRW level=12 user=user-7",
                "moneyAcquisition gold quest get=500 use=0 user=user-7",
                "moneyConsumption gold shop get=0 use=300 user=user-7",
                "levelUp level=13 user=user-7",
                "friendCount count=4 user=user-7",
                "event stage clear 3-1 boss 2 level=13 user=user-7",
                "deactivation AppActivity user=user-7"), logged("GameAnalytics").subList(0, 10));
    }

    @Test
    public void initializeSdkWithoutAppKeyFails() {
        assertNotEquals(0, Tracker.initializeSdk("", "company", "1.2.0", true));
    }

    @Test
    public void igawGetsEveryCallWithTheUserId() {
        com.selvedex.sdk.Tracker.setUserId("user-7");
        com.selvedex.sdk.Tracker.startSession();
        com.selvedex.sdk.Tracker.protectSessionTracking();
        com.selvedex.sdk.Tracker.firstTimeExperience("tutorial");
        com.selvedex.sdk.Tracker.firstTimeExperience("tutorial", "step2");
        // The price 1100 and discount 0 are logged as doubles, with currency KR_KRW and payment
        // MobilePayment added, though the call passes neither.
        com.selvedex.sdk.Tracker.purchaseTracking("order-1", "gem_10", "보석 10개", 1100, 0, 2, "gem");
        com.selvedex.sdk.Tracker.retention("login");
        com.selvedex.sdk.Tracker.retention("login", "day2");
        com.selvedex.sdk.Tracker.liveOpsInitalize();
        com.selvedex.sdk.Tracker.enablePush(false);
        com.selvedex.sdk.Tracker.endSession();

        List<String> igaw = logged("IGAW");
        assertEquals(Arrays.asList("setUserId user=user-7",
                "startSession AppActivity user=user-7",
                "protectSessionTracking AppActivity user=user-7",
                "firstTimeExperience tutorial user=user-7",
                "firstTimeExperience tutorial step2 user=user-7",
                "purchase orderID=order-1 productID=gem_10 productName=보석 10개 price=1100.0 discount=0.0 quantity=2"
                        + " currency=KR_KRW category=gem payment=MobilePayment user=user-7",
                "retention login user=user-7",
                "retention login day2 user=user-7",
                "liveOps initialize com.zalnodor.aos.zw user=user-7"), igaw.subList(0, 9));
        // The expected line is built from the app's R drawable ids, so it stays right if the
        // resource ids change.
        assertEquals("liveOps iconStyle small=ic_igawsmall:" + com.zalnodor.aos.zw.R.drawable.ic_igawsmall
                + " large=ic_igawlarge:" + com.zalnodor.aos.zw.R.drawable.ic_igawlarge + " color=ffe90f0f user=user-7", igaw.get(9));
        // The log ends with the live-ops service turned on, then off, then endSession, at indices
        // 10 to 12.
        assertEquals(Arrays.asList("liveOps service on user=user-7", "liveOps service off user=user-7", "endSession user=user-7"),
                igaw.subList(10, 13));
    }
}
