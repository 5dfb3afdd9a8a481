// Stand-in for com.startapp.android.publish.adsCommon.StartAppSDK of the StartApp SDK, which is not
// served here. It keeps the app id; the stand-in network has no ads to fill with.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        // The context and returnAds are ignored.
        StartAppSDK.appId = appId;
    }
}
