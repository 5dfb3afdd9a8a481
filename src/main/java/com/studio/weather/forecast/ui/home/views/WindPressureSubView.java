/*
 * Renders current wind speed, wind direction and air pressure in the third-party WindView widget,
 * using the units chosen in app settings. setDataForViews reads the current conditions from the
 * address, converts them from mph and hPa into the chosen units, and then starts the widget's
 * animation. The address is kept so that wind-speed or pressure settings events can redraw with
 * the new units. The widget runs on resume and stops on pause, and the event bus registration made
 * in the constructor is removed in onDestroyView.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;

import butterknife.BindView;

import com.github.ahmadnemati.wind.WindView;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.WindSpeedUnit;
import com.studio.weather.forecast.mvp.base.subview.BaseSubView;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.ErrorLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WindPressureSubView extends BaseSubView {

  private Address address;
  private WeatherEntity weatherEntity;
  private Context context;
  /**
   * Holds the last displayed speed in the chosen unit, so each call recomputes it from the raw mph
   * value.
   */
  private int windSpeed = 1;
  
  @BindView(R.id.wind_view)
  WindView windView;

  public WindPressureSubView(Context context) {
    super(context);
    // getContext() is read after the super constructor, not the constructor argument.
    this.context = getContext();
    EventBus.getDefault().register(this);
  }

  @Override
  public int getLayout() {
    return R.layout.subview_weather_wind_pressure;
  }

  @Override
  public void onDestroyView() {
    // Unregistration runs after the base teardown, so an event arriving in between would still
    // call setDataForViews.
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewResumed() {
    // Restarts the widget animation each time the host resumes, and pairs with the stop in
    // onViewPaused.
    windView.start();
  }

  @Override
  public void onViewPaused() {
    super.onViewPaused();
    windView.stop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventSettings(SettingsChangedEvent event) {
    if (event != null) {
      if (event.type == SettingsChangeType.WIND_SPEED_UNIT_CHANGED
          || event.type == SettingsChangeType.PRESSURE_FORMAT_CHANGED) {
        // Redraws from the stored address, which stays null until setDataForViews has accepted
        // one.
        setDataForViews(address);
      }
    }
  }

  public void setDataForViews(Address address) {
    // This check runs before the address is stored, so a null address or entity keeps the previous
    // data for later settings refreshes.
    if (address == null || address.getWeatherEntity() == null) { return; }
    try {
      this.address = address;
      weatherEntity = address.getWeatherEntity();
      if (weatherEntity.getCurrently() == null) {
        // The address is already stored here, so a later settings event retries with it even
        // though nothing was drawn.
        return;
      }
      // The mph value is rounded, but the other units below are truncated by the cast: 15.9 becomes
      // 15.
      windSpeed = (int) Math.round(weatherEntity.getCurrently().getWindSpeed());
      // mph is the default. Each branch below replaces both the label and the number, and an
      // unrecognised setting keeps mph.
      String windSpeedUnit = " " + context.getString(R.string.unit_mph);
      if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Kmh.toString())) {
        windSpeedUnit = " " + context.getString(R.string.unit_km_per_h);
        windSpeed = (int) UnitConverter.mphToKmh(weatherEntity.getCurrently().getWindSpeed());
      } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Ms.toString())) {
        windSpeedUnit = " " + context.getString(R.string.unit_met_per_s);
        windSpeed = (int) UnitConverter.mphToMs(weatherEntity.getCurrently().getWindSpeed());
      } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Fts.toString())) {
        windSpeedUnit = " " + context.getString(R.string.unit_fts);
        windSpeed = (int) UnitConverter.mphToFts(weatherEntity.getCurrently().getWindSpeed());
      } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Knot.toString())) {
        windSpeedUnit = " " + context.getString(R.string.unit_knot);
        windSpeed = (int) UnitConverter.mphToKnot(weatherEntity.getCurrently().getWindSpeed());
      }

      windView.setWindText(context.getString(R.string.lbl_wind));
      windView.setBarometerText(context.getString(R.string.lbl_pressure));
      windView.setWindDirectionText(String.format(" - %s",
              WeatherIconUtils.getWindDirection(weatherEntity.getCurrently().getWindBearing(), getContext())));
      // mbar and hPa share one number, so 1013.4 hPa shows as 1013 for either.
      if (AppSettings.getPressureUnit(context).equals(PressureUnit.mBar.toString())
              || AppSettings.getPressureUnit(context).equals(PressureUnit.hPa.toString())) {
        windView.setPressure((Math.round(weatherEntity.getCurrently().getPressure())));
      } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.mmHg.toString())) {
        windView.setPressure((Math.round(UnitConverter.hPaToMmHg(weatherEntity.getCurrently().getPressure()))));
      } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.inHg.toString())) {
        windView.setPressure((Math.round(UnitConverter.hPaToInHg(weatherEntity.getCurrently().getPressure()))));
      }
      // The unit label is the raw setting string, set even when no branch above matched and the
      // pressure value was left unchanged.
      windView.setPressureUnit(String.format(" %s", AppSettings.getPressureUnit(context)));

      windView.setWindSpeed((windSpeed));
      windView.setWindSpeedUnit(windSpeedUnit);
      // The trend is fixed to UP and does not depend on the data.
      windView.setTrendType(com.github.ahmadnemati.wind.enums.TrendType.UP);

      windView.start();
    } catch (Exception ex) {
      // Any failure while filling the widget is logged and swallowed, so the view can be left
      // partly updated.
      ErrorLogger.logException(ex);
    }
  }
}
