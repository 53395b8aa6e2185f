/* Stand-in for the ONE store IAP SDK's ProcessType: whether a request may show the store's screens. */
package com.skplanet.dodo;

public enum ProcessType {
    FOREGROUND_IF_NEEDED
}
