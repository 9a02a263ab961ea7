/*
 * Callback that delivers a list of SmartWeatherChuanyiDataStruct entries plus a result code.
 */
package com.sydevo.xinhua.weather.interfaces;

import com.sydevo.xinhua.weather.bean.SmartWeatherChuanyiDataStruct;

import java.util.List;

public interface INotifySmartWeatherChuanyi {
	void notifyChange(List<SmartWeatherChuanyiDataStruct> weatherDataStructChuanyi, int resultCode);
}
