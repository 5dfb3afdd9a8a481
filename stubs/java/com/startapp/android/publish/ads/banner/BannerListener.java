// Stand-in for com.startapp.android.publish.ads.banner.BannerListener of the StartApp SDK, which is
// not served here.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
