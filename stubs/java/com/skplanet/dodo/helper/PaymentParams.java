/* Stand-in for the ONE store IAP SDK's PaymentParams: what a payment request asks for. */
package com.skplanet.dodo.helper;

public class PaymentParams {
    public final String appId;
    public final String productId;
    public final String productName;
    public final String tid;

    private PaymentParams(Builder builder) {
        appId = builder.appId;
        productId = builder.productId;
        productName = builder.productName;
        tid = builder.tid;
    }

    public static class Builder {
        private final String appId;
        private final String productId;
        private String productName = "";
        private String tid = "";

        public Builder(String appId, String productId) {
            this.appId = appId;
            this.productId = productId;
        }

        public Builder addProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder addTid(String tid) {
            this.tid = tid;
            return this;
        }

        public PaymentParams build() {
            return new PaymentParams(this);
        }
    }
}
