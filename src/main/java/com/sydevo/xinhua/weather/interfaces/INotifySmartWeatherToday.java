/*
 * Callback that delivers a single TodayWeatherDataStruct, not a list, plus a result code.
 */
package com.sydevo.xinhua.weather.interfaces;

import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;

public interface INotifySmartWeatherToday {
	void notifyChange(TodayWeatherDataStruct todayWeatherDataStruct, int resultCode);
}
