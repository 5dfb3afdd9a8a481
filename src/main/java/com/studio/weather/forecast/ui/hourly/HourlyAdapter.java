/*
 * Turns each hourly entry into a row: the adapter inflates item_hourly, and the holder binds its
 * views through ButterKnife and fills them from the hour at its position. Besides the hour itself,
 * every row reads the time zone and the day-or-night state from the one forecast passed in.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseViewHolder;
import com.studio.weather.forecast.utils.AmPmLabels;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * One row per hour. The list is the fragment's own instance, refilled in place; units and time
 * format are read on every bind, so a notify redraws the rows in the current settings.
 */
public class HourlyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<DataHour> hours;
    /**
     * Shared by every row for the time zone and the day-or-night state, so it has to be the
     * forecast these hours belong to.
     */
    private WeatherEntity weatherEntity;

    HourlyAdapter(Context context, List<DataHour> hours, WeatherEntity weatherEntity) {
        this.context = context;
        this.hours = hours;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hourly, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder reads hours.get(position) itself, so the list has to hold that position when
        // the bind runs.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_hour_time)
        TextView tvTime;
        @BindView(R.id.iv_hour_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_hour_temperature)
        TextView tvTemperature;
        @BindView(R.id.tv_hour_summary)
        TextView tvSummary;
        @BindView(R.id.tv_hour_rain)
        TextView tvRain;
        @BindView(R.id.tv_hour_wind)
        TextView tvWind;

        ViewHolder(View view) {
            super(view);
            // Runs once per inflated row; recycled holders keep their bound fields and only run
            // bind again.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DataHour hour = hours.get(position);
            // Hour time is given in seconds
            tvTime.setText(AmPmLabels.formatTime(context, hour.getTime() * 1000L, weatherEntity.getTimezone()).trim());
            // Day or night is taken from the forecast as a whole, the same for every row, not from
            // this row's hour.
            ivIcon.setImageResource(WeatherIconUtils.getIconResId(hour.getIcon(), WeatherIconUtils.isDayTime(weatherEntity)));
            tvTemperature.setText(UnitConverter.formatTemperature(context, hour.getTemperature(), true));
            tvSummary.setText(WeatherIconUtils.getSummaryText(hour.getSummary(), context, false));
            // The probability is scaled by 100 before formatting, so 0.3 shows as 30.
            tvRain.setText(UnitConverter.formatPercent(context, (float) (hour.getPrecipProbability() * 100)));
            tvWind.setText(UnitConverter.formatWindSpeed(context, hour.getWindSpeed(), true));
        }

        @Override
        protected void clear() {

        }
    }
}
