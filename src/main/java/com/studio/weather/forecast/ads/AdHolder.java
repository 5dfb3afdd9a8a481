/*
 * Keeps one shared Mrec and one banner controller in static fields so screens reuse them; clear
 * detaches the banner and drops both references.
 */
package com.studio.weather.forecast.ads;

import android.annotation.SuppressLint;

import com.startapp.android.publish.ads.banner.Mrec;

@SuppressLint("StaticFieldLeak")
public class AdHolder {

    static Mrec mrec;
    public static BannerController banner;

    public static void clear() {
        if (null != banner) {
            banner.removeBanner();
            banner = null;
        }

        if (null != mrec) {
            mrec = null;
        }
    }

}
