/*
 * Serves a fixed list of page fragments to a pager, with titles taken by position from a string
 * array.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ptstudio.weather.forecast.R;

import java.util.List;

/**
 * The home page's graph pages, titled from R.array.graph_titles in the same order.
 */
public class GraphsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> pages;
    private String[] titles;

    public GraphsPagerAdapter(FragmentManager fm, List<Fragment> pages, Context context) {
        super(fm);
        this.pages = pages;
        // The array must have at least as many entries as there are pages, since getPageTitle
        // indexes it directly.
        this.titles = context.getResources().getStringArray(R.array.graph_titles);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    /**
     * Pages of another address get other ids, so the pages kept in the fragment manager are not
     * reused for it.
     */
    @Override
    public long getItemId(int position) {
        // With 6 pages, address 3 yields ids 18 to 23 and address 4 yields ids 24 to 29. Each page
        // must carry ADDRESS_ID in its arguments.
        return pages.get(position).getArguments().getLong("ADDRESS_ID") * pages.size() + position;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
