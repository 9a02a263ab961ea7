/*
 * Downloads JSON from the URL given at construction on a background thread and turns the "i" array
 * into a list of title/description pairs for a listener. doInBackground stores any failure in
 * iRetCode, and onPostExecute then reads it on the UI thread.
 */
package com.sydevo.xinhua.weather.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.utils.HttpUtils;
import com.sydevo.xinhua.weather.bean.SmartWeatherChuanyiDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeatherChuanyi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSmartWeatherChuanyiTask extends AsyncTask<Void, Void, List<SmartWeatherChuanyiDataStruct>> {
    /**
     * Held weakly so a pending task does not keep the listener alive; once it is collected,
     * delivery is skipped.
     */
    private WeakReference<INotifySmartWeatherChuanyi> listener;

    /**
     * Stays 1 when the fetch and the parse succeed; set to 2 if either throws.
     */
    private int iRetCode = 1;
    private String strUrl;

    public GetSmartWeatherChuanyiTask(INotifySmartWeatherChuanyi listener, String strUrl) {
        this.listener = new WeakReference<INotifySmartWeatherChuanyi>(listener);

        this.strUrl = strUrl;
    }

    private List<SmartWeatherChuanyiDataStruct> parseWeatherData(String strData) throws JSONException {
        List<SmartWeatherChuanyiDataStruct> lWeatherData = new ArrayList<SmartWeatherChuanyiDataStruct>();

        JSONObject jsonRet = new JSONObject(strData);
        JSONArray jsonWeatherList = jsonRet.getJSONArray("i");

        // Starts at index 1, so the first array element never becomes an item; an array of length
        // 0 or 1 gives an empty list.
        for (int i = 1; i < jsonWeatherList.length(); i++) {
            JSONObject jsonWeatherItem = jsonWeatherList.getJSONObject(i);

            // A missing key throws JSONException, which aborts the whole parse rather than
            // skipping the item.
            String strTitle = jsonWeatherItem.getString("i4");
            String strDesc = jsonWeatherItem.getString("i5");

            SmartWeatherChuanyiDataStruct wItem = new SmartWeatherChuanyiDataStruct(strTitle, strDesc);
            lWeatherData.add(wItem);
        }

        return lWeatherData;
    }

    @Override
    protected List<SmartWeatherChuanyiDataStruct> doInBackground(Void... params) {
        String jsonWeatherRetObject = "";

        try {
            jsonWeatherRetObject = HttpUtils.sendGet(strUrl, "");

            return parseWeatherData(jsonWeatherRetObject);
        } catch (Exception e) {
            // Any failure gives a null list with code 2, so the listener must handle null.
            iRetCode = 2;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<SmartWeatherChuanyiDataStruct> wItem) {
        if (!isCancelled() && listener != null && listener.get() != null) {
            listener.get().notifyChange(wItem, iRetCode);
        }
    }
}
