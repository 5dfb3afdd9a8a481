/*
 * Base activity that places a shared bottom banner once the content view exists and routes the
 * back key through a hook that subclasses can override. It shows and hides one reusable progress
 * dialog for the views its presenters drive, and offers interstitials and keyboard hiding.
 */
package com.studio.weather.forecast.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.ads.AdHolder;
import com.studio.weather.forecast.ads.BannerController;

public class BaseActivity extends AppCompatActivity implements BaseView {

    private ProgressDialog progressDialog;

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content view is set by now, so the banner can go into the subclass's container.
        ViewGroup container = getBannerContainer();
        if (AppConfig.SHOW_ADS && container != null) {
            // One banner controller is created lazily and shared by every activity through
            // AdHolder.
            if (AdHolder.banner == null) {
                AdHolder.banner = new BannerController();
            }
            AdHolder.banner.loadBanner(this, container);
        }
    }

    /**
     * Where the bottom banner goes; null for no banner.
     */
    protected ViewGroup getBannerContainer() {
        return null;
    }

    /**
     * Back-key hook; true when the key was handled.
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!onBackKeyPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Shows an interstitial; true when one will be displayed.
     */
    public boolean showInterstitial(AdDisplayListener listener) {
        // With ads off, the short-circuit returns false without creating an ad object.
        return AppConfig.SHOW_ADS && new StartAppAd(this).showAd(listener);
    }

    @Override
    public void showProgress(String message) {
        // A finishing activity gets no dialog, since showing a window on it can fail.
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so only hideProgress closes it; back cannot skip work in progress.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        // With nothing focused, the decor view still supplies a window token for the keyboard
        // call.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps an open dialog from outliving its activity's window.
        hideProgress();
        super.onDestroy();
    }
}
