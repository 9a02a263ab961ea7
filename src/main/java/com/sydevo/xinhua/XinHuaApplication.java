/*
 * Runs once per process before any screen. It records the display size and density in static
 * fields that screens and dip2px read. It also initializes the shared ImageLoader, which must
 * happen before any displayImage call.
 */
package com.sydevo.xinhua;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sydevo.huidong.R;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;

/**
 * Keeps the screen size, today's weather, and sets up the image loader once for the whole app.
 */
public class XinHuaApplication extends Application {
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static TodayWeatherDataStruct todayItem;
	/**
	 * Starts at 1 so dip2px returns the dp value unchanged if it is called before onCreate.
	 */
	private static float fDensity = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		fDensity = dm.density;

		// These become the defaults for every displayImage call without its own options. They show
		// the placeholder while loading and on failure, and they keep decoded bitmaps in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_placeholder)
				.showImageOnFail(R.drawable.image_placeholder)
				.cacheInMemory(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public static int dip2px(float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5 px.
		return (int) (dpValue * fDensity + 0.5f);
	}
}
