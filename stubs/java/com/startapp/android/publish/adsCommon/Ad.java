// Stand-in for com.startapp.android.publish.adsCommon.Ad of the StartApp SDK, which is not served
// here: the ad handed to the display listener.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
