/*
 * Shows the current temperature, wind speed, pressure and precipitation units and the time and
 * date formats, as read from AppSettings, and lets the user change each one through a
 * single-choice MaterialDialog picker. onCreate caches the context, onCreateView inflates the
 * layout and binds the labels with ButterKnife, and onViewCreated fills the labels and then loads
 * the parallel entry and value arrays that the pickers need. Each picker keeps its choice in an
 * index field and, on Done, writes the matching value back to AppSettings and refreshes its label.
 * Temperature, time and date changes also refresh widgets, and a temperature change restarts the
 * ongoing notification when it is enabled. Only one picker is held at a time in `dialog`.
 */
package com.studio.weather.forecast.ui.menu.pager_version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.PrecipitationUnit;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.WindSpeedUnit;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.date.DateFormatOptions;
import com.studio.weather.forecast.notification.OngoingNotification;
import common.utils.DimenUtils;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DialogUnitSettingFragment extends DialogFragment {


    /**
     * The picker built most recently. Each click handler returns early while it is showing, so two
     * pickers never stack, and onDestroyView dismisses it.
     */
    private MaterialDialog dialog;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.tv_wind_speed_unit)
    TextView tvWindSpeedUnit;
    @BindView(R.id.tv_pressure_unit)
    TextView tvPressureUnit;
    @BindView(R.id.tv_precipitation_unit)
    TextView tvPrecipitationUnit;
    @BindView(R.id.tv_time_format)
    TextView tvTimeFormat;
    @BindView(R.id.tv_date_format)
    TextView tvDateFormat;
    /**
     * Set once in onCreate and used by every handler. onDone casts it to Activity, so the fragment
     * must be hosted by an activity context.
     */
    private Context context;
    private Unbinder unbinder;
    /**
     * Each entries array holds display labels and its values array holds the stored strings,
     * matched by position: picker row i stores values[i]. All of them stay null until
     * onViewCreated loads them.
     */
    private String[] timeFormatEntries;
    private String[] timeFormatValues;
    private String[] temperatureUnitEntries;
    private String[] temperatureUnitValues;
    private String[] windSpeedEntries;
    private String[] windSpeedValues;
    private String[] pressureEntries;
    private String[] pressureValues;
    private String[] precipitationEntries;
    private String[] precipitationValues;
    /**
     * These carry the selection from the single-choice callback to the Done callback. The wind,
     * pressure and precipitation indices are not reset before their search, so a stored unit that
     * matches no value preselects the last position used, or 0 on the first open.
     */
    private int timeFormatIndex = 0;
    private int temperatureUnitIndex = 0;
    private int windSpeedIndex = 0;
    private int pressureIndex = 0;
    private int precipitationIndex = 0;
    /**
     * Holds the stored date pattern, "SYSTEM_DATE_FORMAT" or empty. onDateFormatClicked reads it
     * to preselect a row, so it must be loaded by updateDisplayedValues first.
     */
    private String dateFormat = "";
    /**
     * Refreshes all six labels from AppSettings. The time label shows the stored value string
     * itself. The date label shows the system label for empty or the marker, otherwise today's
     * date formatted with the stored pattern.
     */
    private void updateDisplayedValues() {
        dateFormat = AppSettings.getDateFormat(context);
        tvTimeFormat.setText(AppSettings.getTimeFormat(context));
        boolean isSystemDateFormat = TextUtils.isEmpty(dateFormat) || "SYSTEM_DATE_FORMAT".equals(dateFormat);
        tvDateFormat.setText(isSystemDateFormat ?
                context.getString(R.string.lbl_system)
                : DimenUtils.formatDate(System.currentTimeMillis(), dateFormat));
        updateTemperatureUnitText();
        updateWindSpeedUnitText();
        updatePressureUnitText();
        updatePrecipitationUnitText();
    }

    /**
     * Reads the setting again for each comparison against the enum's toString. If the stored
     * string matches no constant, the label keeps its previous text.
     */
    private void updatePrecipitationUnitText() {
        if (AppSettings.getPrecipitationUnit(context).equals(PrecipitationUnit.mm.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_mm));


        } else if (AppSettings.getPrecipitationUnit(context).equals(PrecipitationUnit.in.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_in));
        }
    }

    /**
     * Works like the precipitation lookup, across four pressure constants. An unmatched value
     * leaves the label unchanged.
     */
    private void updatePressureUnitText() {
        if (AppSettings.getPressureUnit(context).equals(PressureUnit.mBar.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mBar));

        } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.hPa.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_hPa));

        } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.inHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_inHg));

        } else if (AppSettings.getPressureUnit(context).equals(PressureUnit.mmHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mmHg));

        }
    }

    /**
     * Has only two outcomes: anything that is not Fahrenheit is shown as Celsius.
     */
    private void updateTemperatureUnitText() {
        if (AppSettings.isFahrenheit(context)) {
            tvTemperatureUnit.setText(getString(R.string.temp_f));
        } else {
            tvTemperatureUnit.setText(getString(R.string.temp_c));
        }
    }

    /**
     * Checks five wind constants in order. A stored value matching none of them leaves the label
     * as it was.
     */
    private void updateWindSpeedUnitText() {
        if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Kmh.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_km_per_h));

        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Mph.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_mph));


        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Ms.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_met_per_s));
        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Fts.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_fts));
        } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Knot.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_knot));
        }
    }

    /**
     * Passes an empty arguments bundle, since the fragment reads all of its state from
     * AppSettings.
     */
    public static DialogUnitSettingFragment newInstance() {

        Bundle args = new Bundle();

        DialogUnitSettingFragment fragment = new DialogUnitSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so this context is available for the rest of its
        // life.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unit_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open picker goes with the view, since its Done writes to the bound labels.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Nulls the bound labels and removes the click listeners. After this, no label may be
        // touched.
        unbinder.unbind();
    }

    @OnClick(R.id.rl_temperature_unit)
    public void showDialogChangeTempUnit() {
        if (dialog != null && dialog.isShowing()) return;
        // Preselects row 1 for Fahrenheit and row 0 otherwise, so Celsius must come first in both
        // temperature arrays.
        temperatureUnitIndex = 0;
        if (AppSettings.isFahrenheit(context)) {
            temperatureUnitIndex = 1;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(temperatureUnitEntries);
        // alwaysCallSingleChoiceCallback makes this fire on every tap, and returning true lets the
        // row become checked. The index therefore already holds the latest choice when Done runs.
        builder.itemsCallbackSingleChoice(temperatureUnitIndex, (dialog, view, which, text) -> {
            this.temperatureUnitIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((dialog, which) -> {
            // If the chosen value equals the stored one, nothing is written and neither the
            // notification nor the widgets are refreshed.
            if (AppSettings.getTemperatureUnit(context).equals(temperatureUnitValues[temperatureUnitIndex])) {
                return;
            }
            AppSettings.setTemperatureUnit(context, temperatureUnitValues[temperatureUnitIndex]);

            updateTemperatureUnitText();
            // Restarts the ongoing notification so it shows temperatures in the new unit.
            if (AppSettings.isOngoingNotificationEnabled(context)) {

                OngoingNotification.startOngoing(context);
            }
            WidgetUpdater.updateWidgets(context);
        });
        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.rl_time_format)
    public void onTimeFormatClicked() {

        if (dialog != null && dialog.isShowing()) return;


        // Row 0 means 12-hour and row 1 means any other format, matching the order of
        // timeFormatValues.
        timeFormatIndex = 0;
        if (!AppSettings.is12HourFormat(context)) {
            timeFormatIndex = 1;
        }


        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(timeFormatEntries);
        builder.itemsCallbackSingleChoice(timeFormatIndex, (dialog, view, which, text) -> {
            timeFormatIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();

        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((dialog, which) -> {
            // No equality check is made here, so Done always writes and refreshes the widgets. The
            // label shows the value string, as updateDisplayedValues does.
            AppSettings.setTimeFormat(context, timeFormatValues[timeFormatIndex]);
            tvTimeFormat.setText(timeFormatValues[timeFormatIndex]);
            WidgetUpdater.updateWidgets(context);
        });
        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.rl_date_format)
    @SuppressLint("SimpleDateFormat")
    public void onDateFormatClicked() {
        if (dialog != null && dialog.isShowing()) return;
        int selectedIndex = 0;
        List<String> entries = new ArrayList<>();
        // The device date pattern may be absent or empty. In that case the locale's medium date
        // format is used for the preview row.
        String systemDateFormat = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        java.text.DateFormat sdf;
        if (TextUtils.isEmpty(systemDateFormat)) {
            sdf = DateFormat.getMediumDateFormat(context.getApplicationContext());

        } else {
            sdf = new SimpleDateFormat(systemDateFormat);
        }
        // Row 0 previews today's date in the device format, trimmed, followed by the localized
        // system label.
        entries.add(sdf.format(System.currentTimeMillis()).trim() + " (" + context.getString(R.string.lbl_system) + ")");
        for (int i = 0; i < DateFormatOptions.patterns.length; i++) {
            // Each later entry is today's date in one pattern, with the pattern itself in
            // parentheses. patterns[2] becomes list position 3.
            entries.add(DimenUtils.formatDate(System.currentTimeMillis(), DateFormatOptions.patterns[i]) + " (" + DateFormatOptions.patterns[i] + ")");
        }
        for (int i = 0; i < DateFormatOptions.patterns.length; i++) {
            // The offset of 1 skips the system entry. A stored format that is not in patterns,
            // including the system marker or empty, leaves position 0. The loop has no break, so
            // with duplicate patterns the last match wins.
            if (DateFormatOptions.patterns[i].equals(dateFormat)) selectedIndex = i + 1;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_choose_date_format);
        builder.items(entries);
        // The choice is not tracked through this callback. Done reads it with getSelectedIndex
        // instead.
        builder.itemsCallbackSingleChoice(selectedIndex, (dialog, view, which, text) -> false);
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((dialog, which) -> {
            // Entry 0 is the system format, the others follow patterns
            int selectedPosition = dialog.getSelectedIndex();
            if (selectedPosition == 0) {
                // Stores the marker rather than a pattern. Both the label code and
                // updateDisplayedValues map the marker to the system label.
                dateFormat = "SYSTEM_DATE_FORMAT";
            } else {
                // Subtracting 1 undoes the offset of the system row.
                dateFormat = DateFormatOptions.patterns[selectedPosition - 1];
            }
            AppSettings.setDateFormat(context, dateFormat);
            tvDateFormat.setText(TextUtils.isEmpty(dateFormat) || "SYSTEM_DATE_FORMAT".equals(dateFormat) ?
                    context.getString(R.string.lbl_system)
                    : DimenUtils.formatDate(System.currentTimeMillis(), dateFormat));
            WidgetUpdater.updateWidgets(context);
        });
        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.rl_wind_speed_unit)
    public void onWindSpeedUnitClicked() {
        if (dialog != null && dialog.isShowing()) return;
        // Finds the first value equal to the stored unit and stops there.
        String currentUnit = AppSettings.getWindSpeedUnit(context);

        for (int i = 0; i < windSpeedValues.length; i++) {
            if (windSpeedValues[i].equals(currentUnit)) {
                windSpeedIndex = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(windSpeedEntries);
        builder.itemsCallbackSingleChoice(windSpeedIndex, (dialog, view, which, text) -> {
            windSpeedIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        // Only the setting and the label change here. No widget or notification refresh follows,
        // unlike the temperature, time and date pickers.
        builder.onPositive((dialog, which) -> {
            AppSettings.setWindSpeedUnit(context, windSpeedValues[windSpeedIndex]);
            updateWindSpeedUnitText();
        });
        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.rl_pressure_unit)
    public void onPressureUnitClicked() {
        if (dialog != null && dialog.isShowing()) return;
        // Finds the first position whose value equals the stored pressure unit.
        String currentUnit = AppSettings.getPressureUnit(context);

        for (int i = 0; i < pressureValues.length; i++) {
            if (pressureValues[i].equals(currentUnit)) {
                pressureIndex = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.items(pressureEntries);
        builder.itemsCallbackSingleChoice(pressureIndex, (dialog, view, which, text) -> {
            pressureIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        // Writes the value at the tracked position and refreshes only the pressure label.
        builder.onPositive((dialog, which) -> {
            AppSettings.setPressureUnit(context, pressureValues[pressureIndex]);
            updatePressureUnitText();
        });
        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.rl_precipitation_unit)
    public void onPrecipitationUnitClicked() {
        if (dialog != null && dialog.isShowing()) return;
        // Finds the first position whose value equals the stored precipitation unit.
        String currentUnit = AppSettings.getPrecipitationUnit(context);

        for (int i = 0; i < precipitationValues.length; i++) {
            if (precipitationValues[i].equals(currentUnit)) {
                precipitationIndex = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(precipitationEntries);
        builder.itemsCallbackSingleChoice(precipitationIndex, (dialog, view, which, text) -> {
            precipitationIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        // Writes the value at the tracked position and refreshes only the precipitation label.
        builder.onPositive((dialog, which) -> {
            AppSettings.setPrecipitationUnit(context, precipitationValues[precipitationIndex]);
            updatePrecipitationUnitText();
        });
        dialog = builder.build();
        dialog.show();
    }


    /**
     * Leaves closing to the host activity's back handling, which requires the context to be an
     * Activity.
     */
    @OnClick(R.id.btn_done)
    public void onDone() {
        Activity activity = (Activity) context;
        activity.onBackPressed();
    }

    /**
     * Runs after onCreateView has bound the labels, so they can be filled here. The arrays are
     * loaded afterwards, and the pickers need them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateDisplayedValues();
        timeFormatEntries = context.getResources().getStringArray(R.array.time_format_entries_list_preference);
        timeFormatValues = context.getResources().getStringArray(R.array.time_format_entryvalues_list_preference);
        // The temperature labels come from UnitConverter while the values come from resources, so
        // the two must list the same units in the same order.
        temperatureUnitEntries = UnitConverter.getTemperatureUnitEntries(context);
        temperatureUnitValues = context.getResources().getStringArray(R.array.temperature_unit_entryvalues_list_preference);
        windSpeedEntries = context.getResources().getStringArray(R.array.wind_speed_entries_list_preference);
        windSpeedValues = context.getResources().getStringArray(R.array.wind_speed_entryvalues_list_preference);
        pressureEntries = context.getResources().getStringArray(R.array.pressure_entries_list_preference);
        pressureValues = context.getResources().getStringArray(R.array.pressure_entryvalues_list_preference);
        precipitationEntries = context.getResources().getStringArray(R.array.precipitation_entries_list_preference);
        precipitationValues = context.getResources().getStringArray(R.array.precipitation_entryvalues_list_preference);
    }
}
