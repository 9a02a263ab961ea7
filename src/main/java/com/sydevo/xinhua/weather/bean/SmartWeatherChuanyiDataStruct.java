/*
 * Plain holder for one title/description pair from the parsed JSON.
 */
package com.sydevo.xinhua.weather.bean;

public class SmartWeatherChuanyiDataStruct {
    public String strTitle;
    public String strDesc;

    public SmartWeatherChuanyiDataStruct(String strTitle, String strDesc) {
        this.strTitle = strTitle;
        this.strDesc = strDesc;
    }
}
