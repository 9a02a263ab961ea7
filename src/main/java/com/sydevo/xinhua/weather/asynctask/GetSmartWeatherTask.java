/*
 * Downloads JSON from a caller-given URL in the background and maps each entry of the nested
 * "f"/"f1" array to day and night temperatures and icon codes. Missing temperatures fall back to
 * placeholder text, and an empty icon code falls back to "00". The list and a status code reach a
 * weakly held listener in onPostExecute, which reads the iRetCode that doInBackground set.
 */
package com.sydevo.xinhua.weather.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.utils.HttpUtils;
import com.sydevo.xinhua.weather.bean.SmartWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeather;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSmartWeatherTask extends AsyncTask<Void, Void, List<SmartWeatherDataStruct>> {
    private WeakReference<INotifySmartWeather> listener;

    private int iRetCode = 1;
    private String strUrl;

    public GetSmartWeatherTask(INotifySmartWeather listener, String strUrl) {
        this.listener = new WeakReference<INotifySmartWeather>(listener);

        this.strUrl = strUrl;
    }

    private List<SmartWeatherDataStruct> parseWeatherData(String strData) throws JSONException {
        List<SmartWeatherDataStruct> lWeatherData = new ArrayList<SmartWeatherDataStruct>();

        JSONObject jsonRet = new JSONObject(strData);
        // Both "f" and "f1" must exist, or JSONException ends the parse with code 2.
        JSONArray jsonWeatherList = jsonRet.getJSONObject("f").getJSONArray("f1");

        for (int i = 0; i < jsonWeatherList.length(); i++) {
            JSONObject jsonWeatherItem = jsonWeatherList.getJSONObject(i);

            // Default kept when "fc" is missing or not numeric, because the inner catch swallows
            // that error; for example 25 becomes "25℃".
            String strDayTemp = "未知";
            try {
                strDayTemp = String.valueOf(jsonWeatherItem.getInt("fc")) + "℃";
            } catch (Exception e) {
                
            }

            String strNightTemp = "未知";
            try {
                strNightTemp = String.valueOf(jsonWeatherItem.getInt("fd")) + "℃";
            } catch (Exception e) {

            }

            String strDayImage = "00";
            // A missing "fa" key throws here and fails the whole task, while an empty string only
            // falls back to "00".
            if (jsonWeatherItem.getString("fa") == null || jsonWeatherItem.getString("fa").length() == 0) {
                strDayImage = "00";
            } else {
                strDayImage = jsonWeatherItem.getString("fa");
            }

            String strNightImage = "00";
            // Same rule for the night icon: empty falls back to "00", and a missing key fails the
            // task.
            if (jsonWeatherItem.getString("fb") == null || jsonWeatherItem.getString("fb").length() == 0) {
                strNightImage = "00";
            } else {
                strNightImage = jsonWeatherItem.getString("fb");
            }

            SmartWeatherDataStruct wItem = new SmartWeatherDataStruct(strDayTemp, strNightTemp, strDayImage, strNightImage);
            lWeatherData.add(wItem);
        }

        return lWeatherData;
    }

    @Override
    protected List<SmartWeatherDataStruct> doInBackground(Void... params) {
        String jsonWeatherRetObject = "";

        try {
            jsonWeatherRetObject = HttpUtils.sendGet(strUrl, "");

            return parseWeatherData(jsonWeatherRetObject);
        } catch (Exception e) {
            // Any network or parse exception gives a null list with code 2.
            iRetCode = 2;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<SmartWeatherDataStruct> wItem) {
        // Skipped when the task was cancelled or the listener has been garbage-collected.
        if (!isCancelled() && listener != null && listener.get() != null) {
            listener.get().notifyChange(wItem, iRetCode);
        }
    }
}
