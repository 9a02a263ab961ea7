/*
 * Holds one day's temperatures and icon codes. The constructor prefixes the icon codes with "d"
 * for day and "n" for night.
 */
package com.sydevo.xinhua.weather.bean;

public class SmartWeatherDataStruct {
    public String strTempD;
    public String strTempN;
    public String strTempDImage;
    public String strTempNImage;

    public SmartWeatherDataStruct(String strTempD, String strTempN, String strTempDImage, String strTempNImage) {
        this.strTempD = strTempD;
        this.strTempN = strTempN;

        // Icon code "01" becomes "d01" for day and "n01" for night; the fallback "00" becomes
        // "d00".
        this.strTempDImage = "d" + strTempDImage;
        this.strTempNImage = "n" + strTempNImage;
    }

    public String getWeather() {
        // For example "25℃" and "18℃" give "25℃~18℃".
        return strTempD + "~" + strTempN;
    }
}
