/* Stand-in for the ONE store IAP SDK's ReceiptVerificationTask: only its callback type is used here. */
package com.skplanet.dodo;

public class ReceiptVerificationTask {
    public interface RequestCallback {
        void onResponse(String response);

        void onError(int errorCode);
    }
}
