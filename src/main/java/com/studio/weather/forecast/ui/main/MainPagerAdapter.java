/*
 * Supplies the main screen's three tabs (now, hourly, daily), each fragment built for one address
 * id and kept in a SparseArray keyed by position 0 to 2. getItem rebuilds all three when a slot is
 * empty, setLocationId pushes a new address into each, and refreshFragment re-pushes the current
 * id into the hourly or daily tab.
 */
package com.studio.weather.forecast.ui.main;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.ui.daily.DailyFragment;
import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

  private Context context;
  private long addressId;
  private SparseArray<String> titles;
  /**
   * Keys 0, 1 and 2 hold HomeFragment, HourlyFragment and DailyFragment; refreshFragment casts by
   * these keys, so they must match initFragments.
   */
  private SparseArray<BaseFragment> fragments;

  MainPagerAdapter(FragmentManager fm, Context context, long addressId) {
    super(fm);
    this.titles = new SparseArray<>();
    this.fragments = new SparseArray<>();
    this.context = context;
    this.addressId = addressId;

    initFragments();
    initTitles();
  }

  private void initTitles() {
    titles.clear();
    titles.put(0, context.getString(R.string.lbl_tab_now));
    titles.put(1, context.getString(R.string.lbl_tab_hourly));
    titles.put(2, context.getString(R.string.lbl_tab_daily));
  }

  private void initFragments() {
    fragments.put(0, HomeFragment.newInstance(addressId));
    fragments.put(1, HourlyFragment.newInstanceForAddress(addressId));
    fragments.put(2, DailyFragment.newInstance(addressId));
  }

  public void setLocationId(long id) {
    this.addressId = id;
    // An empty slot 0 means all three are rebuilt with the new id before each gets
    // updateAddress(id).
    if (fragments.get(0) == null) {
      initFragments();
    }
    for (int i = 0; i < fragments.size(); i++) {
      fragments.get(i).updateAddress(id);
    }
  }

  @Override
  public Fragment getItem(int position) {
    // Any empty slot rebuilds all three fragments, replacing whatever sits at keys 0 to 2.
    if (fragments.get(position) == null) {
      initFragments();
    }
    return fragments.get(position);
  }

  public void refreshFragment(int position) {
    // Only tabs 1 and 2 refresh, and only once their fragment reports data; tab 0 and an empty
    // array are ignored.
    if (fragments.size() > 0) {
      if (position == 1) {
        if (((HourlyFragment) fragments.get(1)).hasData()) {
          fragments.get(1).updateAddress(addressId);
        }
      } else if (position == 2) {
        if (((DailyFragment) fragments.get(2)).hasData()) {
          fragments.get(2).updateAddress(addressId);
        }
      }
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getCount() {
    return 3;
  }
}
