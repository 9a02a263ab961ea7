/*
 * Mutable record for one forecast day, filled in through setters. Getters replace missing text
 * with placeholder strings, format the temperature range and turn a yyyy-MM-dd date into a Chinese
 * weekday name.
 */
package com.sydevo.xinhua.weather.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeatherDataStruct {
    /**
     * Starts as the placeholder, but a setter can still store null; getWeatherDesc maps only null
     * back to the placeholder, not an empty string.
     */
    private String strWeatherDesc = "暂无";
    private String strMaxDegree;
    private String strMinDegree;
    private String strChuanyiDesc = "暂无";
    private String strShuShiDesc = "暂无";
    private String strWeekDayDesc;

    public String getWeatherDesc() {
        return strWeatherDesc == null ? "暂无" : strWeatherDesc;
    }

    public void setWeatherDesc(String strWeatherDesc) {
        this.strWeatherDesc = strWeatherDesc;
    }

    public String getMaxDegree() {
        return strMaxDegree;
    }

    public void setMaxDegree(String strMaxDegree) {
        this.strMaxDegree = strMaxDegree;
    }

    public String getMinDegree() {
        return strMinDegree;
    }

    public void setMinDegree(String strMinDegree) {
        this.strMinDegree = strMinDegree;
    }

    public String getChuanyiDesc() {
        // Null or empty both read back as the placeholder, unlike getWeatherDesc.
        return strChuanyiDesc == null || strChuanyiDesc.length() == 0 ? "暂无" : strChuanyiDesc;
    }

    public void setChuanyiDesc(String strChuanyiDesc) {
        this.strChuanyiDesc = strChuanyiDesc;
    }

    public String getShuShiDesc() {
        return strShuShiDesc == null || strShuShiDesc.length() == 0 ? "暂无" : strShuShiDesc;
    }

    public void setShuShiDesc(String strShuShiDesc) {
        this.strShuShiDesc = strShuShiDesc;
    }

    public String getWeekDayDesc() {
        return strWeekDayDesc;
    }

    public void setWeekDayDesc(String strWeekDayDesc) {
        this.strWeekDayDesc = strWeekDayDesc;
    }

    public String getTempData() {
        // The 未知 fallback is returned if either bound is null, empty or the 暂无 placeholder.
        if (strMaxDegree == null || strMaxDegree.length() == 0 || strMaxDegree.equals("暂无") || strMinDegree == null
                || strMinDegree.length() == 0 || strMinDegree.equals("暂无")) {
            return "未知";
        }

        // The minimum comes first; for example min "22" and max "30" give "22°/30°".
        return strMinDegree + "°/" + strMaxDegree + "°";
    }

    public String getWeek() {
        String strWeek = "未知";

        if (strWeekDayDesc == null || strWeekDayDesc.length() == 0) {
            return strWeek;
        }

        // A new formatter is made on each call, which avoids sharing a SimpleDateFormat across
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        try {
            // Unparseable text logs a stack trace and falls back to 未知.
            c.setTime(format.parse(strWeekDayDesc));
        } catch (ParseException e) {
            e.printStackTrace();
            return strWeek;
        }
        // Calendar numbers DAY_OF_WEEK from 1 for Sunday to 7 for Saturday, so 1 maps to 星期天 and 7
        // to 星期六.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            strWeek = "星期天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            strWeek = "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            strWeek = "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            strWeek = "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            strWeek = "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            strWeek = "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            strWeek = "星期六";
        }
        
        return strWeek;
    }
}
