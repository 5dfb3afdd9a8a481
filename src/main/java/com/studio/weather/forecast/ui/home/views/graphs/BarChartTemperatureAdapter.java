/*
 * Renders one column per TemperatureDay in a horizontal list: the day's max and min as text, and
 * an image whose height shows the max within the overall range. The fragment that owns the adapter
 * passes in the container width through setWidth once layout is known, and each later bind sizes
 * its column to an equal share of it. lightText is fixed at construction and turns both labels
 * white.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseViewHolder;
import com.studio.weather.forecast.models.TemperatureDay;

import common.utils.DimenUtils;
import common.utils.ErrorLogger;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class BarChartTemperatureAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<TemperatureDay> items;
    private boolean lightText;
    private int itemWidth = 0;

    public BarChartTemperatureAdapter(Context context, List<TemperatureDay> items, boolean lightText) {
        this.context = context;
        this.items = items;
        this.lightText = lightText;
    }

    /**
     * Splits the full width evenly by integer division. For example, 1080 px over 7 days gives 154
     * px per column, with 2 px left over. It then asks for all rows to be rebound so existing
     * columns take the new width. An empty list makes the division by zero throw.
     */
    public void setWidth(int width) {
        this.itemWidth = width/getItemCount();
        notifyDataSetChanged();
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_graph_temperature, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void applyBarHeight(View barView, TemperatureDay day) {
        // The height expression is assigned to an int without a cast, so its operands are ints and
        // H / range is truncated before the multiply. With H = 330 px and range 20, the step is 16
        // px, and a max 5 below the highest gives 16 * 15 = 240 px. A zero range, or layout params
        // that are not LinearLayout params, throws; the exception is logged and the bar keeps its
        // layout height.
        try {
            // Example: with range 20, highest 30 and day max 25, the height is H / 20 * 15, where
            // H is DimenUtils.dpToPx(context, 110). The day holding the highest max gets the full H / range *
            // range.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barView.getLayoutParams();

            // Scale the bar from the day's max temperature within the overall temperature range
            params.height = DimenUtils.dpToPx(context, 110) / (day.tempRange) * (day.tempRange - (day.highestTemp - day.maxTemp));
            barView.setLayoutParams(params);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.lnl_item_bar_chart)
        LinearLayout lnlItemBarChart;
        @BindView(R.id.tv_temp_max)
        AutofitTextView tvTempMax;
        @BindView(R.id.tv_temp_min)
        AutofitTextView tvTempMin;
        @BindView(R.id.iv_chart_item_daily)
        ImageView ivChart;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void bind(int position) {
            super.bind(position);
            TemperatureDay item = items.get(position);
            tvTempMin.setText(String.valueOf(item.minTemp));
            tvTempMax.setText(String.valueOf(item.maxTemp));

            if (lightText) {
                tvTempMax.setTextColor(Color.WHITE);
                tvTempMin.setTextColor(Color.WHITE);
            }
            // A width of 0 means setWidth has not run yet, so the column keeps its width from the
            // layout.
            applyBarHeight(ivChart, item);
            if (itemWidth != 0) {
                ViewGroup.LayoutParams itemParams = lnlItemBarChart.getLayoutParams();
                itemParams.width = itemWidth;
            }
        }

    }
}
