/*
 * Static bridge that Cocos2d-x game code calls to reach GameAnalytics. Each method forwards its
 * arguments. Those that need a context or activity get it from Cocos2dxActivity.getContext(), cast
 * to Cocos2dxActivity.
 */
package com.pridalio.sdk;

import com.pridalio.android.analytics.GameAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Tracker {
    public static Cocos2dxActivity getActivity() {
        // The cast throws ClassCastException if the current context is not a Cocos2dxActivity.
        return (Cocos2dxActivity)Cocos2dxActivity.getContext();
    }

    public static void runOnGLThread(Runnable r) {
        getActivity().runOnGLThread(r);
    }

    /**
     * Debug mode is set before initialization runs, the last argument to GameAnalytics is always
     * true, and its return value is passed back unchanged.
     */
    public static int initializeSdk(String appKey, String companyID, String appVersionName, boolean is_debug_log) {
        GameAnalytics.setDebugMode(is_debug_log);
        return GameAnalytics.initializeSdk(getActivity(), appKey, companyID, appVersionName, true);
    }

    public static void setUserId(String userId) {
        // Always passes false as the second argument.
        GameAnalytics.setUserId(userId, false);
    }

    public static void traceActivation() {
        GameAnalytics.traceActivation(getActivity());
    }

    public static void traceDeactivation() {
        GameAnalytics.traceDeactivation(getActivity());
    }

    public static void tracePurchase(String productId, float unitPrice, String currencyCode, int playerLevel) {
        // unitPrice is passed in both of GameAnalytics' second and third positions.
        GameAnalytics.tracePurchase(productId, unitPrice, unitPrice, currencyCode, playerLevel);
    }

    public static void traceMoneyAcquisition(String moneyType, String acquisitionType, int getAmount, int useAmount) {
        GameAnalytics.traceMoneyAcquisition(moneyType, acquisitionType, getAmount, useAmount);
    }

    public static void traceMoneyConsumption(String moneyType, String acquisitionType, int getAmount, int useAmount) {
        GameAnalytics.traceMoneyConsumption(moneyType, acquisitionType, getAmount, useAmount);
    }

    public static void traceLevelUp(int playerLevel) {
        GameAnalytics.traceLevelUp(playerLevel);
    }

    public static void traceFriendCount(int friendCount) {
        GameAnalytics.traceFriendCount(friendCount);
    }

    public static void traceEvent(String eventType
                                ,String eventDetailType
                                ,String eventParam1
                                ,String eventParam2
                                ,int intParam
                                ,int level) {

        GameAnalytics.traceEvent(eventType, eventDetailType, eventParam1, eventParam2, intParam, level);
    }
}
