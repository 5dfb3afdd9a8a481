/*
 * Builds and launches intents that open store pages (this app, a separate package, the developer's
 * listing), start an email report or share a store link. Every launch goes through start, which
 * adds the new-task flag when the context is not an activity. Store pages try the store app first
 * and fall back to the web.
 */
package com.studio.weather.forecast.utils.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ptstudio.weather.forecast.R;

/**
 * Store, share and feedback intents.
 */
public class AppActionUtils {

    private static final String PRO_PACKAGE = "com.example.weather.forecast.pro";

    public static void openProVersion(Context context) {
        openStore(context, "details?id=" + PRO_PACKAGE);
    }

    public static void rateApp(Context context) {
        openStore(context, "details?id=" + context.getPackageName());
    }

    public static void openMoreApps(Context context) {
        // The developer name is URI-encoded so spaces and symbols survive in the search query.
        openStore(context, "search?q=pub:" + Uri.encode(context.getString(R.string.developer_name)));
    }

    public static void reportProblems(Context context) {
        // SENDTO with a mailto URI limits the chooser to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - " + context.getString(R.string.report_problem_subject));
        start(context, Intent.createChooser(intent, context.getString(R.string.report_problem_subject)));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        start(context, Intent.createChooser(intent, context.getString(R.string.share_app_title)));
    }

    /**
     * The Play Store app, or its web page when no store app is installed.
     */
    private static void openStore(Context context, String query) {
        try {
            // startActivity throws ActivityNotFoundException synchronously when nothing handles
            // market:, which triggers the web fallback; if the web intent fails too, that
            // exception reaches the caller.
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query)));
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as an application or service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
