/*
 * Drives the main screen: picks which saved address the view shows, runs current-location
 * detection and raises the app's dialogs. The constructor starts everything at once, and
 * detachView is the matching teardown. Detection starts from requestLocationPermission or
 * refreshLocation, passes the GPS and low-accuracy checks, then reaches LocationDetector, whose
 * onAddressSelected and onLocationError callbacks hide the progress shown earlier.
 * currentAddressId and addresses are written by onIntent, the bus handler, the network receiver
 * and the location callbacks.
 */
package com.studio.weather.forecast.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.data.network.HttpFetcher;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weather.forecast.utils.app.AppActionUtils;
import com.studio.weather.forecast.notification.DailyNotification;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;
import common.utils.ErrorLogger;
import common.utils.OverlayPermissionUtils;
import common.utils.Preferences;
import common.data.repository.AddressRepository;
import shared.weather.sdk.database.AddressDataSource;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;
import shared.weather.sdk.location.LocationDetectListener;
import shared.weather.sdk.location.LocationDetector;
import shared.weather.sdk.utils.LocationUtils;

import io.reactivex.Observable;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the main screen. It keeps the shown address id and a cached address list, reacts
 * to location results and to WeatherEvents on the bus, and owns a connectivity receiver that
 * detachView unregisters along with the bus subscription.
 */
public class MainPresenter extends BasePresenter<MainView>
        implements LocationDetectListener {
  /**
   * Id of the address on screen; set from the intent, the first saved address or a selected or
   * current-location address, and read back when weather data changes.
   */
  private long currentAddressId;
  /**
   * Reloaded on connectivity, onIntent, list-change events and location errors; null until the
   * first load, which getAddresses hides.
   */
  private List<Address> addresses;
  private final AddressDataSource addressRepository;
  private LocationDetector locationDetector;
  private boolean lowAccuracyAlertEnabled = false;
  /**
   * Held so showLocationSettingsAlert can tell whether its last dialog is still showing.
   */
  private MaterialDialog alertDialog;

  /**
   * Order matters: the data source must exist before registerNetworkAndLocation reads addresses,
   * and locationDetector before any refreshLocation call it may trigger.
   */
  MainPresenter(Context context) {
    super(context);
    addressRepository = AddressRepository.getInstance().getAddressDataSource();
    locationDetector = new LocationDetector(context, this);
    registerNetworkAndLocation();
    updateNotificationService();
    fetchCountryCode();
    EventBus.getDefault().register(this);
  }

  /**
   * Does nothing in pro builds, when the pro package is installed, or once a pro dialog button has
   * cleared the show flag.
   */
  private void showProDialogIfDue() {
    if (AppConfig.IS_PRO_VERSION) return;
    if (!DimenUtils.isPackageInstalled(context, "com.example.weather.forecast.pro")) {
      if (AppSettings.isShowGetProDialog(context)) {
        // Each call counts a launch first: a stored 4 becomes 5 and shows the dialog, a stored 5
        // becomes 6 and shows nothing.
        int dueCount = AppSettings.getLaunchCount(context) + 1;
        AppSettings.setLaunchCount(context, dueCount);
        // Offer the pro version every fifth time
        if (dueCount > 0 && dueCount % 5 == 0) {
          showGetProDialog();
        }
      }
    }
  }

  /**
   * Auto-detection starts only when online, auto-detect is on, no address is saved and a view is
   * attached. The receiver is registered whether or not the device is online; any exception is
   * printed and construction goes on.
   */
  @SuppressLint("CheckResult")
  private void registerNetworkAndLocation() {
    try {
      if (DimenUtils.isNetworkConnected(context)) {
        addresses = addressRepository.getAllAddresses();
        if (AppSettings.isAutoDetectLocation(context) && UnitConverter.isEmpty(addresses) && getView() != null) {
          refreshLocation(true);
        }
      }
      LocationUtils.init(context);
      context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Repeats the startup check on every connectivity broadcast, passing false so progress shows
   * only because the list is empty; it reads the presenter's context, not the broadcast's.
   */
  private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      ErrorLogger.log("isNetworkConnect: " + DimenUtils.isNetworkConnected(MainPresenter.this.context));
      if (DimenUtils.isNetworkConnected(MainPresenter.this.context)) {
        addresses = addressRepository.getAllAddresses();
        if (AppSettings.isAutoDetectLocation(MainPresenter.this.context) && UnitConverter.isEmpty(addresses) && getView() != null) {
          refreshLocation(false);
        }
      }
    }
  };

  /**
   * Started only when the setting is on and its service is not already running, cancelled
   * otherwise.
   */
  private void updateNotificationService() {
    if (AppSettings.isOngoingNotificationEnabled(context)) {
      if (!DimenUtils.isServiceRunning(context, OngoingNotificationService.class)) {
        OngoingNotification.startOngoing(context);
      }
    } else {
      OngoingNotification.cancelOngoing(context);
    }
  }

  /**
   * The fetch runs on an io thread and only a non-empty result is stored under country_code_by_ip.
   */
  @SuppressLint("CheckResult")
  private void fetchCountryCode() {
    Observable.create(emitter -> {
          try {
            String countryCode = new HttpFetcher().fetch(LocationUtils.getCountryCodeUrl(context));
            if (countryCode != null && !countryCode.isEmpty()) {
              Preferences.putString(context, "country_code_by_ip", countryCode);
              ErrorLogger.log("CountryCodeByIP: " + countryCode);
            }
            emitter.onNext(countryCode.toLowerCase());
          } catch (Exception e) {
            emitter.onNext("");
          }
          emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(o -> {
          // The country code is only stored in the preferences
        });
  }

  /**
   * Later leaves the flag set, so the offer returns on the next fifth launch; No thanks and Buy
   * now both clear it.
   */
  private void showGetProDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
        .content(R.string.lbl_get_pro_version_title)
        .negativeText(R.string.action_later)
        .neutralText(R.string.action_no_thanks)
        .onNeutral((dialog, which) -> AppSettings.setShowGetProDialog(context, false))
        .positiveText(R.string.action_ok_buy_now)
        .onPositive((dialog, which) -> {
          AppSettings.setShowGetProDialog(context, false);
          AppActionUtils.openProVersion(context);
        });
    try {
      builder.build().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both buttons store the inverse of the checkbox, so ticking never ask again stops later prompts
   * and leaving it clear keeps them.
   */
  private void showGpsRequiredDialog() {
    if (!AppSettings.isAskTurnOnGps(context)) {
      return;
    }
    View dialogGpsView = LayoutInflater.from(context).inflate(R.layout.layout_require_turn_on_gps, null);
    AppCompatCheckBox alwaysAskCb = dialogGpsView.findViewById(R.id.cb_never_ask_again_require_gps);

    MaterialDialog.Builder builder =
        new MaterialDialog.Builder(context)
            .customView(dialogGpsView, false)
            .canceledOnTouchOutside(true)
            .cancelable(false)
            .negativeText(context.getString(R.string.action_cancel))
            .positiveText(context.getString(R.string.action_turn_on))
            .onNegative((dialog, which) -> AppSettings.setAskTurnOnGps(context, !alwaysAskCb.isChecked()))
            .onPositive((dialog, which) -> {
              OverlayPermissionUtils.openLocationSettings(context);
              AppSettings.setAskTurnOnGps(context, !alwaysAskCb.isChecked());
            });

    try {
      builder.build().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * If the setting cannot be read, locationMode stays 0 (LOCATION_MODE_OFF) and the result is
   * false.
   */
  public boolean isLocationModeOn() {
    int locationMode = 0;
    try {
      locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    } catch (Settings.SettingNotFoundException e) {
      ErrorLogger.logException(e);
    }
    return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
  }

  /**
   * Casts context to Activity, so the presenter needs an Activity. With permission: GPS on but not
   * high accuracy raises the low-accuracy alert, high accuracy starts a refresh, GPS off asks to
   * turn it on. Without permission, progress shows when no detection runs or no address is saved,
   * and detect is still called.
   */
  @SuppressLint("CheckResult")
  public void requestLocationPermission() {
    if (context == null) return;
    new com.tbruyelle.rxpermissions2.RxPermissions((Activity) context)
        .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .subscribe(granted -> {
          if (granted) {
            if (DimenUtils.isGpsEnabled(context)) {
              if (!isLocationModeOn()) {
                showLocationSettingsAlert(true);
              } else {
                // Clears the detecting flag so refreshLocation does not return early.
                if (locationDetector != null) locationDetector.setDetecting(false);
                refreshLocation(true);
              }
            } else showGpsRequiredDialog();
          } else {
            if (locationDetector != null) {
              if (getView() != null) {
                if (!locationDetector.isDetecting() || UnitConverter.isEmpty(addresses)) {
                  getView().showProgress(context.getString(R.string.msg_detect_current_location));
                }
              }
              locationDetector.detect(context);
            }
          }
        }, e -> {
          ErrorLogger.log(e.getMessage());
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(WeatherEvent event) {
    if (event.type == WeatherEventType.ADDRESS_LIST_CHANGED) {
      // The cache becomes a separate list from the one the data source returned.
      addresses = new ArrayList<>(addressRepository.getAllAddresses());
      if (isViewAttached()) {
        if (!UnitConverter.isEmpty(addresses)) {
          // After any list change the first saved address becomes the shown one.
          currentAddressId = addresses.get(0).getId();
          getView().showForecast(currentAddressId);
        }
        getView().updateDetectIcon();
      }
    } else if (AppConfig.TRACK_SELECTED_ADDRESS && event.type == WeatherEventType.ADDRESS_SELECTED) {
      long addressId = event.addressId;
      currentAddressId = addressId;
      if (isViewAttached()) {
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(addressId);
        getView().showAddress(address);
      }
    } else if (event.type == WeatherEventType.WEATHER_DATA_CHANGED) {
      if (isViewAttached()) {
        // The background follows the current conditions icon of the shown address and
        // WeatherIconUtils.isDayTime for its weather; nothing changes if the address or its
        // current data is missing.
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(currentAddressId);
        if (address != null) {
          WeatherEntity weatherEntity = address.getWeatherEntity();
          if (weatherEntity != null && weatherEntity.getCurrently() != null) {
            getView().setBackgroundRes(WeatherIconUtils.getBackground(weatherEntity.getCurrently().getIcon()
                , WeatherIconUtils.isDayTime(weatherEntity)));
          }
        }
      }
    } else if (event.type == WeatherEventType.CURRENT_LOCATION_DATA_CHANGED) {
      if (isViewAttached()) {
        Address address = AddressRepository.getInstance().getAddressDataSource().getCurrentAddress();
        // Refreshes the view only when the current-location address is the one on screen.
        if (address != null && address.getId() == currentAddressId) {
          getView().showAddress(address);
        }
      }
    }
  }

  public void setLowAccuracyAlertEnabled(boolean enabled) {
    this.lowAccuracyAlertEnabled = enabled;
  }

  public long getCurrentAddressId() {
    return this.currentAddressId;
  }

  /**
   * Returns the cached list itself, not a copy, or a new empty list before the first load.
   */
  public List<Address> getAddresses() {
    if (addresses != null) {
      return addresses;
    }
    return new ArrayList<>();
  }

  @Override
  public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
    context.unregisterReceiver(networkReceiver);
  }

  public void onIntent(Intent intent) {
    // 0 means no address was requested. The view then shows the first saved address, which
    // becomes currentAddressId.
    long addressId = 0;
    if (intent != null && intent.getExtras() != null && intent.hasExtra("ADDRESS_ID")) {
      addressId = intent.getLongExtra("ADDRESS_ID", 0);
    }
    currentAddressId = addressId;

    addressRepository.refresh();
    addresses = addressRepository.getAllAddresses();
    if (!UnitConverter.isEmpty(addresses) && getView() != null) {
      // Example: no extra and a first saved address with id 7 make both ids 7 and show forecast 7;
      // with no saved address or no view nothing is shown and the requested id stays.
      if (addressId == 0) currentAddressId = addressId = addresses.get(0).getId();
      getView().showForecast(addressId);
    }
    if (AppSettings.isDailyNotificationEnabled(context)) {
      DailyNotification.startRefresh(context);
    }
  }

  private void showLocationSettingsAlert(boolean refresh) {
    // Returns while an alert is already up, so repeated calls never stack dialogs. The alert also
    // needs setLowAccuracyAlertEnabled(true) before it appears at all.
    if (alertDialog != null && alertDialog.isShowing()) {
      return;
    }
    if (!lowAccuracyAlertEnabled) {
      // No alert: detection goes ahead in the current mode, as on cancel.
      if (locationDetector != null) locationDetector.detect(context);
      return;
    }

    // Settings opens the system location settings for a result; Cancel clears the detecting flag,
    // detects in the current mode and shows progress when refresh is true or no address is saved.
    // Not cancelable, so only a button closes it.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
        .content(R.string.msg_alert_gps_low_accuracy_mode)
        .positiveText(R.string.action_settings)
        .onPositive((dialog, which) -> {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          // Request code for the location settings screen
          ((Activity) context).startActivityForResult(intent, 116);
        })
        .negativeText(R.string.action_cancel).onNegative((dialog, which) -> {
          if (locationDetector != null) {
            locationDetector.setDetecting(false);
            locationDetector.detect(context);
            if (getView() != null) {
              if (refresh || UnitConverter.isEmpty(addresses)) {
                getView().showProgress(context.getString(R.string.msg_detect_current_location));
              }
            }
          }
        }).cancelable(false);
    try {
      // Stored before show so the guard above sees it while it is up.
      alertDialog = builder.build();
      alertDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * An ALERT extra shows that alert, whose OK button runs the pro check afterwards; any other
   * intent runs it at once, counting one launch.
   */
  public void handleIntent(Intent intent) {
    if (intent.hasExtra("ALERT")) {
      showAlert(context, intent.getParcelableExtra("ALERT"));
    } else {
      showProDialogIfDue();
    }
  }

  /**
   * Order: show the tracked current-location address, give up offline, return if a detection is
   * running, show progress when fabClicked or nothing is saved, then raise the low-accuracy alert
   * (GPS on, not high accuracy) or detect.
   */
  public void refreshLocation(boolean fabClicked) {
    if (AppConfig.TRACK_SELECTED_ADDRESS) {
      Address currentAddress = addressRepository.getCurrentAddress();
      if (currentAddress != null) {
        currentAddressId = currentAddress.getId();
        if (isViewAttached()) {
          getView().showAddress(currentAddress);
        }
      }
    }

    if (!DimenUtils.isNetworkConnected(context)) {
      // Null hides progress and shows location-not-found when no address is saved, with no toast.
      onLocationError(null);
      return;
    }

    if (locationDetector != null) {
      if (locationDetector.isDetecting()) {
        return;
      }
    }
    if (getView() != null) {
      if (fabClicked || UnitConverter.isEmpty(addresses)) {
        getView().showProgress(context.getString(R.string.msg_detect_current_location));
      }
    }

    if (DimenUtils.isGpsEnabled(context) && !isLocationModeOn()) {
      showLocationSettingsAlert(fabClicked);
    } else {
      locationDetector.detect(context);
    }
  }

  public Address getAddressById(long addressId) {
    return addressRepository != null ? addressRepository.getAddressById(addressId) : null;
  }

  /**
   * The address prefix appears only when an address owns the alert's weather entity; description
   * and URI follow, with web URLs made tappable.
   */
  private void showAlert(Context context, Alert alert) {
    if (alert == null || context == null) {
      return;
    }
    Address address = AddressRepository.getInstance().getAddressDataSource().getAddressByWeatherEntityId(alert.getWeatherEntityId());
    String alertContent = "";
    if (address != null) {
      alertContent = context.getString(R.string.pref_severe_alerts)
          + " " + context.getString(R.string.lbl_for)
          + " " + address.getAddressName() + ":\n";
    }
    SpannableString alertMessageContent = new SpannableString(alertContent
        + alert.getDescription() + "\n"
        + alert.getUri());
    Linkify.addLinks(alertMessageContent, Linkify.WEB_URLS);
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
        .title(alert.getTitle())
        .content(alertMessageContent)
        .cancelable(false)
        .canceledOnTouchOutside(false)
        .positiveText(R.string.action_ok)
        .onPositive((dialog, which) -> showProDialogIfDue());
    builder.build().show();
  }

  /**
   * Called by LocationDetector after a successful detection: saves the current address's country
   * and hides progress.
   */
  @Override
  public void onAddressSelected(long addressId) {
    Address currentAddress = addressRepository != null ? addressRepository.getCurrentAddress() : null;
    if (currentAddress != null) {
      LocationUtils.saveCountry(context, currentAddress.getCountry());
    }
    if (getView() != null) {
      getView().hideProgress();
    }
  }

  /**
   * A toast appears only for an exception with a message, so the offline path with null stays
   * silent; the list is then reloaded and, if still empty, the view shows location-not-found.
   */
  @Override
  public void onLocationError(Exception e) {
    if (getView() != null) getView().hideProgress();
    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
      DimenUtils.showToast(context, context.getString(R.string.msg_alert_location_not_found));
    }
    if (addressRepository != null) {
      addresses = addressRepository.getAllAddresses();
      if (UnitConverter.isEmpty(addresses) && getView() != null) {
        getView().showLocationNotFound();
      }
    }
  }


}
