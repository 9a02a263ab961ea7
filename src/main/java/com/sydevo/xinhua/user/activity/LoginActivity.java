/*
 * Sign-in screen with one form shared by four actions: email sign-in, password retrieval,
 * registration and QQ sign-in. Each action starts an async task that reports to one of three
 * INotifyCommon listeners. Both sign-in paths share notifyLoginListener. On iCmd 1 it copies the
 * result map into the UserInfoDataStruct singleton and finishes. Any other outcome becomes a toast
 * of the result's "message", or 数据错误 when there is no result.
 */
package com.sydevo.xinhua.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.user.asynctask.UserLogin3rdTask;
import com.sydevo.xinhua.user.asynctask.UserLoginTask;
import com.sydevo.xinhua.user.asynctask.UserRegisterTask;
import com.sydevo.xinhua.user.asynctask.UserValidateAnswerTask;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.tencent.qqlogin.QQLogin;

import java.util.Map;

/**
 * 登录: email and password sign-in, password retrieval, QQ sign-in, and registration with the
 * fields below on the same form. A sign-in fills UserInfoDataStruct and closes the screen.
 */
public class LoginActivity extends BaseActivity {

	private EditText etEmail;
	private EditText etPassword;
	private EditText etNickName;
	private EditText etRealName;
	private EditText etGender;
	private EditText etPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);
		initView();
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
				LoginActivity.this.finish();
				LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		((TextView) findViewById(R.id.app_title_activity_text)).setText("登录");
		findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);
	}

	private void initContent() {
		etEmail = (EditText) findViewById(R.id.user_login_email);
		etPassword = (EditText) findViewById(R.id.user_login_password);
		etNickName = (EditText) findViewById(R.id.user_login_nickname);
		etRealName = (EditText) findViewById(R.id.user_login_realname);
		etGender = (EditText) findViewById(R.id.user_login_gender);
		etPhone = (EditText) findViewById(R.id.user_login_phone);

		findViewById(R.id.user_login_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the trimmed email and password together with the stored push device id.
				new UserLoginTask(notifyLoginListener, textOf(etEmail), textOf(etPassword), getDeviceToken()).execute();
			}
		});
		findViewById(R.id.user_login_retrieve).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrieval uses only the email field.
				new UserValidateAnswerTask(notifyRetrieveListener, textOf(etEmail)).execute();
			}
		});
		findViewById(R.id.user_login_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration reads the same password and email fields as sign-in; the last
				// argument is passed as an empty string.
				new UserRegisterTask(notifyRegisterListener, textOf(etNickName), textOf(etPassword), textOf(etRealName),
						textOf(etGender), textOf(etPhone), textOf(etEmail), "").execute();
			}
		});
		findViewById(R.id.user_login_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQLogin reports a source, a user id and a name. They go to the third-party task,
				// which reports to the same listener as email sign-in.
				QQLogin.login(LoginActivity.this, new QQLogin.OnLoginListener() {
					@Override
					public void onLogin(String strSource, String strUserId, String strUserName) {
						new UserLogin3rdTask(notifyLoginListener, strSource, strUserId, strUserName, getDeviceToken())
								.execute();
					}
				});
			}
		});
	}

	private static String textOf(EditText et) {
		// Trimmed, so spaces typed around an entry are not sent.
		return et.getText().toString().trim();
	}

	/** The device id that PushUtils stored. */
	private String getDeviceToken() {
		// Returns an empty string when nothing is stored under "deviceID".
		return getSharedPreferences("PushService", MODE_PRIVATE).getString("deviceID", "");
	}

	private void showMessage(Map<String, Object> mResult) {
		// A null result shows 数据错误; any other result must carry a non-null "message".
		Toast.makeText(this, mResult == null ? "数据错误" : mResult.get("message").toString(), Toast.LENGTH_SHORT).show();
	}

	/******************************************数据请求返回*********************************************/
	private INotifyCommon notifyLoginListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mResult, int iCmd) {
			// Any iCmd other than 1 counts as failure. With 1, the code below expects a non-null
			// map that holds every key it reads.
			if (iCmd != 1) {
				showMessage(mResult);
				return;
			}
			UserInfoDataStruct user = UserInfoDataStruct.getInstance();
			// The string form of "userid" must parse as an int, or NumberFormatException is
			// thrown.
			user.iUserId = Integer.parseInt(mResult.get("userid").toString());
			user.strToken = mResult.get("logintoken").toString();
			user.strNickName = mResult.get("nickname").toString();
			user.strRealName = mResult.get("realname").toString();
			user.strPhone = mResult.get("phone").toString();
			user.strEmail = mResult.get("email").toString();
			user.strSource = mResult.get("source").toString();
			// Finishing returns to the opener; UserCenterActivity re-reads the singleton in
			// onResume and switches to the profile.
			finish();
		}
	};

	private INotifyCommon notifyRetrieveListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mResult, int iCmd) {
			// Retrieval checks "status" 0 rather than iCmd, and the value must be an Integer for
			// the cast to succeed.
			if (mResult != null && (Integer) mResult.get("status") == 0) {
				Toast.makeText(LoginActivity.this, "密码已发送到您的邮箱", Toast.LENGTH_SHORT).show();
			} else {
				showMessage(mResult);
			}
		}
	};

	private INotifyCommon notifyRegisterListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mResult, int iCmd) {
			// Registration does not sign the user in: on success or failure, only the result's
			// message is shown.
			showMessage(mResult);
		}
	};
}
