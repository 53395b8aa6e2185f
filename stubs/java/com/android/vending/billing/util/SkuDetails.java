/* Stand-in for Google Play billing's SkuDetails: the store's JSON for one SKU. */
package com.android.vending.billing.util;

public class SkuDetails {
    private final String mJson;

    public SkuDetails(String json) {
        mJson = json;
    }

    public String getJsonSkuDetails() {
        return mJson;
    }
}
