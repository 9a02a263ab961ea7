package com.sydevo.xinhua.weather.interfaces;

import com.sydevo.xinhua.weather.bean.WeatherDataStruct;

/**
 * Besides the data object, each call passes an hour and a separate destination int.
 */
public interface INotifyWeather {
	void notifyChange(WeatherDataStruct weatherDataStruct, int hour, int requestdestination3);
}
