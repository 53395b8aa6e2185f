/* Stand-in for the IGAW adbrix service: each call goes to IgawCommon's log instead of being sent. */
package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {
    public static void firstTimeExperience(String name) {
        IgawCommon.trace("firstTimeExperience " + name);
    }

    public static void firstTimeExperience(String name, String param) {
        IgawCommon.trace("firstTimeExperience " + name + " " + param);
    }

    public static void retention(String name) {
        IgawCommon.trace("retention " + name);
    }

    public static void retention(String name, String param) {
        IgawCommon.trace("retention " + name + " " + param);
    }

    public static void purchase(Context context, String orderID, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod paymentMethod) {
        IgawCommon.trace("purchase orderID=" + orderID + " " + product + " payment=" + paymentMethod);
    }
}
