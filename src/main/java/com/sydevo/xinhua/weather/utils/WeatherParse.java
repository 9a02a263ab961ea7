package com.sydevo.xinhua.weather.utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

// SKELETON: filled by issue 6
public class WeatherParse extends DefaultHandler {
	public List getPersons() {
		return new ArrayList();
	}
}
