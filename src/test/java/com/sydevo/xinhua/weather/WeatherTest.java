/*
 * Checks the weather in the title bar and on both forecast screens against StubServer, and
 * WeatherParse on its own with inline XML. The screens fill their views asynchronously, so tests
 * poll view text with TestUtil.waitFor until the last expected value appears before asserting the
 * rest. startSmartWeather supplies today's weather in the intent. Tests that change the failing
 * switch or the shared forecast data restore them in tearDown or a finally block.
 */
package com.sydevo.xinhua.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.TestUtil;
import com.sydevo.xinhua.weather.activity.SmartWeatherActivity;
import com.sydevo.xinhua.weather.activity.WeatherActivity;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;
import com.sydevo.xinhua.weather.bean.WeatherDataStruct;
import com.sydevo.xinhua.weather.utils.WeatherParse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	/**
	 * Weekday labels indexed by the ISO day-of-week value minus 1, Monday first; Sunday has value
	 * 7 and maps to index 6.
	 */
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天" };

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.setFailing(false);
	}

	@Test
	public void titleShowsTodayAndTapOpensSmartWeather() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView tvWeather = activity.findViewById(R.id.main_activity_weather);
		// The title text joins today's description with the low and high temperatures.
		TestUtil.waitFor(() -> tvWeather.getText().toString().equals("多云 18℃/25℃"));
		tvWeather.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SmartWeatherActivity.class.getName(), intent.getComponent().getClassName());
		// The tap hands the same today's data to the smart weather screen as a serializable extra.
		assertEquals("多云", ((TodayWeatherDataStruct) intent.getSerializableExtra("today")).strDesc);
	}

	@Test
	public void smartWeatherShowsFourDaysAndIndexes() {
		Activity activity = startSmartWeather();
		// Waits until both the day 4 temperature and the day 1 clothing index are filled, so every
		// asserted view has been updated.
		TestUtil.waitFor(() -> text(activity, R.id.weather_day4_temp_content).equals("23℃~15℃")
				&& text(activity, R.id.weather_day1_chuanyi).startsWith("建议"));
		// Day 1 shows the values passed in startSmartWeather, not those from the forecast: 晴, 20℃
		// and 28℃, low before high; days 2 to 4 show high~low.
		assertEquals("晴 20℃/28℃", text(activity, R.id.weather_day1_total_desc) + " " + text(activity, R.id.weather_day1_temp_content));
		assertEquals("24℃~16℃ 26℃~17℃", text(activity, R.id.weather_day2_temp_content) + " " + text(activity, R.id.weather_day3_temp_content));
		// Icons are checked by the drawable resource each ImageView was created from.
		assertEquals(R.drawable.d00, icon(activity, R.id.weather_day3_day_weather));
		assertEquals(R.drawable.n00, icon(activity, R.id.weather_day4_night_weather));
		assertEquals("舒适 较舒适", text(activity, R.id.weather_day2_title) + " " + text(activity, R.id.weather_day1_title));
		assertEquals("白天不太热也不太冷，风力不大，感觉比较清爽和舒适。", text(activity, R.id.weather_day1_shushi));
		// Real clock: the labels of the next three days in UTC+8 (a fixed clock cannot reach Calendar.getInstance).
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("GMT+8"));
		int[] ids = { R.id.weather_day2_weekname, R.id.weather_day3_weekname, R.id.weather_day4_weekname };
		for (int i = 0; i < 3; i++) {
			assertEquals(WEEK[now.plusDays(i + 1).getDayOfWeek().getValue() - 1], text(activity, ids[i]));
		}
	}

	@Test
	public void weatherActivityShowsFourDays() {
		Activity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// WeatherActivity formats temperatures as low/high with °. The wait also requires the
		// clothing text to move off its default 暂无.
		TestUtil.waitFor(() -> !text(activity, R.id.weather_day1_chuanyi).equals("暂无")
				&& text(activity, R.id.weather_day4_temp_content).equals("15°/21°"));
		assertEquals("多云 18°/25°", text(activity, R.id.weather_day1_total_desc) + " " + text(activity, R.id.weather_day1_temp_content));
		assertEquals("建议着长袖衬衫加单裤。 舒适", text(activity, R.id.weather_day1_chuanyi) + " " + text(activity, R.id.weather_day1_shushi));
		assertEquals("17°/26° 16°/22°", text(activity, R.id.weather_day2_temp_content) + " " + text(activity, R.id.weather_day3_temp_content));
	}

	@Test
	public void weatherParseFillsFieldsAndKeepsDefaultsForMissingOnes() throws Exception {
		// The first Weather element has every field; the second has only one temperature and an
		// empty clothing text, to show which defaults remain.
		String strXml = "<Profiles><Weather><status1>晴</status1><temperature1>26</temperature1><temperature2>17</temperature2>"
				+ "<chy_shuoming>薄外套</chy_shuoming><ssd_s>舒适</ssd_s><savedate_weather>2026-12-20</savedate_weather></Weather>"
				+ "<Weather><temperature1>21</temperature1><chy_shuoming></chy_shuoming></Weather></Profiles>";
		WeatherParse handler = new WeatherParse();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(strXml.getBytes("UTF-8")), handler);
		List<WeatherDataStruct> lWeather = handler.getWeatherList();
		assertEquals(2, lWeather.size());
		WeatherDataStruct wFull = lWeather.get(0);
		// temperature2 is shown first, so 26 and 17 read as 17°/26°, and the saved date is turned
		// into its weekday label.
		assertEquals("晴 17°/26° 薄外套 舒适 星期天", wFull.getWeatherDesc() + " " + wFull.getTempData() + " " + wFull.getChuanyiDesc()
				+ " " + wFull.getShuShiDesc() + " " + wFull.getWeek());
		WeatherDataStruct wPart = lWeather.get(1);
		// One temperature alone gives no range, so the pair falls back to 未知. The empty clothing
		// text gives 暂无 just as a missing one does, and without a date the week is 未知.
		assertEquals("暂无 未知 暂无 暂无 未知", wPart.getWeatherDesc() + " " + wPart.getTempData() + " " + wPart.getChuanyiDesc()
				+ " " + wPart.getShuShiDesc() + " " + wPart.getWeek());
	}

	@Test
	public void forecastWithoutTemperatureOrIconFallsBack() throws Exception {
		// Edits the first forecast day of area 101280304 in the shared server data, which the
		// smart screen shows as day 2. The finally block puts the values back for the other tests.
		JSONObject day = StubServer.data().getJSONObject("weather").getJSONObject("areas").getJSONObject("101280304")
				.getJSONArray("forecast").getJSONObject(0);
		day.put("fa", "").put("fc", "");
		try {
			Activity activity = startSmartWeather();
			// With both values blank, day 2 shows 未知 for the missing side of the range and the d00
			// icon.
			TestUtil.waitFor(() -> text(activity, R.id.weather_day2_temp_content).equals("未知~16℃"));
			assertEquals(R.drawable.d00, icon(activity, R.id.weather_day2_day_weather));
		} finally {
			day.put("fa", "01").put("fc", "24");
		}
	}

	@Test
	public void failedRequestsLeaveLayoutText() {
		// Runs AsyncTask work inline and then drains the main looper, so both screens have handled
		// their failed requests before the assertions. Polling cannot help here, because the
		// expected text is the layout's own.
		StubServer.setFailing(true);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity smart = startSmartWeather();
		Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity activity : new Activity[] { smart, weather }) {
			assertEquals("暂无 未知 暂无", text(activity, R.id.weather_day1_total_desc) + " " + text(activity, R.id.weather_day1_temp_content)
					+ " " + text(activity, R.id.weather_day2_temp_content));
			assertEquals("穿衣指数 暂无", text(activity, R.id.weather_day1_title) + " " + text(activity, R.id.weather_day1_chuanyi));
		}
	}

	private static Activity startSmartWeather() {
		Intent intent = new Intent().putExtra("today", new TodayWeatherDataStruct("晴", "20℃", "28℃", "d0.gif", "n0.gif"));
		return Robolectric.buildActivity(SmartWeatherActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int iId) {
		return ((TextView) activity.findViewById(iId)).getText().toString();
	}

	/**
	 * Resource id that the ImageView's current drawable was created from, read through its
	 * Robolectric shadow.
	 */
	private static int icon(Activity activity, int iId) {
		return shadowOf(((ImageView) activity.findViewById(iId)).getDrawable()).getCreatedFromResId();
	}
}
