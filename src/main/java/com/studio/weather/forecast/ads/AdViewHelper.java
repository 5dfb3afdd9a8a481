/*
 * Places a reusable ad view into a layout slot and builds the single shared Mrec on demand.
 * getMrecView returns the cached AdHolder.mrec, or creates one that starts hidden and shows or
 * hides itself from its load callbacks. attachView then moves that view into the slot, first
 * detaching it from any other parent, because a view can have only one parent.
 */
package com.studio.weather.forecast.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.Mrec;

import com.studio.weather.forecast.AppConfig;
import common.utils.ErrorLogger;

public class AdViewHelper {

    public static void attachView(ViewGroup layoutAds, View adView) {
        try {
            // With no view or no connection, the slot is emptied rather than left showing an
            // earlier ad.
            if (adView == null || !AppConfig.isInternetAvailable) {
                layoutAds.removeAllViews();
                return;
            }

            if (adView.getParent() != null) {
                // If the view is already attached here, it is left alone. Otherwise the old parent
                // is emptied so that addView does not throw on a child that still has a parent.
                if (adView.getParent() == layoutAds) {
                    return;
                } else {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    parent.removeAllViews();
                }
            }

            // The slot is shown; an ad still hidden before loading shows itself once it loads.
            layoutAds.setVisibility(View.VISIBLE);
            layoutAds.removeAllViews();
            layoutAds.addView(adView);

        } catch (Exception e) {
            // Any failure, such as the cast of a parent that is not a ViewGroup, is only logged.
            ErrorLogger.logException(e);
        }
    }

    public static View getMrecView(Activity activity) {
        if (AppConfig.isInternetAvailable) {
            // The cached instance is reused across screens until AdHolder.clear drops it. When
            // offline, null is returned, and attachView treats null as an empty slot.
            if (AdHolder.mrec != null) {
                return AdHolder.mrec;
            }

            AdHolder.mrec = new Mrec(activity, new BannerListener() {
                @Override
                public void onFailedToReceiveAd(View view) {
                    if (AdHolder.mrec != null) {
                        AdHolder.mrec.hideBanner();
                    }
                }

                @Override
                public void onReceiveAd(View view) {
                    if (AdHolder.mrec != null) {
                        AdHolder.mrec.showBanner();
                    }
                }

                @Override
                public void onImpression(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
            // Starts hidden. The listener's onReceiveAd shows it, and onFailedToReceiveAd hides it
            // again.
            AdHolder.mrec.hideBanner();
            return AdHolder.mrec;
        } else {
            return null;
        }
    }
}
