/* Stand-in for the Naver Cafe SDK's EventBus: the SDK's one otto Bus. */
package com.naver.glink.android.sdk.bus;

import com.squareup.otto.Bus;

public class EventBus {
    private static final Bus BUS = new Bus();

    public static void post(Object event) {
        BUS.post(event);
    }

    public static void register(Object object) {
        BUS.register(object);
    }

    public static void unregister(Object object) {
        BUS.unregister(object);
    }
}
