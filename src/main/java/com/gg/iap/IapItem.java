/*
 * Holds one configured product: its config name, store product id and consumable type.
 */
package com.gg.iap;

public class IapItem {
    public String name          = "";
    public String productId     = "";
    public int    type          = 0;
}
