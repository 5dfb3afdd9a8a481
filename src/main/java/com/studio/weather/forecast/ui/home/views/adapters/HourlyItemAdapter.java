/*
 * Shows a list of forecast hours in a RecyclerView. Each holder binds its own row from the
 * adapter's list and the shared weather entity. Binding is handed to the holder through
 * BaseViewHolder.bind, so the adapter only creates holders and reports the size.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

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
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.utils.AmPmLabels;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * One column per hour: time, icon and temperature. The list is the caller's own instance.
 */
public class HourlyItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * There is no setter, so the caller updates this list in place and notifies the adapter
     * itself.
     */
    private List<DataHour> hours;
    private WeatherEntity weatherEntity;

    public HourlyItemAdapter(Context context, List<DataHour> hours, WeatherEntity weatherEntity) {
        this.context = context;
        this.hours = hours;
        this.weatherEntity = weatherEntity;
    }

    /**
     * Only swaps the entity used for the time zone and the day or night icons. No notify is sent,
     * so visible rows keep their old text until they are rebound.
     */
    public void setWeatherEntity(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hour, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.iv_hour_icon)
        ImageView ivHourIcon;
        @BindView(R.id.tv_hour_temperature)
        TextView tvHourTemperature;

        public ViewHolder(View view) {
            super(view);
            // Fills the three fields through the generated holder binding.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DataHour hour = hours.get(position);
            // Hour time is given in seconds
            tvHour.setText(AmPmLabels.formatTime(context, hour.getTime() * 1000L, weatherEntity.getTimezone()));
            // The day or night choice comes from the entity as a whole, not from each hour's time,
            // so every row uses the same icon variant.
            ivHourIcon.setImageResource(WeatherIconUtils.getIconResId(hour.getIcon(), WeatherIconUtils.isDayTime(weatherEntity)));
            // The unit is read on every bind, so a unit change shows once rows are rebound; with
            // Fahrenheit set, 68.4 shows as 68.
            long temperature = AppSettings.isFahrenheit(context) ? Math.round(hour.getTemperature()) : UnitConverter.toCelsius(hour.getTemperature());
            tvHourTemperature.setText(String.format("%s%s", temperature, context.getString(R.string.unit_temperature)));
        }

        @Override
        protected void clear() {
        }
    }
}
