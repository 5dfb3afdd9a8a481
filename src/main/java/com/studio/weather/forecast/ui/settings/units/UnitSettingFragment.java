/*
 * Shows the current date format, time format and weather units as labels, and lets the user change
 * each one through a single-choice dialog whose result is written to AppSettings. onCreate keeps
 * the context and onCreateView binds the labels. onViewCreated then fills the labels and loads the
 * entry and value arrays that the click handlers index into, so the handlers rely on that order.
 * Most pickers keep the chosen row in their own index field and turn it into the stored value
 * through a parallel values array in the Done handler. Only one dialog is open at a time, and it
 * is dismissed along with the view.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.PrecipitationUnit;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.WindSpeedUnit;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.date.DateFormatOptions;
import com.studio.weather.forecast.notification.OngoingNotification;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UnitSettingFragment extends BaseFragment {
    /**
     * ButterKnife fills these in onCreateView and clears them in onDestroyView, so they are usable
     * only while the view exists.
     */
    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    @BindView(R.id.tv_date_format)
    TextView tvDateFormat;
    @BindView(R.id.tv_time_format)
    TextView tvTimeFormat;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.tv_wind_speed_unit)
    TextView tvWindSpeedUnit;
    @BindView(R.id.tv_pressure_unit)
    TextView tvPressureUnit;
    @BindView(R.id.tv_precipitation_unit)
    TextView tvPrecipitationUnit;

    private Unbinder unbinder;

    /**
     * Taken in onCreate, before any view exists, and used for every settings read and dialog.
     */
    private Context context;
    /**
     * Shared by every picker; a new one opens only when this one is not showing.
     */
    private MaterialDialog dialog;
    /**
     * Labels and stored values for the time-format picker in matching order; the chosen row
     * indexes both arrays.
     */
    private String[] timeFormatEntries;
    private String[] timeFormatValues;
    /**
     * Row chosen in the time-format dialog, reset each time that dialog opens.
     */
    private int timeFormatIndex = 0;

    /**
     * Entries come from UnitConverter while values come from resources; the two must line up row
     * for row.
     */
    private String[] temperatureUnitEntries;
    private String[] temperatureUnitValues;
    private int temperatureUnitIndex = 0;

    /**
     * These index fields survive between dialogs, so a stored value missing from its values array
     * preselects the row used last.
     */
    private String[] windSpeedEntries;
    private String[] windSpeedValues;
    private int windSpeedIndex = 0;

    private String[] pressureEntries;
    private String[] pressureValues;
    private int pressureIndex = 0;

    private String[] precipitationEntries;
    private String[] precipitationValues;
    private int precipitationIndex = 0;

    /**
     * Last date format read or chosen; the date dialog uses it to preselect a row.
     */
    private String dateFormat = "";

    /**
     * Reads every setting and fills all six labels; it needs the bound views, so it runs from
     * onViewCreated.
     */
    private void refreshAllLabels() {
        dateFormat = AppSettings.getDateFormat(context);
        tvTimeFormat.setText(AppSettings.getTimeFormat(context));
        // An empty value or the system marker shows the system label; any other value shows
        // today's date in that pattern as a sample.
        tvDateFormat.setText(TextUtils.isEmpty(dateFormat) || "SYSTEM_DATE_FORMAT".equals(dateFormat)
                ? context.getString(R.string.lbl_system)
                : common.utils.DimenUtils.formatDate(System.currentTimeMillis(), dateFormat));

        refreshTemperatureUnit();
        refreshWindSpeedUnit();
        refreshPressureUnit();
        refreshPrecipitationUnit();
    }

    /**
     * A stored value matching neither unit leaves the label as it was.
     */
    private void refreshPrecipitationUnit() {
        if (AppSettings.getPrecipitationUnit(context).equals(PrecipitationUnit.mm.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_mm));
        } else if (AppSettings.getPrecipitationUnit(context).equals(PrecipitationUnit.in.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_in));
        }
    }

    /**
     * Stored strings are compared with the enum names; a value matching none of the four leaves
     * the label unchanged.
     */
    private void refreshPressureUnit() {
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
     * Any setting other than Fahrenheit is shown as Celsius.
     */
    private void refreshTemperatureUnit() {
        if (AppSettings.isFahrenheit(context)) {
            tvTemperatureUnit.setText(getString(R.string.temp_f));
        } else {
            tvTemperatureUnit.setText(getString(R.string.temp_c));
        }
    }

    /**
     * Checks the five wind units in turn; an unmatched value leaves the label unchanged.
     */
    private void refreshWindSpeedUnit() {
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
     * Returns a fragment with an empty argument bundle; no arguments are read back.
     */
    public static UnitSettingFragment newInstance() {
        Bundle args = new Bundle();
        UnitSettingFragment fragment = new UnitSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_units, container, false);
        // The unbinder created here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored here so that onViewCreated and every click handler can use it.
        context = getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open picker goes with the view, since its Done writes to the bound labels.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Clears the bound views; after this point no label may be touched.
        unbinder.unbind();
    }

    /**
     * Registering a listener makes the container clickable, so taps on its empty area are consumed
     * here instead of reaching views behind it.
     */
    @OnClick(R.id.fragment_container)
    public void onFragmentContainerClicked() {
    }

    @OnClick(R.id.tv_date_format)
    @SuppressLint("SimpleDateFormat")
    public void onDateFormatClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        List<String> options = new ArrayList<>();
        // The device's date setting is used when set; when it is empty the medium system format is
        // used instead.
        String systemFormat = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        java.text.DateFormat df = TextUtils.isEmpty(systemFormat) ? DateFormat.getMediumDateFormat(context.getApplicationContext())
                : new SimpleDateFormat(systemFormat);
        // Row 0 text is today's date in the system format followed by the system label in
        // parentheses.
        options.add((df.format(System.currentTimeMillis())).trim() + " (" + context.getString(R.string.lbl_system) + ")");
        // Each pattern row shows today's date in that pattern followed by the pattern itself, so
        // rows 1 onward follow the pattern array order.
        for (int i = 0; i < DateFormatOptions.patterns.length; i++) {
            options.add(common.utils.DimenUtils.formatDate(System.currentTimeMillis(), DateFormatOptions.patterns[i])
                    + " (" + DateFormatOptions.patterns[i] + ")");
        }
        // Index 0 is the system format, the predefined patterns follow it
        int selectedIndex = 0;
        // A stored pattern at position i preselects row i+1; the system marker or an unknown value
        // leaves row 0.
        for (int i = 0; i < DateFormatOptions.patterns.length; i++) {
            if (DateFormatOptions.patterns[i].equals(dateFormat)) {
                selectedIndex = i + 1;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_choose_date_format);
        builder.items(options);
        // The chosen row is read in the Done handler through getSelectedIndex, not from this
        // callback.
        builder.itemsCallbackSingleChoice(selectedIndex, (dialog, view, which, text) -> false);
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive(((dialog, which) -> {
            int index = dialog.getSelectedIndex();
            // Row 0 maps to the system marker and row n to pattern n-1, e.g. row 3 stores
            // patterns[2].
            if (index == 0) {
                dateFormat = "SYSTEM_DATE_FORMAT";
            } else {
                dateFormat = DateFormatOptions.patterns[index - 1];
            }
            AppSettings.setDateFormat(context, dateFormat);
            tvDateFormat.setText(TextUtils.isEmpty(dateFormat) || "SYSTEM_DATE_FORMAT".equals(dateFormat)
                    ? context.getString(R.string.lbl_system)
                    : common.utils.DimenUtils.formatDate(System.currentTimeMillis(), dateFormat));
            // Widgets are redrawn so they use the new format.
            com.studio.weather.forecast.appwidgets.base.WidgetUpdater.updateWidgets(context);
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    @OnClick(R.id.tv_time_format)
    public void onTimeFormatClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Row 0 is preselected for the 12-hour clock and row 1 otherwise, so the time-format
        // arrays must list those values in that order.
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
        builder.onPositive(((dialog, which) -> {
            // The label shows the stored value itself rather than the entry text; widgets are then
            // redrawn with the new format.
            AppSettings.setTimeFormat(context, timeFormatValues[timeFormatIndex]);
            tvTimeFormat.setText(timeFormatValues[timeFormatIndex]);
            com.studio.weather.forecast.appwidgets.base.WidgetUpdater.updateWidgets(context);
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    @OnClick(R.id.tv_temperature_unit)
    public void showDialogChangeTempUnit() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Row 1 stands for Fahrenheit and row 0 for Celsius, matching the order the values array
        // must have.
        temperatureUnitIndex = 0;
        if (AppSettings.isFahrenheit(context)) {
            temperatureUnitIndex = 1;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(temperatureUnitEntries);
        builder.itemsCallbackSingleChoice(temperatureUnitIndex, (dialog, view, which, text) -> {
            temperatureUnitIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive(((dialog, which) -> {
            String currentUnit = AppSettings.getTemperatureUnit(context);
            String newUnit = temperatureUnitValues[temperatureUnitIndex];
            // Choosing the unit already stored closes the dialog without saving or redrawing
            // anything.
            if (currentUnit.equals(newUnit)) {
                return;
            }
            AppSettings.setTemperatureUnit(context, newUnit);

            refreshTemperatureUnit();

            // The ongoing notification is redrawn only when it is enabled, so a unit change does
            // not start a disabled one.
            if (AppSettings.isOngoingNotificationEnabled(context)) {
                OngoingNotification.startOngoing(context);
            }

            // Widgets are redrawn so their temperatures use the new unit.
            com.studio.weather.forecast.appwidgets.base.WidgetUpdater.updateWidgets(context);
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    @OnClick(R.id.tv_wind_speed_unit)
    public void onWindSpeedUnitClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        String currentValue = AppSettings.getWindSpeedUnit(context);
        // Preselects the row whose value equals the stored wind unit.
        for (int i = 0; i < windSpeedValues.length; i++) {
            if (windSpeedValues[i].equals(currentValue)) {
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
        builder.onPositive(((dialog, which) -> {
            // Saves the chosen value and redraws only this label.
            AppSettings.setWindSpeedUnit(context, windSpeedValues[windSpeedIndex]);

            refreshWindSpeedUnit();
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    @OnClick(R.id.tv_pressure_unit)
    public void onPressureUnitClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        String currentValue = AppSettings.getPressureUnit(context);
        // Preselects the row whose value equals the stored pressure unit.
        for (int i = 0; i < pressureValues.length; i++) {
            if (pressureValues[i].equals(currentValue)) {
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
        builder.onPositive(((dialog, which) -> {
            // Saves the chosen value and redraws only this label.
            AppSettings.setPressureUnit(context, pressureValues[pressureIndex]);

            refreshPressureUnit();
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    @OnClick(R.id.tv_precipitation_unit)
    public void onPrecipitationUnitClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        String currentValue = AppSettings.getPrecipitationUnit(context);
        // Preselects the row whose value equals the stored precipitation unit.
        for (int i = 0; i < precipitationValues.length; i++) {
            if (precipitationValues[i].equals(currentValue)) {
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
        builder.onPositive(((dialog, which) -> {
            // Saves the chosen value and redraws only this label.
            AppSettings.setPrecipitationUnit(context, precipitationValues[precipitationIndex]);

            refreshPrecipitationUnit();
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Labels are filled as soon as the bound views exist, before any picker can be opened.
        refreshAllLabels();
        // Each picker indexes its values array with the row chosen from its entries array, so each
        // pair must have the same length and order.
        timeFormatEntries = context.getResources().getStringArray(R.array.time_format_entries_list_preference);
        timeFormatValues = context.getResources().getStringArray(R.array.time_format_entryvalues_list_preference);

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
