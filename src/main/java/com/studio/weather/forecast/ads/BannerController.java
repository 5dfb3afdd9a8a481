/*
 * Loads a single banner into a container, retries after failed loads, and tears the banner down on
 * request. loadBanner either reattaches an existing banner or builds a hidden one whose listener
 * attaches it on success. On failure the banner is discarded and loadBanner is posted again on the
 * handler. removeBanner, called from AdHolder.clear, cancels those posts and detaches the view.
 */
package com.studio.weather.forecast.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

import common.utils.ErrorLogger;

public class BannerController {

    /**
     * Null until loadBanner creates a banner, and null again after a failed load or removeBanner.
     * The listener checks it to detect a banner that has been dropped.
     */
    private Banner bannerView;

    /**
     * Only ever incremented, so the retries are capped at three over the controller's whole
     * lifetime, not per call.
     */
    private int retryCount;
    private ViewGroup container;
    /**
     * Bound to the looper of the thread that creates the controller, so the controller must be
     * constructed on a thread that has a looper.
     */
    private Handler handler = new Handler();

    public void loadBanner(final Activity activity, ViewGroup container) {
        // onReceiveAd reads this field, so a banner that loads late goes into the container from
        // the most recent call. A retry, by contrast, reuses the container it captured.
        this.container = container;
        if (bannerView != null) {
            AdViewHelper.attachView(container, bannerView);
        } else {
            this.bannerView = new Banner(activity, new BannerListener() {
                @Override
                public void onClick(View view) {
                    ErrorLogger.log("onClick");
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    ErrorLogger.log("onFailedToReceiveAd");
                    if (bannerView != null && bannerView.getParent() != null) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                    // Dropping the failed banner makes the next loadBanner build a fresh one
                    // instead of reattaching it.
                    bannerView = null;
                    // Retry loading a few times after a short delay
                    if (retryCount < 3) {
                        retryCount++;
                        // Example: the first failure sets retryCount to 1 and reloads after 2000
                        // ms. Once the third retry has failed, retryCount is 3 and no further
                        // attempt is made.
                        handler.postDelayed(() -> {
                            if (activity != null) {
                                loadBanner(activity, container);
                            }
                        }, 2000L);
                    }
                }

                @Override
                public void onImpression(View view) {
                    ErrorLogger.log("onImpression");
                }

                @Override
                public void onReceiveAd(View view) {
                    ErrorLogger.log("onReceiveAd");
                    // removeBanner may have dropped the banner while it was loading.
                    if (bannerView == null) return;
                    bannerView.showBanner();
                    AdViewHelper.attachView(BannerController.this.container, bannerView);
                }
            });
            // Attached to nothing yet; onReceiveAd shows it and attaches it.
            this.bannerView.hideBanner();
        }
    }

    void removeBanner() {
        // A pending retry would build a new banner after the removal.
        handler.removeCallbacksAndMessages(null);
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView = null;
        }
    }

}
