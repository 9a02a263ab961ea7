/*
 * Requests an XML forecast for the day offset given at construction, parses it with SAX through
 * WeatherParse and delivers the first parsed record. iRetCode separates failure points: 2 when the
 * request throws, -2 when parsing fails. onPostExecute hands the listener the record, iDay and the
 * code.
 */
package com.sydevo.xinhua.weather.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.utils.HttpUtils;
import com.sydevo.xinhua.weather.bean.WeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifyWeather;
import com.sydevo.xinhua.weather.utils.WeatherParse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GetWeatherTask extends AsyncTask<Void, Void, WeatherDataStruct> {
    private WeakReference<INotifyWeather> listener;

    private int iRetCode = 1;
    /**
     * Goes into the request's day parameter and is passed back to the listener so that it can tell
     * replies apart.
     */
    private int iDay;

    public GetWeatherTask(INotifyWeather listener, int iDay) {
        this.listener = new WeakReference<INotifyWeather>(listener);

        this.iDay = iDay;
    }

    private InputStream stringToInputStream(String in) throws Exception {
        // Encodes the text as UTF-8 bytes so the SAX parser can read it as a stream.
        return new ByteArrayInputStream(in.getBytes("UTF-8"));
    }

    private WeatherDataStruct readXML(String strData) {
        try {
            /* 创建一个SAX解析器工厂 */
            SAXParserFactory spf = SAXParserFactory.newInstance();

            /* 使用factory来建立一个解析器 */
            SAXParser saxParser = spf.newSAXParser();

            /* 创建从XML规范定义的默认处理器(DefaultHandler)继承而来的处理器(Parse)的一个实例 */
            WeatherParse handler = new WeatherParse();

            saxParser.parse(stringToInputStream(strData), handler);

            // Only the first record is used; an empty list makes get(0) throw, which ends in code
            // -2.
            return handler.getWeatherList().get(0);
        } catch (Exception e) {
            // readXML catches its own errors, so a parse failure never reaches the catch in
            // doInBackground that sets 2.
            iRetCode = -2;
            return null;
        }
    }

    @Override
    protected WeatherDataStruct doInBackground(Void... params) {
        String strWeatherXml = "";

        try {
            strWeatherXml = HttpUtils.sendGet("http://php.weather.sina.com.cn/xml.php?city=%C1%FA%C3%C5&password=YOUR_API_PASSWORD&day=" + iDay, "");

            return readXML(strWeatherXml);
        } catch (Exception e) {
            iRetCode = 2;
            return null;
        }
    }

    @Override
    protected void onPostExecute(WeatherDataStruct wItem) {
        if (!isCancelled() && listener != null && listener.get() != null) {
            // iDay is passed along as well, so one listener can serve several tasks with different
            // offsets.
            listener.get().notifyChange(wItem, iDay, iRetCode);
        }
    }
}
