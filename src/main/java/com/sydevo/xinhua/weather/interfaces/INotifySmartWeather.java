/*
 * Callback that hands over a list of SmartWeatherDataStruct results along with a result code.
 */
package com.sydevo.xinhua.weather.interfaces;

import com.sydevo.xinhua.weather.bean.SmartWeatherDataStruct;

import java.util.List;

public interface INotifySmartWeather {
	void notifyChange(List<SmartWeatherDataStruct> weatherDataStruct, int resultCode);
}
