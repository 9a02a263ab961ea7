/*
 * Shows a four-day weather screen. The first panel comes from a TodayWeatherDataStruct passed in
 * the intent under "today", or from XinHuaApplication.todayItem when that is absent. The next
 * three panels come from a forecast request. onCreate starts two background tasks built from
 * SmartWeatherUrlGovUtils URLs, one for the forecast and one for two index entries, and each task
 * reports back through a listener that fills views only on result code 1. Weekday labels for the
 * later panels are computed locally from the current date in GMT+8.
 */
package com.sydevo.xinhua.weather.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.weather.asynctask.GetSmartWeatherChuanyiTask;
import com.sydevo.xinhua.weather.asynctask.GetSmartWeatherTask;
import com.sydevo.xinhua.weather.bean.SmartWeatherChuanyiDataStruct;
import com.sydevo.xinhua.weather.bean.SmartWeatherDataStruct;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeather;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeatherChuanyi;
import com.sydevo.xinhua.weather.utils.SmartWeatherUrlGovUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class SmartWeatherActivity extends BaseActivity {
    private int iCount = 0;
    private TodayWeatherDataStruct todayItem;
    /**
     * Any result code other than 1, or a null list, leaves the forecast panels as laid out.
     */
    private INotifySmartWeather weatherListener = new INotifySmartWeather() {
        public void notifyChange(List<SmartWeatherDataStruct> lWeather, int resultCode) {
            if (resultCode == 1) {
                if (lWeather != null) {
                    renderWeatherData(lWeather);
                }
            }
        }
    };
    private INotifySmartWeatherChuanyi chuanyiListener = new INotifySmartWeatherChuanyi() {
        public void notifyChange(List<SmartWeatherChuanyiDataStruct> lWeather, int resultCode) {
            // Only a list of exactly two entries is used, because updateChuanyi reads indexes 0
            // and 1.
            if (resultCode == 1 && lWeather != null && lWeather.size() == 2) {
                updateChuanyi(lWeather);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);

        // Set before the tasks start, since renderWeatherData reads it for the first panel when
        // the forecast arrives.
        todayItem = (TodayWeatherDataStruct) getIntent().getSerializableExtra("today");
        if (todayItem == null) {
            todayItem = XinHuaApplication.todayItem;
        }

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
        // Both requests use the same fixed id string and differ only in the second argument.
        String strUrl = SmartWeatherUrlGovUtils.getWeatherUrl("101280304",
                "forecast_v");
        new GetSmartWeatherTask(weatherListener, strUrl).execute();

        String strUrlChuanyi = SmartWeatherUrlGovUtils.getWeatherUrl("101280304",
                "index_v");
        new GetSmartWeatherChuanyiTask(chuanyiListener, strUrlChuanyi).execute();
    }

    /**
     * The first panel does not use the list. Entries 0, 1 and 2 fill panels two to four, so a list
     * with fewer than three entries throws IndexOutOfBoundsException here.
     */
    private void renderWeatherData(List<SmartWeatherDataStruct> lWeather) {
        updateDay1();
        updateDay2(lWeather.get(0));
        updateDay3(lWeather.get(1));
        updateDay4(lWeather.get(2));
    }

    private void updateDay1() {
        TextView tvTotalDesc = (TextView) findViewById(R.id.weather_day1_total_desc);
        TextView tvTempContent = (TextView) findViewById(R.id.weather_day1_temp_content);

        // With no today item from either source, the panel keeps its layout text.
        if (todayItem != null) {
            tvTotalDesc.setText(todayItem.strDesc);
            tvTempContent.setText(todayItem.getWeather());
        }
    }

    private void updateChuanyi(List<SmartWeatherChuanyiDataStruct> lWeather) {
        TextView tvChuanyi = (TextView) findViewById(R.id.weather_day1_chuanyi);
        TextView tvChuanyiTitle = (TextView) findViewById(R.id.weather_day1_title);
        TextView tvShushi = (TextView) findViewById(R.id.weather_day1_shushi);
        TextView tvShushiTitle = (TextView) findViewById(R.id.weather_day2_title);

        // Entry 0 fills the shushi text and the view with id weather_day2_title. Entry 1 fills the
        // chuanyi text and weather_day1_title.
        SmartWeatherChuanyiDataStruct wShuShi = lWeather.get(0);
        SmartWeatherChuanyiDataStruct wChuanyi = lWeather.get(1);

        tvShushiTitle.setText(wShuShi.strTitle);
        tvShushi.setText(wShuShi.strDesc);

        tvChuanyiTitle.setText(wChuanyi.strTitle);
        tvChuanyi.setText(wChuanyi.strDesc);
    }

    /**
     * Day and night icons are looked up as drawables by the names the item carries. getIdentifier
     * returns 0 when no drawable of that name exists.
     */
    private void updateDay2(SmartWeatherDataStruct wItem) {
        TextView tvWeatherContent = (TextView) findViewById(R.id.weather_day2_temp_content);
        ImageView imgDayWeatherImage = (ImageView) findViewById(R.id.weather_day2_day_weather);
        ImageView imgNightWeatherImage = (ImageView) findViewById(R.id.weather_day2_night_weather);

        tvWeatherContent.setText(wItem.getWeather());
        imgDayWeatherImage.setImageResource(getResources().getIdentifier(wItem.strTempDImage,
                "drawable", getPackageName()));
        imgNightWeatherImage.setImageResource(getResources().getIdentifier(wItem.strTempNImage,
                "drawable", getPackageName()));
    }

    /**
     * Same steps as updateDay2, applied to the third panel's views.
     */
    private void updateDay3(SmartWeatherDataStruct wItem) {
        TextView tvWeatherContent = (TextView) findViewById(R.id.weather_day3_temp_content);
        ImageView imgDayWeatherImage = (ImageView) findViewById(R.id.weather_day3_day_weather);
        ImageView imgNightWeatherImage = (ImageView) findViewById(R.id.weather_day3_night_weather);

        tvWeatherContent.setText(wItem.getWeather());

        imgDayWeatherImage.setImageResource(getResources().getIdentifier(wItem.strTempDImage,
                "drawable", getPackageName()));
        imgNightWeatherImage.setImageResource(getResources().getIdentifier(wItem.strTempNImage,
                "drawable", getPackageName()));
    }

    /**
     * Same steps as updateDay2, applied to the fourth panel's views.
     */
    private void updateDay4(SmartWeatherDataStruct wItem) {
        TextView tvWeatherContent = (TextView) findViewById(R.id.weather_day4_temp_content);
        ImageView imgDayWeatherImage = (ImageView) findViewById(R.id.weather_day4_day_weather);
        ImageView imgNightWeatherImage = (ImageView) findViewById(R.id.weather_day4_night_weather);

        tvWeatherContent.setText(wItem.getWeather());

        imgDayWeatherImage.setImageResource(getResources().getIdentifier(wItem.strTempDImage,
                "drawable", getPackageName()));
        imgNightWeatherImage.setImageResource(getResources().getIdentifier(wItem.strTempNImage,
                "drawable", getPackageName()));
    }

    /**
     * Offsets 1 to 3 label the panels for tomorrow and the two days after.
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
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Adding the offset and taking
     * the remainder by 7 gives 0 to 6, which is mapped to a Chinese weekday name. For example, on
     * a Friday (6) with offset 1, (6+1)%7 is 0, giving 星期六 (Saturday); on a Saturday (7) with
     * offset 1, it is 1, giving 星期天 (Sunday).
     */
    private String getDayDesc(int iIndex) {
        Calendar c = Calendar.getInstance();
        // Setting the zone before reading the field makes the weekday follow GMT+8 rather than the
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
