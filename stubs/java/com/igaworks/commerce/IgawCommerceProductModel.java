/* Stand-in for the IGAW commerce product model: one purchased product. */
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductModel {
    private final String text;

    private IgawCommerceProductModel(String text) {
        this.text = text;
    }

    public static IgawCommerceProductModel create(String productID, String productName, Double price, Double discount,
            Integer quantity, IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category, Map<String, String> extraAttrs) {
        return new IgawCommerceProductModel("productID=" + productID + " productName=" + productName + " price=" + price
                + " discount=" + discount + " quantity=" + quantity + " currency=" + currency + " category=" + category
                + (extraAttrs != null ? " extra=" + extraAttrs : ""));
    }

    @Override
    public String toString() {
        return text;
    }
}
