/*
 * Lists one short weekday label per DataDay, formatted in the given timezone, beneath the
 * temperature bars. The owning fragment drops today from the list before passing it in. Later it
 * calls setWidth with the chart width, so each label gets an equal share of that width.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseViewHolder;
import common.utils.DimenUtils;
import com.studio.weathersdk.models.weather.DataDay;

import java.util.List;

public class WeatherDailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<DataDay> days;
    private int itemWidth = 0;
    private String timezone;
    private boolean lightText;

    public WeatherDailyAdapter(Context context, List<DataDay> days, String timezone, boolean lightText) {
        this.context = context;
        this.days = days;
        this.timezone = timezone;
        this.lightText = lightText;
    }

    /**
     * Integer division of the container width by the number of days; an empty list makes it divide
     * by zero.
     */
    public void setWidth(int width) {
        itemWidth = width/getItemCount();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DataDay dataDay = days.get(position);
            // A null day leaves the recycled holder showing whatever it showed before.
            if (dataDay != null) {
                long unixSeconds = dataDay.getTime();
                // The stored time is in seconds and the formatter takes milliseconds, so 86,400 s
                // becomes 86,400,000 ms.
                long unixMili = unixSeconds * 1000L;
                // EEE is the short day-of-week pattern, and the location's timezone is passed so
                // the day follows that clock rather than the device's.
                tvDay.setText(DimenUtils.formatDate(unixMili, timezone, "EEE"));
                if (lightText) {
                    tvDay.setTextColor(Color.WHITE);
                }
                if (itemWidth != 0) {
                    ViewGroup.LayoutParams paramsDay = tvDay.getLayoutParams();
                    paramsDay.width = itemWidth;
                }

            }
        }
    }
}
