/*
 * Backs the notification settings screen. It switches the daily and ongoing notifications on and
 * off, and it lets the user pick the morning and afternoon times, the information type, the set of
 * locations and the default location. It also pushes the current values to the view. loadAddresses
 * has to run first: it fills the address list and names that the two location dialogs index into,
 * and it fills the cached times the picker opens on. Apart from the location set, a saved change
 * also starts, stops or restarts the matching notification so it picks up the new value. The list
 * dialogs share one dialog field, so only one of them is open at a time, while the time picker
 * keeps its own field.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.app.TimePickerDialog;
import android.content.Context;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.TimeOfDay;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.utils.AmPmLabels;
import com.studio.weather.forecast.notification.DailyNotification;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weathersdk.models.Address;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsPresenter extends BasePresenter<NotificationSettingsView> {

    /**
     * Display names held index for index with addresses; the current-location entry gets a
     * localized label instead of its stored name.
     */
    private List<String> addressNames = new ArrayList<>();
    /**
     * Null until loadAddresses runs, so both location dialogs depend on it having been called
     * first.
     */
    private List<Address> addresses;
    /**
     * The list dialog built most recently; each list dialog checks it before opening so repeated
     * taps cannot stack dialogs.
     */
    private MaterialDialog dialog;
    /**
     * Row picked in the info-type dialog, updated on every tap and read by its Done handler.
     */
    private int infoIndex = 0;
    /**
     * Cached by refreshMorningTime and refreshAfternoonTime; the time picker opens on these
     * values.
     */
    private TimeOfDay morningTime;
    private TimeOfDay afternoonTime;

    private TimePickerDialog timePickerDialog;
    /**
     * Row picked in the default-location dialog; it is kept across calls, so if the stored id is
     * not found the row used last is preselected.
     */
    private int locationIndex = 0;

    NotificationSettingsPresenter(Context context) {
        super(context);
    }

    /**
     * Persists the switch, then schedules or cancels the daily refresh to match it.
     */
    public void setDailyNotificationEnabled(boolean enabled) {
        AppSettings.setDailyNotificationEnabled(context, enabled);
        if (enabled) {
            DailyNotification.startRefresh(context);
        } else {
            DailyNotification.stopRefresh(context);
        }
    }

    /**
     * Persists the switch, then shows or cancels the ongoing notification to match it.
     */
    public void setOngoingNotificationEnabled(boolean enabled) {
        AppSettings.setOngoingNotificationEnabled(context, enabled);
        if (enabled) {
            OngoingNotification.startOngoing(context);
        } else {
            OngoingNotification.cancelOngoing(context);
        }
    }

    /**
     * Opens the picker on the cached time, in 24-hour mode unless the 12-hour setting is on.
     * Morning accepts hours 0 to 11 and afternoon 12 to 23; for example, choosing 14:30 as the
     * morning time leaves the setting unchanged and shows the range message instead.
     */
    public void showTimePicker(boolean isMorning) {
        // A second tap while the picker is up does nothing.
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            return;
        }

        // Set by the refresh methods that loadAddresses calls, so it is null before that.
        final TimeOfDay timeOfDay = isMorning ? morningTime : afternoonTime;

        timePickerDialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            if (isMorning) {
                if (hourOfDay < 12) {
                    AppSettings.setMorningTime(context, hourOfDay, minute);
                    refreshMorningTime();
                } else {
                    String errorMessage = context.getString(R.string.msg_alert_setting_morning_time);
                    // The message shows a 24-hour range; rewrite it for the 12-hour clock
                    if (AppSettings.is12HourFormat(context)) {
                        errorMessage = errorMessage.replaceAll("00\\:00", "00:00 AM").replaceAll("11\\:59", "11:59 AM");
                    }
                    if (getView() != null) {
                        getView().showMessage(errorMessage);
                    }
                    return;
                }
            } else {
                if (hourOfDay >= 12) {
                    AppSettings.setAfternoonTime(context, hourOfDay, minute);
                    refreshAfternoonTime();
                } else {
                    String errorMessage = context.getString(R.string.msg_alert_setting_afternoon_time);
                    // Same rewrite for the afternoon range, matching how refreshAfternoonTime
                    // shows 12:00 as 00:00 PM.
                    if (AppSettings.is12HourFormat(context)) {
                        errorMessage = errorMessage.replaceAll("12\\:00", "00:00 PM").replaceAll("23\\:59", "11:59 PM");
                    }
                    if (getView() != null) {
                        getView().showMessage(errorMessage);
                    }
                    return;
                }
            }

            // Reached only for an accepted time, because both rejected branches return first; the
            // daily refresh restarts so it uses the new time.
            DailyNotification.startRefresh(context);
        }, timeOfDay.hour, timeOfDay.minute, !AppSettings.is12HourFormat(context));
        // The title tells the user which of the two times is being edited.
        timePickerDialog.setTitle(isMorning ? context.getString(R.string.lbl_morning) : context.getString(R.string.lbl_afternoon));
        timePickerDialog.show();
    }

    public void loadAddresses() {
        // The result may be null or empty. In that case addresses and addressNames are empty and
        // the list dialogs show no entries.
        addresses = common.data.repository.AddressRepository.getInstance().getAddressDataSource().getAllAddresses();
        if (addresses == null) addresses = new ArrayList<>();
        // Names are rebuilt from scratch so repeated loads do not append duplicates.
        addressNames.clear();
        if (addresses != null && !addresses.isEmpty()) {
            for (Address address : addresses) {
                addressNames.add(address.isCurrentAddress() ? context.getString(R.string.lbl_current_location) : address.getAddressName());
            }
        }
        // Refreshing every label here also fills morningTime and afternoonTime, which
        // showTimePicker needs.
        refreshInfoLabel();
        refreshMorningTime();
        refreshAfternoonTime();
    }

    /**
     * Reads the stored afternoon time and shows it. In 12-hour mode 12 is subtracted, so 15:05
     * shows as 03:05 with the PM label and 12:00 as 00:00 PM.
     */
    private void refreshAfternoonTime() {
        afternoonTime = AppSettings.getAfternoonTime(context);
        StringBuilder time = new StringBuilder();
        // Afternoon hours are stored as 12..23
        time.append(common.utils.DimenUtils.formatTwoDigits(AppSettings.is12HourFormat(context) ? afternoonTime.hour - 12 : afternoonTime.hour));
        time.append(":");
        time.append(common.utils.DimenUtils.formatTwoDigits(afternoonTime.minute));
        if (AppSettings.is12HourFormat(context)) {
            time.append(" ").append(AmPmLabels.getLabel(false));
        }
        if (getView() != null) {
            getView().setAfternoonTime(time.toString().trim());
        }
    }

    /**
     * Morning hours 0 to 11 are shown as stored, so 07:30 keeps its digits and in 12-hour mode
     * gains the AM label.
     */
    private void refreshMorningTime() {
        morningTime = AppSettings.getMorningTime(context);
        StringBuilder time = new StringBuilder();
        time.append(common.utils.DimenUtils.formatTwoDigits(morningTime.hour));
        time.append(":");
        time.append(common.utils.DimenUtils.formatTwoDigits(morningTime.minute));
        if (AppSettings.is12HourFormat(context)) {
            time.append(" ").append(AmPmLabels.getLabel(true));
        }
        if (getView() != null) {
            getView().setMorningTime(time.toString().trim());
        }
    }

    /**
     * Any stored type other than temperature is shown as conditions.
     */
    private void refreshInfoLabel() {
        if (getView() != null) {
            if (AppSettings.getNotificationInfoType(context).equals("temperature")) {
                getView().setInformationType(context.getString(R.string.lbl_temperature));
            } else {
                getView().setInformationType(context.getString(R.string.lbl_conditions));
            }
        }
    }

    /**
     * Opens a multi-choice list of all addresses with the saved ones checked, and on Done stores
     * the checked ids as one comma-separated string.
     */
    public void showLocationsMultiChoice() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        List<Long> locationIds = AppSettings.getSelectedAddressIds(context);
        Integer[] indices;
        // With nothing saved yet, the first row is checked by default.
        if (locationIds.isEmpty()) {
            indices = new Integer[] {0};
        } else {
            List<Integer> checkedPositions = new ArrayList<>();
            // Saved ids that no longer match any address simply produce no checked row.
            for (int i = 0; i < addresses.size(); i++) {
                if (locationIds.contains(addresses.get(i).getId())) {
                    checkedPositions.add(i);
                }
            }
            indices = new Integer[checkedPositions.size()];
            checkedPositions.toArray(indices);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        // Returning true lets every check and uncheck go through.
        builder.itemsCallbackMultiChoice(indices, (dialog, which, text) -> true);
        builder.alwaysCallMultiChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive(((dialog, which) -> {
            Integer[] selectedIndices = dialog.getSelectedIndices();
            StringBuilder ids = new StringBuilder();
            // Ids are joined with commas, e.g. checked rows holding ids 5 and 9 give "5,9"; with
            // no rows checked an empty string is saved.
            if (selectedIndices != null && selectedIndices.length > 0) {
                for (Integer index : selectedIndices) {
                    if (!ids.toString().isEmpty()) {
                        ids.append(",");
                    }
                    // A row with no matching address is skipped rather than aborting the whole
                    // save.
                    try {
                        ids.append(String.valueOf(addresses.get(index.intValue()).getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppSettings.setSelectedAddressIds(context, ids.toString().trim());
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    public void showInfoChoice() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        String mode = AppSettings.getNotificationInfoType(context);
        // Only "conditions" maps to row 1; any other stored value preselects row 0.
        infoIndex = 0;
        if (mode.equals("conditions")) {
            infoIndex = 1;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(R.array.information_notification_entries_list_preference);
        builder.itemsCallbackSingleChoice(infoIndex, (dialog, view, which, text) -> {
            infoIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive(((dialog, which) -> {
            String newValue = context.getResources().getStringArray(R.array.information_notification_entryvalues_list_preference)[infoIndex];
            // Picking the value already stored closes the dialog without writing or restarting
            // anything.
            if (newValue.equals(mode)) {
                return;
            }
            // Row 0 is saved as temperature and any other row as conditions.
            if (infoIndex == 0) {
                AppSettings.setNotificationInfoType(context, "temperature");
            } else {
                AppSettings.setNotificationInfoType(context, "conditions");
            }
            refreshInfoLabel();
            // Restarts the ongoing notification so it shows the new type.
            OngoingNotification.startOngoing(context);
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }

    public void showDefaultLocationChoice() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        long defaultId = AppSettings.getNotificationAddressId(context);
        // Preselects the row whose id equals the stored default.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == defaultId) {
                locationIndex = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        builder.itemsCallbackSingleChoice(locationIndex, (dialog, view, which, text) -> {
            locationIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive(((dialog, which) -> {
            // An out-of-range row, such as on an empty list, is caught here so Done just closes
            // the dialog.
            try {
                Address address = addresses.get(locationIndex);
                long id = address.getId();
                // Only a changed id is saved, and only then is the ongoing notification restarted.
                if (id != defaultId) {
                    AppSettings.setNotificationAddressId(context, id);
                    OngoingNotification.startOngoing(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        this.dialog = builder.build();
        this.dialog.show();
    }
}
