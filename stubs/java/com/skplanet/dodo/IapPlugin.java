/*
 * Stand-in for the ONE store IAP SDK's IapPlugin, together with the store's server it talks to.
 * The server's catalog (products per app id) and the user's purchases start empty, and a payment
 * is declined unless a test has allowed it: only a test's own call fills them or lets a payment
 * through. Each request returns its request id and answers its callback at once.
 */
package com.skplanet.dodo;

import android.content.Context;

import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class IapPlugin {
    public static final String SUCCESS = "0000";

    /** The store's catalog: the products each app id sells. */
    public static final Map<String, List<Response.Product>> catalog = new HashMap<String, List<Response.Product>>();
    /** What the user has bought. */
    public static final List<Response.Product> purchases = new ArrayList<Response.Product>();
    /** Lets the next payment through; the store declines payments otherwise. */
    public static boolean paymentAllowed = false;

    private static int sRequestCount = 0;

    public static abstract class AbsRequestCallback {
        protected abstract void onResponse(Response response);

        public abstract void onError(String reqid, String errcode, String errmsg);
    }

    private final String mMode;
    private boolean mExited = false;

    private IapPlugin(String mode) {
        mMode = mode;
    }

    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin(mode);
    }

    public void exit() {
        mExited = true;
    }

    private static Response.Product sold(String aid, String pid) {
        if (catalog.containsKey(aid)) {
            for (Response.Product p : catalog.get(aid)) {
                if (p.id.equals(pid)) return p;
            }
        }
        return null;
    }

    private static Response.Product purchased(String pid) {
        for (Response.Product p : purchases) {
            if (p.id.equals(pid)) return p;
        }
        return null;
    }

    /** Returns the request's id and answers its callback with what the server makes of it. */
    private String request(AbsRequestCallback callback, Supplier<Response> server) {
        String reqid = mMode + "-" + (++sRequestCount);
        if (mExited) {
            callback.onError(reqid, "9999", "IapPlugin has exited.");
        } else {
            callback.onResponse(server.get());
        }
        return reqid;
    }

    private static Response success(Response.Product... products) {
        return new Response(SUCCESS, products.length + " products", Arrays.asList(products));
    }

    private static Response failure(String code, String message) {
        return new Response(code, message, new ArrayList<Response.Product>());
    }

    public String sendCommandProductInfo(AbsRequestCallback callback, ProcessType type, final String aid) {
        return request(callback, () -> catalog.containsKey(aid)
                ? success(catalog.get(aid).toArray(new Response.Product[0])) : failure("1001", "Unknown app: " + aid));
    }

    public String sendCommandPurchaseHistory(AbsRequestCallback callback, ProcessType type, String aid, final String pid) {
        return request(callback, () -> {
            List<Response.Product> products = new ArrayList<Response.Product>();
            for (Response.Product p : purchases) {
                if (p.id.equals(pid)) products.add(p);
            }
            return success(products.toArray(new Response.Product[0]));
        });
    }

    public String sendCommandChangeProductProperties(AbsRequestCallback callback, ProcessType type, String aid, final String action, final String pid) {
        return request(callback, () -> {
            Response.Product product = purchased(pid);
            if (product == null || !(action.equals("cancel_subscription") || action.equals("subtract_points"))) {
                return failure("1003", "Cannot " + action + " on " + pid);
            }
            if (action.equals("cancel_subscription")) purchases.remove(product);
            return success(product);
        });
    }

    public String sendCommandCheckPurchasability(AbsRequestCallback callback, ProcessType type, final String aid, final String pid) {
        return request(callback, () -> {
            Response.Product product = sold(aid, pid);
            return product != null ? success(product) : failure("1002", "Product not sold: " + pid);
        });
    }

    public String sendPaymentRequest(AbsRequestCallback callback, final PaymentParams params) {
        return request(callback, () -> {
            Response.Product product = sold(params.appId, params.productId);
            if (product == null) return failure("1002", "Product not sold: " + params.productId);
            if (!paymentAllowed) return failure("1004", "Payment declined.");
            paymentAllowed = false;

            Response response = success(product);
            response.result.txid = "TX" + System.currentTimeMillis() + "-" + sRequestCount;
            try {
                response.result.receipt = new JSONObject().put("txid", response.result.txid).put("appid", params.appId)
                        .put("product_id", product.id).put("tid", params.tid).toString();
            } catch (JSONException e) {
                return failure("1005", e.getMessage());
            }
            purchases.add(product);
            return response;
        });
    }
}
