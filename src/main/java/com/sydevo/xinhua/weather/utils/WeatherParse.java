/*
 * Builds the weather list while a SAX parser walks the XML. startElement opens a struct at each
 * Weather tag and clears the text buffer, and characters collects text. endElement then stores the
 * trimmed text into the open struct by tag name, or files the struct when Weather closes. Tags
 * outside a Weather element are ignored.
 */
package com.sydevo.xinhua.weather.utils;

import com.sydevo.xinhua.weather.bean.WeatherDataStruct;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of the weather XML: one WeatherDataStruct per <Weather> element, in document order.
 * A field the element lacks keeps the struct's default.
 */
public class WeatherParse extends DefaultHandler {
	private List<WeatherDataStruct> lWeather = new ArrayList<WeatherDataStruct>();
	private WeatherDataStruct wItem;
	private StringBuilder sbText = new StringBuilder();

	public List<WeatherDataStruct> getWeatherList() {
		return lWeather;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("Weather")) {
			wItem = new WeatherDataStruct();
		}
		// Clearing the buffer at every opening tag keeps only the text after the latest one, so a
		// leaf's value is not mixed with text that came before it.
		sbText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		sbText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (wItem == null) {
			return;
		}
		String strText = sbText.toString().trim();
		switch (qName) {
		case "Weather":
			lWeather.add(wItem);
			wItem = null;
			break;
		case "status1":
			wItem.setWeatherDesc(strText);
			break;
		case "temperature1":
			wItem.setMaxDegree(strText);
			break;
		case "temperature2":
			wItem.setMinDegree(strText);
			break;
		case "chy_shuoming":
			wItem.setChuanyiDesc(strText);
			break;
		case "ssd_s":
			wItem.setShuShiDesc(strText);
			break;
		case "savedate_weather":
			wItem.setWeekDayDesc(strText);
			break;
		}
	}
}
