/* Stand-in for the IGAW commerce service: the currencies and payment methods used here. */
package com.igaworks.commerce;

public class IgawCommerce {
    public enum Currency {
        KR_KRW
    }

    public enum IgawPaymentMethod {
        MobilePayment
    }
}
