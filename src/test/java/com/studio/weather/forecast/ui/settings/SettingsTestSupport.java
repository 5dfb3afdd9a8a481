/*
 * Static helpers the settings tests share to act on the screen like a user. Every action that can
 * post work to the main thread is followed by an idle of the main looper, so dialogs and label
 * updates exist before a test asserts on them. latestDialog and pick rely on this to find the
 * dialog just opened, and pick clicks a row and then the positive button. Events only records
 * types after a test registers it on the default EventBus.
 */
package com.studio.weather.forecast.ui.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the settings screen as a user does: opens it, taps rows and answers the dialogs.
 */
public class SettingsTestSupport {

    /** Collects the settings events posted on the default EventBus. */
    public static class Events {
        /**
         * Types are appended in the order the events arrive.
         */
        public final List<SettingsChangeType> types = new ArrayList<>();

        @Subscribe
        public void onSettingsChanged(SettingsChangedEvent event) {
            types.add(event.type);
        }
    }

    public static SettingsActivity openSettings() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    public static void tap(SettingsActivity activity, int id) {
        // findViewById returns null when the id is not on the shown page, and the click then
        // throws a NullPointerException.
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        // Runs only tasks already due, and delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once the main thread has drawn it. */
    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the item at position in the shown list dialog, then Done. */
    public static void pick(int position) {
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        // findViewByPosition returns null for a row that has not been laid out, so only visible
        // positions can be picked.
        View item = dialog.getRecyclerView().getLayoutManager().findViewByPosition(position);
        item.performClick();
        // Idling between the row click and Done lets the selection register before the positive
        // button reads it.
        idle();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}
