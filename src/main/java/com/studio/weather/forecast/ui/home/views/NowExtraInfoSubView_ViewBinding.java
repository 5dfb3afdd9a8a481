/*
 * Connects NowExtraInfoSubView to its inflated layout. The constructor finds seven required views
 * by id and assigns each to its matching field, failing with an error that names the field when a
 * view is missing or has the wrong type. unbind may run only once: it drops the target and sets
 * every bound field back to null.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class NowExtraInfoSubView_ViewBinding implements Unbinder {
  private NowExtraInfoSubView target;

  public NowExtraInfoSubView_ViewBinding(NowExtraInfoSubView target, View source) {
    this.target = target;

    // The quoted field text appears only in the error raised when the lookup fails.
    target.ivThumbnailDetails = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_details, "field 'ivThumbnailDetails'", ImageView.class);
    target.tvRainProbabilityDetails = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability_details, "field 'tvRainProbabilityDetails'", TextView.class);
    target.tvHumidityDetails = Utils.findRequiredViewAsType(source, R.id.tv_humidity_details, "field 'tvHumidityDetails'", TextView.class);
    target.tvCloudCoverDetails = Utils.findRequiredViewAsType(source, R.id.tv_cloud_cover_details, "field 'tvCloudCoverDetails'", TextView.class);
    target.tvOzoneDetails = Utils.findRequiredViewAsType(source, R.id.tv_ozone_details, "field 'tvOzoneDetails'", TextView.class);
    target.tvUvIndexDetails = Utils.findRequiredViewAsType(source, R.id.tv_uv_index_details, "field 'tvUvIndexDetails'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_details, "field 'tvPrecipitation'", TextView.class);
  }

  @Override
  public void unbind() {
    NowExtraInfoSubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are cleared, so a repeated call sees null and
    // throws IllegalStateException.
    this.target = null;

    target.ivThumbnailDetails = null;
    target.tvRainProbabilityDetails = null;
    target.tvHumidityDetails = null;
    target.tvCloudCoverDetails = null;
    target.tvOzoneDetails = null;
    target.tvUvIndexDetails = null;
    target.tvPrecipitation = null;
  }
}
