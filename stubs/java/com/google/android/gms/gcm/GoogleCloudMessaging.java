/* Stand-in for Google's GCM client: only the scope of a GCM registration token is used here. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
