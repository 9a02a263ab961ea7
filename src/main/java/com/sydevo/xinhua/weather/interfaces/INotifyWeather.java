package com.sydevo.xinhua.weather.interfaces;

import com.sydevo.xinhua.weather.bean.WeatherDataStruct;

/**
 * Besides the data object, each call passes the day index its request was made for and a result
 * code.
 */
public interface INotifyWeather {
	void notifyChange(WeatherDataStruct weatherDataStruct, int iDay, int resultCode);
}
