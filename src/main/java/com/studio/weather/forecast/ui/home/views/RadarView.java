/*
 * Shows a wind radar map inside a WebView sub view. onViewCreated pushes the WebView past its
 * container edges by insets from remote config, then sets up the WebView and loads a URL built
 * from the remote radar domain, the stored coordinates and the wind metric query. When a page
 * finishes loading, the progress bar hides and, if a location is stored, the map is re-centred and
 * the wind metric reapplied 2.5 s later on a shared handler. onDestroyView clears that handler
 * before destroying the WebView. A tap on the overlay text asks the parent HomeView to open the
 * radar detail screen.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.helpers.RadarLayers;
import com.studio.weather.forecast.models.ScreenInsets;
import com.studio.weather.forecast.mvp.base.subview.BaseSubView;
import com.studio.weather.forecast.ui.home.HomeView;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerType;
import common.utils.DimenUtils;

public class RadarView extends BaseSubView {

    @BindView(R.id.web_view)
    WebView webRadar;
    @BindView(R.id.tv_overlay_web_view)
    TextView tvOverlayWebView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private Context context;
    private final Handler handler = new Handler();
    /**
     * -1 in either coordinate means "no location yet". Page-finish logic skips the delayed
     * re-centre unless both values have changed from -1.
     */
    private double latitude = -1;
    private double longitude = -1;

    public RadarView(Context context) {
        super(context);
    }

    @OnClick(R.id.tv_overlay_web_view)
    void showRadarScreen() {
        // Taps are ignored while no parent view is attached. The cast assumes the parent is a
        // HomeView.
        if (getParentMvpView() != null) {
            ((HomeView) getParentMvpView()).openRadarDetail();
        }
    }

    private String getWindyRadarUrl() {
        String windyMapUrl = RemoteConfigManager.getInstance().getRadarDomain();
        // The application_id parameter is left off only when the domain is exactly this string and
        // the app-id flag is off. Any other domain, or the flag on, appends it.
        if ((TextUtils.equals(windyMapUrl, "http://radar.forecast.example/en/radar-mobile") && !RemoteConfigManager.getInstance().isRadarAppIdEnabled())) {
            // The coordinates are read at call time, so a load made before setLocation carries
            // lat=-1.0&lng=-1.0.
            windyMapUrl += "?lat=" + latitude + "&lng=" + longitude
                    + RadarLayers.buildMetricQuery(getContext(), RadarLayerType.WIND.toString());
        } else {
            windyMapUrl += "?lat=" + latitude + "&lng=" + longitude
                    + RadarLayers.buildMetricQuery(getContext(), RadarLayerType.WIND.toString())
                    + "&application_id=" + RemoteConfigManager.getInstance().getRadarAppId();
        }
        return windyMapUrl;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webRadar.getSettings().setJavaScriptEnabled(true);
        webRadar.setBackgroundColor(Color.TRANSPARENT);
        webRadar.loadUrl(getWindyRadarUrl());
        webRadar.getSettings().setBuiltInZoomControls(true);
        webRadar.getSettings().setSupportZoom(true);
        webRadar.getSettings().setAllowContentAccess(true);
        webRadar.setWebChromeClient(new WebChromeClient());
        webRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(GONE);
                }
                // Both coordinates must differ from -1. Using & instead of && here still evaluates
                // both sides, with the same result.
                final boolean hasLocation = latitude != -1 & longitude != -1;
                if (hasLocation) {
                    // The delay goes through the shared handler so that onDestroyView can cancel
                    // it. It runs 2500 ms after each finished page load.
                    handler.postDelayed(() -> {
                        RadarLayers.setMapView(webRadar, latitude, longitude);
                        RadarLayers.applyMetric(getContext(), webRadar, RadarLayerType.WIND.toString());
                    }, 2500);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        context = getContext();
        // Shift the web view outward by the configured insets
        ScreenInsets radarConfig = RemoteConfigManager.getInstance().getRadarConfig();
        RelativeLayout.LayoutParams radarLayoutParams = (RelativeLayout.LayoutParams) webRadar.getLayoutParams();
        // Each margin is the negative pixel size of the configured dp inset. A top inset of 8 lets
        // the page extend 8 dp above the container's top edge, and likewise for the other sides.
        radarLayoutParams.topMargin = -DimenUtils.dpToPx(context, radarConfig.top);
        radarLayoutParams.bottomMargin = -DimenUtils.dpToPx(context, radarConfig.bottom);
        radarLayoutParams.leftMargin = -DimenUtils.dpToPx(context, radarConfig.left);
        radarLayoutParams.rightMargin = -DimenUtils.dpToPx(context, radarConfig.right);
        webRadar.setLayoutParams(radarLayoutParams);

        // Called after the margins are set, so the page is first laid out at the enlarged size.
        setupWebView();
    }

    /**
     * Stores the coordinates for later delayed re-centres and also moves the currently loaded map
     * right away.
     */
    public void setLocation(double lat, double lon) {
        latitude = lat;
        longitude = lon;
        RadarLayers.setMapView(webRadar, lat, lon);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_radar;
    }

    @Override
    public void onDestroyView() {
        // Stops any load and frees the WebView before the base teardown runs; the null check
        // covers a view that was never bound.
        // A pending re-centre must not reach the freed WebView.
        handler.removeCallbacksAndMessages(null);
        if (webRadar != null) {
            webRadar.stopLoading();
            webRadar.destroy();
        }
        super.onDestroyView();
    }
}
