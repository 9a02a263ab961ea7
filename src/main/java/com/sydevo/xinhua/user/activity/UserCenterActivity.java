/*
 * Personal center in three parts: a push switch wired to PushUtils, a profile area, and the list
 * of collected news. The profile relies on the UserInfoDataStruct singleton that LoginActivity
 * fills. onResume rebuilds both the profile and the list, so returning from sign-in or from a news
 * detail shows the current state. When iUserId is non-zero, UserInfoTask fetches the profile into
 * the edit fields, and save, password change and logout act on that user. Each task reports
 * through an INotifyCommon listener, and showResult turns the result into a toast.
 */
package com.sydevo.xinhua.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.user.asynctask.UserInfoTask;
import com.sydevo.xinhua.user.asynctask.UserModifyPassTask;
import com.sydevo.xinhua.user.asynctask.UserModifyTask;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.DBManager;
import com.sydevo.xinhua.utils.NewsCollectUtils;
import com.sydevo.xinhua.utils.PushUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心: the push switch, the signed-in user's profile (or 登录 when nobody is signed in) and the
 * collected news. Profile and list are reloaded each time the screen shows.
 */
public class UserCenterActivity extends BaseActivity {

	private View vLogin;
	private View vProfile;
	private EditText etNickName;
	private EditText etRealName;
	private EditText etPhone;
	private EditText etPassword;
	private ListView lvCollect;
	/**
	 * Kept beside the adapter so that a clicked index maps back to the full item; replaced on
	 * every showCollect.
	 */
	private List<NewsCacheItemDataStruct> lCollect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_activity);
		// initView runs before onResume, so the views that showUser and showCollect touch already
		// exist.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUser();
		showCollect();
	}

	private void initView() {
		initTitle();
		initContent();
	}

	private void initTitle() {
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenterActivity.this.finish();
				UserCenterActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		((TextView) findViewById(R.id.app_title_activity_text)).setText("个人中心");
		findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);
	}

	private void initContent() {
		CheckBox swPush = (CheckBox) findViewById(R.id.user_center_push);
		// The initial state is set before the listener is attached, so setting it does not start
		// or stop push.
		swPush.setChecked(PushUtils.isPushEnabled(this));
		swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
				if (bChecked) {
					PushUtils.startPush(UserCenterActivity.this);
				} else {
					PushUtils.stopPush(UserCenterActivity.this);
				}
			}
		});

		vLogin = findViewById(R.id.user_center_login);
		vProfile = findViewById(R.id.user_center_profile);
		etNickName = (EditText) findViewById(R.id.user_center_nickname);
		etRealName = (EditText) findViewById(R.id.user_center_realname);
		etPhone = (EditText) findViewById(R.id.user_center_phone);
		etPassword = (EditText) findViewById(R.id.user_center_password);
		vLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		findViewById(R.id.user_center_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoDataStruct user = UserInfoDataStruct.getInstance();
				// Sends the field text untrimmed, unlike LoginActivity, with the id and token from
				// the singleton.
				new UserModifyTask(notifyModifyListener, user.iUserId, user.strToken, etNickName.getText().toString(),
						etRealName.getText().toString(), etPhone.getText().toString()).execute();
			}
		});
		findViewById(R.id.user_center_modify_pass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoDataStruct user = UserInfoDataStruct.getInstance();
				new UserModifyPassTask(notifyModifyPassListener, user.iUserId, user.strToken,
						etPassword.getText().toString()).execute();
			}
		});
		findViewById(R.id.user_center_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showUser runs again, so the view follows whatever state clear leaves in the
				// singleton; the edit fields keep their text.
				UserInfoDataStruct.clear();
				showUser();
			}
		});

		lvCollect = (ListView) findViewById(R.id.user_center_collect_list);
		lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// index points directly into lCollect, because the title list was built from it in
				// the same order.
				showCollectNews(lCollect.get(index));
			}
		});
	}

	/** Signed in: the profile, loaded from the server; signed out: the 登录 button. */
	private void showUser() {
		UserInfoDataStruct user = UserInfoDataStruct.getInstance();
		// A zero id means signed out; any other id counts as signed in, and the token is not
		// checked.
		boolean bSignedIn = user.iUserId != 0;
		vLogin.setVisibility(bSignedIn ? View.GONE : View.VISIBLE);
		vProfile.setVisibility(bSignedIn ? View.VISIBLE : View.GONE);
		if (bSignedIn) {
			// Fetched again on every resume; the fields are filled only when the reply comes back
			// with iCmd 1.
			new UserInfoTask(notifyUserInfoListener, user.iUserId, user.strToken,
					getSharedPreferences("PushService", MODE_PRIVATE).getString("deviceID", "")).execute();
		}
	}

	private void showCollect() {
		// Read fresh from the database on each call, so changes made while this screen was hidden
		// show on return.
		lCollect = new NewsCollectUtils(new DBManager(this)).getCacheList();
		List<String> lTitles = new ArrayList<String>();
		for (NewsCacheItemDataStruct item : lCollect) {
			lTitles.add(item.strNewsTitle);
		}
		// A new adapter on each call, with titles in the same order as lCollect.
		lvCollect.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lTitles));
	}

	/** Opens a collected news by its type, with the extras the home list gives. */
	private void showCollectNews(NewsCacheItemDataStruct item) {
		Intent intent = new Intent();
		// Types 0 and 1 open the text detail and type 4 opens the album detail; for any other type
		// the tap does nothing.
		if (item.iNewsType == 0 || item.iNewsType == 1) {
			intent.setClass(this, TextNewsDetailActivity.class);
		} else if (item.iNewsType == 4) {
			intent.setClass(this, AlbumNewsDetailActivity.class);
		} else {
			return;
		}
		// The collected item does not keep whether its channel allows comments.
		intent.putExtra("comment", false);
		intent.putExtra("articleId", item.iNewsId);
		intent.putExtra("channelId", item.iChannelId);
		// putExtra accepts the item here, so the item type is Serializable or Parcelable.
		intent.putExtra("newsinfo", item);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/** strSuccess when the task succeeded (iCmd 1), else the task's message. */
	private void showResult(Map<String, Object> mResult, int iCmd, String strSuccess) {
		// For example, iCmd 1 with "保存成功" shows that text even when the map is null, while iCmd 0
		// with a map shows the map's "message".
		String strMessage = iCmd == 1 ? strSuccess : (mResult == null ? "数据错误" : mResult.get("message").toString());
		Toast.makeText(this, strMessage, Toast.LENGTH_SHORT).show();
	}

	/******************************************数据请求返回*********************************************/
	private INotifyCommon notifyUserInfoListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mResult, int iCmd) {
			if (iCmd != 1) {
				// The null success text is never shown, because this branch runs only when iCmd is
				// not 1.
				showResult(mResult, iCmd, null);
				return;
			}
			etNickName.setText(mResult.get("nickname").toString());
			etRealName.setText(mResult.get("realname").toString());
			etPhone.setText(mResult.get("phone").toString());
		}
	};

	private INotifyCommon notifyModifyListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mResult, int iCmd) {
			if (iCmd == 1) {
				UserInfoDataStruct user = UserInfoDataStruct.getInstance();
				// This reply uses the keys "nick" and "real", not the "nickname" and "realname" of
				// the info and sign-in replies.
				user.strNickName = mResult.get("nick").toString();
				user.strRealName = mResult.get("real").toString();
				user.strPhone = mResult.get("phone").toString();
			}
			showResult(mResult, iCmd, "保存成功");
		}
	};

	private INotifyCommon notifyModifyPassListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mResult, int iCmd) {
			// The password field keeps its text after either outcome.
			showResult(mResult, iCmd, "密码已修改");
		}
	};
}
