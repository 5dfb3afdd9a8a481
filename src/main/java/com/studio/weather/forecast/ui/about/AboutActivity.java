/*
 * Shows the about layout with an up arrow that finishes the activity, and fills the version label
 * with a label string followed by the installed package's version name.
 */
package com.studio.weather.forecast.ui.about;

import android.os.Bundle;
import android.widget.TextView;


import com.blankj.utilcode.util.AppUtils;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseActivity;

import java.util.Objects;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.pref_about);
        setSupportActionBar(findViewById(R.id.toolbar));
        // If the layout has no R.id.toolbar, no action bar is set and requireNonNull throws here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_version)).setText(String.format("%s %s", getString(R.string.lbl_version), AppUtils.getAppVersionName()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes the activity instead of opening a parent, so it returns to whichever screen
        // opened it.
        finish();
        return true;
    }
}
