/* Stand-in for the ONE store IAP SDK's Response: the store server's answer to one request. */
package com.skplanet.dodo.pdu;

import java.util.ArrayList;
import java.util.List;

public class Response {
    public final Result result = new Result();

    public Response(String code, String message, List<Product> products) {
        result.code = code;
        result.message = message;
        result.product = new ArrayList<Product>(products);
        result.count = products.size();
    }

    public static class Result {
        public String code;
        public String message;
        public int count;
        public List<Product> product;
        public String txid = "";
        public String receipt = "";
    }

    public static class Product {
        public final String id;
        public final String name;
        public final double price;
        public final String kind;

        public Product(String id, String name, double price, String kind) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.kind = kind;
        }
    }

    @Override
    public String toString() {
        return "Response[" + result.code + " " + result.message + ", " + result.count + " products]";
    }
}
