/*
 * Shows a four-day weather screen filled by four background GetWeatherTask requests, one per day
 * index 0 to 3, all reporting to one listener. The listener passes the day index to
 * renderWeatherData, which picks the panel, so each result updates only its own panel and no panel
 * depends on the order in which results arrive. Weekday labels for panels two to four are computed
 * locally from the current date in GMT+8.
 */
package com.sydevo.xinhua.weather.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.weather.asynctask.GetWeatherTask;
import com.sydevo.xinhua.weather.bean.WeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifyWeather;

import java.util.Calendar;
import java.util.TimeZone;

public class WeatherActivity extends BaseActivity {
    private int iCount = 0;
    private INotifyWeather weatherListener = new INotifyWeather() {
        // Results with any code other than 1 are dropped, leaving that panel unchanged.
        public void notifyChange(WeatherDataStruct wItem, int iDay, int resultCode) {
            if (resultCode == 1) {
                renderWeatherData(iDay, wItem);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);

        initView();
        loadWeatherData();
        initWeek();
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.weather_back);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The animation override comes right after finish so that the exit uses these
                // slides.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        });
    }

    private void loadWeatherData() {
        new GetWeatherTask(weatherListener, 0).execute();

        new GetWeatherTask(weatherListener, 1).execute();

        new GetWeatherTask(weatherListener, 2).execute();

        new GetWeatherTask(weatherListener, 3).execute();
    }

    /**
     * Index 0 fills the first panel with description, temperature, chuanyi and shushi text.
     * Indexes 1 to 3 set only the temperature text of panels two to four, and any other index does
     * nothing.
     */
    private void renderWeatherData(int iDay, WeatherDataStruct wItem) {
        switch (iDay) {
            case 0:
                updateDay1(wItem);
                break;
            case 1:
                updateDay2(wItem);
                break;
            case 2:
                updateDay3(wItem);
                break;
            case 3:
                updateDay4(wItem);
                break;
        }
    }

    private void updateDay1(WeatherDataStruct wItem) {
        TextView tvTotalDesc = (TextView) findViewById(R.id.weather_day1_total_desc);
        TextView tvTempContent = (TextView) findViewById(R.id.weather_day1_temp_content);
        TextView tvChuanyi = (TextView) findViewById(R.id.weather_day1_chuanyi);
        TextView tvShushi = (TextView) findViewById(R.id.weather_day1_shushi);

        tvTotalDesc.setText(wItem.getWeatherDesc());
        tvTempContent.setText(wItem.getTempData());
        tvChuanyi.setText(wItem.getChuanyiDesc());
        tvShushi.setText(wItem.getShuShiDesc());
    }

    private void updateDay2(WeatherDataStruct wItem) {
        TextView tvWeatherContent = (TextView) findViewById(R.id.weather_day2_temp_content);

        tvWeatherContent.setText(wItem.getTempData());
    }

    private void updateDay3(WeatherDataStruct wItem) {
        TextView tvWeatherContent = (TextView) findViewById(R.id.weather_day3_temp_content);

        tvWeatherContent.setText(wItem.getTempData());
    }

    private void updateDay4(WeatherDataStruct wItem) {
        TextView tvWeatherContent = (TextView) findViewById(R.id.weather_day4_temp_content);

        tvWeatherContent.setText(wItem.getTempData());
    }

    /**
     * Offsets 1 to 3 label panels two to four with the next three weekdays.
     */
    private void initWeek() {
        TextView tvWeekdayName1 = (TextView) findViewById(R.id.weather_day2_weekname);
        TextView tvWeekdayName2 = (TextView) findViewById(R.id.weather_day3_weekname);
        TextView tvWeekdayName3 = (TextView) findViewById(R.id.weather_day4_weekname);

        tvWeekdayName1.setText(getDayDesc(1));
        tvWeekdayName2.setText(getDayDesc(2));
        tvWeekdayName3.setText(getDayDesc(3));
    }

    /**
     * DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, and (day + offset) % 7 lands in 0 to 6,
     * which is mapped to a weekday name. For example, on a Wednesday (4) with offset 3, (4+3)%7 is
     * 0, giving 星期六 (Saturday).
     */
    private String getDayDesc(int iIndex) {
        Calendar c = Calendar.getInstance();
        // The zone is set before the field is read, so the weekday follows GMT+8 rather than the
        // device zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String strWeekDay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        int iWeekDay = (Integer.parseInt(strWeekDay) + iIndex) % 7;
        switch (iWeekDay) {
            case 0:
                strWeekDay = "星期六";
                break;
            case 1:
                strWeekDay = "星期天";
                break;
            case 2:
                strWeekDay = "星期一";
                break;
            case 3:
                strWeekDay = "星期二";
                break;
            case 4:
                strWeekDay = "星期三";
                break;
            case 5:
                strWeekDay = "星期四";
                break;
            case 6:
                strWeekDay = "星期五";
                break;
            case 7:
                strWeekDay = "星期六";
                break;
        }

        return strWeekDay;
    }
}
