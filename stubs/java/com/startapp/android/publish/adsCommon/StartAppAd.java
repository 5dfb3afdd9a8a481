// Stand-in for com.startapp.android.publish.adsCommon.StartAppAd of the StartApp SDK, which is not
// served here. The stand-in network has no fill: an interstitial is never displayed, and the
// listener hears adNotDisplayed.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    static boolean splashEnabled = true;
    static boolean autoInterstitialEnabled = true;

    /**
     * The context is ignored, and no ad is loaded.
     */
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashEnabled = false;
    }

    public static void disableAutoInterstitial() {
        autoInterstitialEnabled = false;
    }

    /**
     * True when an ad will be displayed; with no fill it reports adNotDisplayed and returns false.
     */
    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(this);
        }
        return false;
    }
}
