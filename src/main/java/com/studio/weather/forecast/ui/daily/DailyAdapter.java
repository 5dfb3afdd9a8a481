/*
 * Builds one list row per forecast day, each showing that day's weather in the units the user
 * chose. The adapter receives the day list and the weather entity from its caller.
 * onCreateViewHolder inflates a row and wraps it in ViewHolder, whose constructor binds the widget
 * fields. onBindViewHolder passes the position to the holder's bind, which reads that day and
 * formats its icon, date, temperature, precipitation, wind, humidity, cloud cover, pressure, moon
 * phase, ozone and UV text. Unit choices are read from AppSettings on every bind, so calling
 * notifyDataSetChanged redraws the rows in the new units.
 */
package com.studio.weather.forecast.ui.daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Keeps one to three fraction digits: 2.5 gives "2.5", 3 gives "3.0" and 0.1234 gives "0.123".
     */
    private DecimalFormat precipFormat = new DecimalFormat("#0.0##");
    /**
     * This is the caller's list itself, not a copy. getItemCount reads its size on every call, so
     * after the caller changes the list, the caller must notify the adapter.
     */
    private List<DataDay> days;
    private Context context;
    /**
     * Supplies the timezone for dates and the day/night flag for icons. bind reads it without a
     * null check, so it must be non-null whenever days has entries.
     */
    private WeatherEntity weatherEntity;

    DailyAdapter(Context context, List<DataDay> days, WeatherEntity weatherEntity) {
        this.context = context;
        this.days = days;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All per-row formatting is done in the holder's bind.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail_item)
        ImageView ivThumbnailItem;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_temp_and_summary)
        TextView tvTempAndSummary;
        @BindView(R.id.tv_rain_probability)
        TextView tvRainProbability;
        @BindView(R.id.tv_humidity)
        TextView tvHumidity;
        @BindView(R.id.tv_cloud_cover)
        TextView tvCloudCover;
        @BindView(R.id.tv_wind)
        TextView tvWind;
        @BindView(R.id.tv_ozone)
        TextView tvOzone;
        @BindView(R.id.tv_uv_index)
        TextView tvUvIndex;
        @BindView(R.id.tv_pressure)
        TextView tvPressure;
        @BindView(R.id.tv_precipitation)
        TextView tvPrecipitation;
        @BindView(R.id.tv_moon_phase)
        TextView tvMoonPhase;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through DailyAdapter$ViewHolder_ViewBinding, so every
            // field is set before bind can run.
            ButterKnife.bind(this, view);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bind(int position) {
            super.bind(position);
            DataDay dataDay = days.get(position);
            // The day/night flag comes from the whole weather entity, not from this row, so every
            // row gets the same flag.
            ivThumbnailItem.setImageResource(WeatherIconUtils
                    .getIconResId(dataDay.getIcon(),
                            WeatherIconUtils.isDayTime(weatherEntity)));

            // Day time is given in seconds
            tvTime.setText(AmPmLabels.formatDate(context, dataDay.getTime() * 1000L,
                    weatherEntity.getTimezone()).trim());

            // In the Fahrenheit setting the raw maximum is printed as °F, so the data is treated
            // as Fahrenheit and converted only for Celsius. For example, a maximum of 71.6 rounds
            // to 72 and gives "72°F - " followed by the summary text.
            StringBuilder summaryBuilder = new StringBuilder();
            if (AppSettings.isFahrenheit(context)) {
                summaryBuilder.append(DimenUtils.formatNumber(Math.round(dataDay.getTemperatureMax()))).append("°F - ");
            } else {
                summaryBuilder.append(DimenUtils.formatNumber(Math.round(UnitConverter.toCelsius(dataDay.getTemperatureMax())))).append("°C - ");
            }
            summaryBuilder.append(WeatherIconUtils.getSummaryText(dataDay.getSummary(), context, false));
            tvTempAndSummary.setText(summaryBuilder.toString());

            // Produces "(<type>) N%". N comes from truncating probability × 100, so 0.5 gives 50
            // and 0.499 gives 49.
            StringBuilder rainProbabilityText = new StringBuilder();
            rainProbabilityText.append("(").append(WeatherIconUtils.getPrecipTypeText(context, dataDay.getPrecipType())).append(")");

            try {
                rainProbabilityText.append(" ").append((int) (dataDay.getPrecipProbability() * 100.0F));
            } catch (NumberFormatException e) {
                rainProbabilityText.append(" 0");
            }
            rainProbabilityText.append("%");
            tvRainProbability.setText(rainProbabilityText.toString());

            String windSpeed = UnitConverter.formatWindSpeed(context, dataDay.getWindSpeed(), true);
            String windDirection = WeatherIconUtils.getWindDirection(dataDay.getWindBearing(), context);
            tvWind.setText(windSpeed + " - " + windDirection);

            // Humidity is rounded, so 0.42 gives "42%". Cloud cover below is truncated instead:
            // 0.426 gives "42%".
            tvHumidity.setText(String.format("%d%%", Math.round(dataDay.getHumidity() * 100.0)));

            tvCloudCover.setText(String.format("%d%%", (int) (dataDay.getCloudCover() * 100.0F)));

            // A new formatter is used per bind; it keeps at most two fraction digits.
            tvPressure.setText(UnitConverter.formatPressure(context, dataDay.getPressure(), new DecimalFormat("#0.##"), true));

            // Only the exact setting "mm" keeps the raw intensity, formatted with precipFormat.
            // Any other value, including null, shows whatever toInches returns via %s, without
            // precipFormat.
            if (TextUtils.equals(AppSettings.getPrecipitationUnit(context), "mm"))
                tvPrecipitation.setText(String.format("%s %s", precipFormat.format(dataDay.getPrecipIntensity()), context.getString(R.string.unit_mm)));
            else
                tvPrecipitation.setText(String.format("%s %s", UnitConverter.toInches(dataDay.getPrecipIntensity()), context.getString(R.string.unit_in)));


            tvMoonPhase.setText(WeatherIconUtils.getMoonPhaseText(dataDay.getMoonPhase(), context));

            tvHumidity.setText(String.format("%d%%", Math.round(dataDay.getHumidity() * 100.0)));

            try {
                tvCloudCover.setText(String.format("%d%%", (int) (dataDay.getCloudCover() * 100.0F)));
            } catch (Exception e) {
                tvCloudCover.setText("0%");
            }

            // The ozone value is printed as is, with no unit or rounding.
            tvOzone.setText(String.valueOf(dataDay.getOzone()));

            tvUvIndex.setText(WeatherIconUtils.getUvIndexText(context, dataDay.getUvIndex()));
        }

        /**
         * Rows hold no per-bind resources, so there is nothing to release here.
         */
        @Override
        protected void clear() {

        }
    }
}
