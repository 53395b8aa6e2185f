/*
 * Stand-in for the pridalio GameAnalytics service: each call, with its values and the user id it
 * belongs to, is written to android.util.Log under the tag "GameAnalytics" instead of being sent.
 */
package com.pridalio.android.analytics;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_PARAMETER = -1;

    private static boolean sDebugMode = false;
    private static String sUserId = "";

    private static void trace(String event) {
        Log.i(TAG, event + " user=" + sUserId + (sDebugMode ? " (debug)" : ""));
    }

    /** The intent a push notification opens; this app sets none, so the launcher's is used. */
    public static Intent getPushIntent() {
        return null;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static int initializeSdk(Activity activity, String appKey, String companyID, String appVersionName, boolean usePush) {
        if (appKey == null || appKey.isEmpty() || companyID == null || companyID.isEmpty()) {
            Log.e(TAG, "initializeSdk: an app key and a company id are needed");
            return ERROR_INVALID_PARAMETER;
        }
        trace("initializeSdk appKey=" + appKey + " companyID=" + companyID + " version=" + appVersionName + " push=" + usePush);
        return SUCCESS;
    }

    public static void setUserId(String userId, boolean retain) {
        sUserId = userId;
        trace("setUserId retain=" + retain);
    }

    public static void traceActivation(Activity activity) {
        trace("activation " + activity.getClass().getSimpleName());
    }

    public static void traceDeactivation(Activity activity) {
        trace("deactivation " + activity.getClass().getSimpleName());
    }

    public static void tracePurchase(String productId, double unitCost, double paidAmount, String currencyCode, int level) {
        trace("purchase productId=" + productId + " unitCost=" + unitCost + " paid=" + paidAmount + " currency=" + currencyCode + " level=" + level);
    }

    public static void traceMoneyAcquisition(String moneyType, String acquisitionType, int getAmount, int useAmount) {
        trace("moneyAcquisition " + moneyType + " " + acquisitionType + " get=" + getAmount + " use=" + useAmount);
    }

    public static void traceMoneyConsumption(String moneyType, String consumptionType, int getAmount, int useAmount) {
        trace("moneyConsumption " + moneyType + " " + consumptionType + " get=" + getAmount + " use=" + useAmount);
    }

    public static void traceLevelUp(int level) {
        trace("levelUp level=" + level);
    }

    public static void traceFriendCount(int friendCount) {
        trace("friendCount count=" + friendCount);
    }

    public static void traceEvent(String eventType, String eventDetailType, String param1, String param2, int intParam, int level) {
        trace("event " + eventType + " " + eventDetailType + " " + param1 + " " + param2 + " " + intParam + " level=" + level);
    }
}
