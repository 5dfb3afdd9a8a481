/*
 * Looks up the address by the id in the arguments, fills the layer row, then loads the radar page
 * in a WebView. The page URL carries the address coordinates, the current layer's metric query
 * and, when remote config enables it, an app id. When the page finishes, the map is centered on
 * the address and the current overlay applied; later picks only reapply the overlay in the page
 * already loaded. layerType is the state shared by the URL, the finish callback, the highlighting
 * and the selection.
 */
package com.studio.weather.forecast.ui.radar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.helpers.RadarLayers;
import com.studio.weather.forecast.models.RadarLayer;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerType;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;

import java.util.Arrays;

/**
 * Full-screen radar map of one address, with a row of the overlays RadarLayers builds. The page
 * opens on the wind overlay in the units of the settings; picking a layer switches the overlay.
 */
public class RadarFragment extends BaseFragment {

    @BindView(R.id.web_view_radar)
    WebView webRadar;
    @BindView(R.id.tv_radar_address)
    TextView tvRadarAddress;
    @BindView(R.id.ll_radar_layers)
    LinearLayout llRadarLayers;
    @BindView(R.id.progress_radar)
    ProgressBar progressRadar;

    private Unbinder unbinder;
    private Address address;
    /**
     * Starts as WIND's name; a row shows as selected only when its layer's getType() equals this
     * string.
     */
    private String layerType = RadarLayerType.WIND.toString();

    /**
     * The id is the only argument, read back in onViewCreated under the same key.
     */
    public static RadarFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        RadarFragment fragment = new RadarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radar, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing address leaves the label unset and the URL and map without coordinates.
        address = AddressRepository.getInstance().getAddressDataSource().getAddressById(requireArguments().getLong("ADDRESS_ID"));
        if (address != null) {
            tvRadarAddress.setText(address.getAddressName());
        }
        // Each row stores its RadarLayer as the view tag, and updateLayerViews casts that tag
        // back, so every child of llRadarLayers must carry one.
        for (RadarLayer layer : RadarLayers.buildLayers(getContext(), Arrays.asList(RadarLayers.layerKeys))) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_radar_layer, llRadarLayers, false);
            ((TextView) item.findViewById(R.id.tv_layer_name)).setText(layer.getName());
            item.setTag(layer);
            item.setOnClickListener(v -> selectLayer(layer.getType()));
            llRadarLayers.addView(item);
        }
        // The highlighting runs before the page loads, so the starting layer already shows as
        // selected while the map loads.
        updateLayerViews();
        setupWebView();
    }

    private String getRadarUrl() {
        // The URL is the domain, then "?", then lat and lng when an address exists, then the
        // metric query; for example, lat 10.5 and lng 20.25 give "?lat=10.5&lng=20.25" before the
        // metric part.
        StringBuilder url = new StringBuilder(RemoteConfigManager.getInstance().getRadarDomain()).append("?");
        if (address != null) {
            url.append("lat=").append(address.getLatitude()).append("&lng=").append(address.getLongitude());
        }
        url.append(RadarLayers.buildMetricQuery(getContext(), layerType));
        if (RemoteConfigManager.getInstance().isRadarAppIdEnabled()) {
            url.append("&application_id=").append(RemoteConfigManager.getInstance().getRadarAppId());
        }
        return url.toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The map page runs its own scripts, and the overlay and centering calls run in the page
        // after it loads.
        webRadar.getSettings().setJavaScriptEnabled(true);
        webRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page can finish after onDestroyView has nulled the bindings; returning here
                // keeps the callback off the released views.
                if (progressRadar == null) return;
                progressRadar.setVisibility(View.GONE);
                if (address != null) {
                    RadarLayers.setMapView(webRadar, address.getLatitude(), address.getLongitude());
                }
                // layerType is read when the page finishes, so a layer picked while the page was
                // still loading is the one applied.
                RadarLayers.applyOverlay(getContext(), webRadar, layerType);
            }
        });
        webRadar.loadUrl(getRadarUrl());
    }

    private void selectLayer(String type) {
        // layerType is stored before the overlay call, so a page still loading applies this layer
        // when it finishes.
        layerType = type;
        updateLayerViews();
        RadarLayers.applyOverlay(getContext(), webRadar, type);
    }

    private void updateLayerViews() {
        for (int i = 0; i < llRadarLayers.getChildCount(); i++) {
            View item = llRadarLayers.getChildAt(i);
            RadarLayer layer = (RadarLayer) item.getTag();
            // Matched by type string, so exactly the row with the current type is marked selected
            // and shows its selected icon.
            boolean selected = layer.getType().equals(layerType);
            item.setSelected(selected);
            ((ImageView) item.findViewById(R.id.iv_layer_icon)).setImageResource(layer.getIcon(selected));
        }
    }

    @OnClick(R.id.tv_radar_back)
    void onBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed before unbind, while webRadar still refers to the view.
        webRadar.destroy();
        unbinder.unbind();
    }
}
