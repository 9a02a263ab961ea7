/*
 * Serializable holder for today's conditions. The constructor turns both image paths into absolute
 * addresses, and getWeather joins the two temperatures with "/".
 */
package com.sydevo.xinhua.weather.bean;

import java.io.Serializable;

public class TodayWeatherDataStruct implements Serializable {
    public String strDesc;
    public String strTempL;
    public String strTempH;
    public String strTempLImage;
    public String strTempHImage;

    public TodayWeatherDataStruct(String strDesc, String strTempl, String strTemph, String strTemplImage, String strTemphImage) {
        this.strDesc = strDesc;
        this.strTempL = strTempl;
        this.strTempH = strTemph;
        // The raw field from the reply is prepended with a fixed site base, so these fields hold
        // full addresses rather than the raw path.
        this.strTempLImage = "http://www.weather.com.cn/" + strTemplImage;
        this.strTempHImage = "http://www.weather.com.cn/" + strTemphImage;
    }

    public String getWeather() {
        // Joins low and high in that order; for example "18℃" and "25℃" give "18℃/25℃".
        return strTempL + "/" + strTempH;
    }
}
