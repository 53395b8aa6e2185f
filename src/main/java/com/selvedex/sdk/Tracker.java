/*
 * Forwards static calls from the Cocos2d-x game to the Igaw session, Adbrix event, commerce and
 * LiveOps classes, logging some of them. Calls that need a context obtain it through getActivity,
 * so they depend on the current Cocos2d-x context being a Cocos2dxActivity. The event, retention
 * and endSession calls pass their arguments straight through without a context.
 */
package com.selvedex.sdk;

import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.liveops.IgawLiveOps;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Tracker {
    /**
     * A non-null context of another type makes this cast throw ClassCastException.
     */
    public static Cocos2dxActivity getActivity() {
        return (Cocos2dxActivity) Cocos2dxActivity.getContext();
    }

    /**
     * Hands r to the activity, so it runs on the GL thread rather than on the caller's thread.
     */
    public static void runOnGLThread(Runnable r) {
        getActivity().runOnGLThread(r);
    }


    /**
     * Pairs with endSession; both log under the cocos tag after the SDK call.
     */
    public static void startSession() {
        IgawCommon.startSession(getActivity());
        Log.d("cocos", "startSession: ");
    }

    public static void endSession() {
        IgawCommon.endSession();
        Log.d("cocos", "endSession: ");
    }

    public static void protectSessionTracking() {
        IgawCommon.protectSessionTracking(getActivity());
    }


    public static void firstTimeExperience(String actionName, String eventName) {
        IgawAdbrix.firstTimeExperience(actionName, eventName);
    }

    public static void firstTimeExperience(String actionName) {
        IgawAdbrix.firstTimeExperience(actionName);
    }


    /**
     * Wraps one product line in a commerce model, always in Korean won and as a mobile payment.
     * For example, price 1100.0 and quantity 2 are passed as given, and no total is computed here.
     */
    public static void purchaseTracking(String orderID, String productID, String productName, double price, double discount, int quantity, String category) {
        Log.d("igaw", "purchase :  orderID = " + orderID + " productID = " + productID + " productName = " + productName + " price = " + price + " quantity = " + quantity + " category = " + category);
        IgawAdbrix.purchase(
                getActivity(),
                orderID,
                IgawCommerceProductModel.create(
                        productID,
                        productName,
                        price,
                        discount,
                        quantity,
                        IgawCommerce.Currency.KR_KRW,
                        IgawCommerceProductCategoryModel.create(category), null),
                IgawCommerce.IgawPaymentMethod.MobilePayment);
    }


    public static void setUserId(String userId) {
        IgawCommon.setUserId(getActivity(), userId);
        Log.d("igaw", "setUserId = " + userId);
    }


    /**
     * Initialises LiveOps, sets notification icons by drawable name with a packed color value,
     * then switches the service on.
     */
    public static void liveOpsInitalize() {
        IgawLiveOps.initialize(getActivity());
        IgawLiveOps.setNotificationIconStyle(getActivity(),"ic_igawsmall","ic_igawlarge",0xFFE90F0F);
        IgawLiveOps.enableService(getActivity(),true);
        Log.d("igaw", "liveOpsInitalize");
    }

    public static void retention(String actionName, String eventName) {
        IgawAdbrix.retention(actionName, eventName);
    }

    public static void retention(String eventName) {
        IgawAdbrix.retention(eventName);
    }

    /**
     * Only toggles the service flag; it does not repeat the initialisation and icon setup done in
     * liveOpsInitalize.
     */
    public static void enablePush(boolean bEnable) {
        IgawLiveOps.enableService(getActivity(), bEnable);
    }
}
