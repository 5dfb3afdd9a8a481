// Stand-in for com.startapp.android.publish.ads.banner.Mrec (medium rectangle banner) of the
// StartApp SDK, which is not served here. Like the Banner stand-in it gets no fill.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;

public class Mrec extends Banner {

    public Mrec(Activity activity, BannerListener listener) {
        super(activity, listener);
    }
}
