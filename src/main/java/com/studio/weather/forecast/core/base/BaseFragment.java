/*
 * Base fragment that forwards progress calls to its host when the host is a BaseActivity and does
 * nothing otherwise, so fragments can call them at any time.
 */
package com.studio.weather.forecast.core.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    /**
     * The hosting activity, or null when the fragment is detached or hosted by another activity.
     */
    public BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /**
     * Called when the fragment is to show another saved address. No-op by default.
     */
    public void updateAddress(long addressId) {
    }

    public void showProgress(String message) {
        // The null check makes progress calls while detached do nothing instead of throwing.
        if (getBaseActivity() != null) {
            getBaseActivity().showProgress(message);
        }
    }

    public void hideProgress() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgress();
        }
    }
}
