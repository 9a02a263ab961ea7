/*
 * Builds the home screen: a title bar with today's weather and a user-center button, the home
 * channel's IndexPageContentFragment in the content area, and a cover image over both. onCreate
 * finds the views and then starts three background tasks that report back through the listener
 * fields below. The welcome task shows the cover for COVER_TIME. The weather task fills the title
 * and stores the item in XinHuaApplication.todayItem for the weather screen. The version task
 * compares the server's version with the installed versionName and may open the update dialog.
 */
package com.sydevo.xinhua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydevo.huidong.R;
import com.sydevo.xinhua.asynctask.GetVersionTask;
import com.sydevo.xinhua.asynctask.GetWelcomeScreenTask;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.base.interfaces.INotifyWelcome;
import com.sydevo.xinhua.user.activity.UserCenterActivity;
import com.sydevo.xinhua.utils.PushUtils;
import com.sydevo.xinhua.weather.activity.SmartWeatherActivity;
import com.sydevo.xinhua.weather.asynctask.GetSmartWeatherTodayTask;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeatherToday;

import java.util.Map;

/**
 * 首页: the title bar over the home channel's content, with the welcome cover and the version check
 * at start.
 */
public class MainActivity extends BaseFragmentActivity {
	public static final int HOME_CHANNEL = 451;
	/**
	 * Milliseconds the welcome cover stays visible before it is set to GONE.
	 */
	private static final int COVER_TIME = 3000;
	private TextView tvWeather;

	private ImageView imgCover;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		initView();
		// initView runs before these tasks because their listeners write to tvWeather and
		// imgCover, which must already be found.
		new GetSmartWeatherTodayTask(notifyWeatherListener).execute();
		new GetWelcomeScreenTask(notifyWelcomeListener).execute();
		new GetVersionTask(notifyVersionListener).execute();
		if (PushUtils.isPushEnabled(this)) {
			PushUtils.startPush(this);
		}
	}

	private void initView() {
		this.initTitle();
		this.initContent();
	}

	private void initTitle() {
		tvWeather = (TextView) findViewById(R.id.main_activity_weather);
		tvWeather.setOnClickListener(weatherClickListener);
		imgCover = (ImageView) findViewById(R.id.main_activity_cover);
		findViewById(R.id.app_title_activity_right_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, UserCenterActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	private void initContent() {
		// replace, not add, swaps out whatever fragment the container already holds, so only one
		// home content fragment is ever shown there.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_content,
				IndexPageContentFragment.newInstance(XinHuaApplication.SCREEN_WIDTH, HOME_CHANNEL, 0)).commit();
	}

	/**
	 * True when strNew has a higher number than strOld at the first dotted part that differs.
	 */
	private static boolean isNewerVersion(String strNew, String strOld) {
		// The dot is escaped because split takes a regular expression, and a bare "." would match
		// every character.
		String[] strNewParts = strNew.split("\\.");
		String[] strOldParts = strOld.split("\\.");
		for (int i = 0; i < Math.max(strNewParts.length, strOldParts.length); i++) {
			// A missing part counts as 0, so "1.2" and "1.2.0" are equal. Parts compare as
			// numbers, not text: "1.10" against "1.9" gives 10 > 9 at index 1 and returns true. A
			// part that is not a number makes parseInt throw to the caller.
			int iNew = i < strNewParts.length ? Integer.parseInt(strNewParts[i].trim()) : 0;
			int iOld = i < strOldParts.length ? Integer.parseInt(strOldParts[i].trim()) : 0;
			if (iNew != iOld) {
				return iNew > iOld;
			}
		}
		// Every part was equal, so the version is not newer.
		return false;
	}

	private void showVersionDialog(String strDesc, final String strUrl, boolean bForce) {
		// A forced update cannot be cancelled with back or an outside tap, and it gets no "later"
		// button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(strDesc)
				.setCancelable(!bForce).setPositiveButton("立即更新", null);
		if (!bForce) {
			builder.setNegativeButton("以后再说", null);
		}
		final AlertDialog dialog = builder.show();
		// A forced update keeps the dialog open after the tap.
		final boolean bDismiss = !bForce;
		// The listener is replaced after show(), since getButton only returns the button once the
		// dialog exists. A builder-set listener would also close the dialog on every tap, whereas
		// this one can keep it open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
				if (bDismiss) {
					dialog.dismiss();
				}
			}
		});
	}

	/******************************************数据请求返回*********************************************/
	private INotifyWelcome notifyWelcomeListener = new INotifyWelcome() {
		@Override
		public void notifyChange(String[] strData, int iCmd) {
			// Only iCmd 1 with at least one URL shows a cover, and only the first URL is used.
			if (iCmd == 1 && strData != null && strData.length > 0) {
				imgCover.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(strData[0], imgCover);
				// The hide runs COVER_TIME (3000) ms later, on the looper of the thread that
				// created this Handler.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						imgCover.setVisibility(View.GONE);
					}
				}, COVER_TIME);
			}
		}
	};

	/** Today's weather in the title bar; a tap opens the four days. */
	private INotifySmartWeatherToday notifyWeatherListener = new INotifySmartWeatherToday() {
		@Override
		public void notifyChange(TodayWeatherDataStruct wItem, int iCmd) {
			if (iCmd == 1) {
				// Kept statically so the click listener below passes the last successful item on
				// to SmartWeatherActivity.
				XinHuaApplication.todayItem = wItem;
				tvWeather.setText(wItem.strDesc + " " + wItem.getWeather());
			}
		}
	};

	private View.OnClickListener weatherClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this, SmartWeatherActivity.class);
			intent.putExtra("today", XinHuaApplication.todayItem);
			startActivity(intent);
		}
	};

	private INotifyCommon notifyVersionListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mResult, int iCmd) {
			// Any non-success code or null map ends here quietly, with no dialog.
			if (iCmd != 1 || mResult == null) {
				return;
			}
			try {
				// Any exception in this block is swallowed and no dialog appears. That includes a
				// failed package lookup, a missing key, a non-numeric version part or a
				// non-Integer "force".
				String strCurrent = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				if (isNewerVersion(mResult.get("version").toString(), strCurrent)) {
					// A "force" value of 1 makes the dialog non-cancellable with only the update
					// button.
					showVersionDialog(mResult.get("desc").toString(), mResult.get("url").toString(),
							((Integer) mResult.get("force")) == 1);
				}
			} catch (Exception e) {
			}
		}
	};
}
