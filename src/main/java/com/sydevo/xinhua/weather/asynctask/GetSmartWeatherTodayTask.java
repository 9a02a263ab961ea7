/*
 * Fetches today's conditions for one fixed endpoint in the background and reads the description,
 * two temperatures and two image paths from the "weatherinfo" object. The result, or null on
 * failure, goes with iRetCode to a weakly held listener on the UI thread.
 */
package com.sydevo.xinhua.weather.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.utils.HttpUtils;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeatherToday;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmartWeatherTodayTask extends AsyncTask<Void, Void, TodayWeatherDataStruct> {
    private WeakReference<INotifySmartWeatherToday> listener;

    private int iRetCode = 1;

    public GetSmartWeatherTodayTask(INotifySmartWeatherToday listener) {
        this.listener = new WeakReference<INotifySmartWeatherToday>(listener);
    }

    private TodayWeatherDataStruct parseWeatherData(String strData) throws JSONException {
        JSONObject jsonRet = new JSONObject(strData);
        // All five keys are read with getString, so a single missing key throws and the task
        // reports code 2.
        JSONObject jsonWeatherDetail = jsonRet.getJSONObject("weatherinfo");

        String strDesc = jsonWeatherDetail.getString("weather");

        String strTempL = jsonWeatherDetail.getString("temp1");
        String strTempH = jsonWeatherDetail.getString("temp2");

        String strTempLImage = jsonWeatherDetail.getString("img1");
        String strTempHImage = jsonWeatherDetail.getString("img2");

        return new TodayWeatherDataStruct(strDesc, strTempL, strTempH, strTempLImage, strTempHImage);
    }

    @Override
    protected TodayWeatherDataStruct doInBackground(Void... params) {
        String jsonWeatherRetObject = "";

        try {
            // The endpoint is hard-coded, so unlike the other tasks this constructor takes no URL.
            jsonWeatherRetObject = HttpUtils.sendGet("http://www.weather.com.cn/data/cityinfo/101280304.html", "");

            return parseWeatherData(jsonWeatherRetObject);
        } catch (Exception e) {
            // Network and parse errors are not told apart; both give null and code 2.
            iRetCode = 2;
            return null;
        }
    }

    @Override
    protected void onPostExecute(TodayWeatherDataStruct wItem) {
        if (!isCancelled() && listener != null && listener.get() != null) {
            listener.get().notifyChange(wItem, iRetCode);
        }
    }
}
