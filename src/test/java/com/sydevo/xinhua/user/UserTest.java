/*
 * Tests sign-in, profile, push and the collected list, first through the screens and then through
 * each user task on its own, against StubServer's shared users data. setUp snapshots the users
 * array, and tearDown restores it and clears UserInfoDataStruct, so registrations, tokens and
 * password changes from one test are gone by the next. Task tests share one INotifyCommon that
 * stores the result map and code and sets bDone; run clears bDone, starts the task and waits for
 * it. Within a test, noAnswer comes after the requests expected to succeed, since requests made
 * after it are expected to get no answer.
 */
package com.sydevo.xinhua.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sydevo.huidong.R;
import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.TestUtil;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.services.PushService;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.activity.UserCenterActivity;
import com.sydevo.xinhua.user.asynctask.*;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.BasicCache;
import com.sydevo.xinhua.utils.DBManager;
import com.sydevo.xinhua.utils.NewsCollectUtils;
import com.sydevo.xinhua.utils.PushUtils;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sign-in, profile, push and the collected list: the screens, then the tasks' rules. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
	private static final String DEMO = "demo@huidong.example";
	/**
	 * JSON text of the users array taken before each test; parsing it back in tearDown gives a
	 * copy the test has not touched.
	 */
	private String strUsers;
	/**
	 * Written by listener when a task reports; bDone is the flag run waits on.
	 */
	private Map<String, Object> mResult;
	private int iCmd;
	private boolean bDone;
	private final INotifyCommon listener = (mRet, iRet) -> {
		mResult = mRet;
		iCmd = iRet;
		bDone = true;
	};

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		strUsers = StubServer.data().getJSONArray("users").toString();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.data().put("users", new JSONArray(strUsers));
		UserInfoDataStruct.clear();
		StubServer.start();
	}

	private static void type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	private static void waitToast(String strText) {
		TestUtil.waitFor(() -> strText.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds the activity with no intent extras and runs setup(), so it is resumed before its
	 * views are used.
	 */
	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/**
	 * Class name of the next activity that the given one started; it throws a NullPointerException
	 * when none was started.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The user center, signed in as the seeded user with a token the server knows. */
	private static UserCenterActivity signedInCenter() throws Exception {
		// Adds token t1 to the seeded user so the server accepts it for user id 1, and sets the
		// singleton before the screen opens so the screen starts signed in.
		StubServer.data().getJSONArray("users").getJSONObject(0).getJSONArray("tokens").put("t1");
		UserInfoDataStruct.getInstance().iUserId = 1;
		UserInfoDataStruct.getInstance().strToken = "t1";
		return open(UserCenterActivity.class);
	}

	@Test
	public void registerThenLogIn() {
		// The same screen registers and then logs in with the filled-in email and password. The
		// new user gets id 2 after the one seeded user and comes back with source self.
		LoginActivity activity = open(LoginActivity.class);
		type(activity, R.id.user_login_email, "li@huidong.example");
		type(activity, R.id.user_login_password, "abc123");
		type(activity, R.id.user_login_nickname, "小李");
		type(activity, R.id.user_login_realname, "李四");
		type(activity, R.id.user_login_gender, "女");
		type(activity, R.id.user_login_phone, "139");
		activity.findViewById(R.id.user_login_register).performClick();
		waitToast("注册成功");
		activity.findViewById(R.id.user_login_login).performClick();
		TestUtil.waitFor(activity::isFinishing);
		UserInfoDataStruct user = UserInfoDataStruct.getInstance();
		assertEquals("2 小李 李四 139 li@huidong.example self", user.iUserId + " " + user.strNickName + " "
				+ user.strRealName + " " + user.strPhone + " " + user.strEmail + " " + user.strSource);
	}

	@Test
	public void qqLoginCreatesTheUserOnFirstSightOnly() throws Exception {
		// Two QQ logins in a row: the first creates a user and the second finds it, so the users
		// array grows to 2, not 3, and the signed-in user is that id 2 with source qq.
		for (int i = 0; i < 2; i++) {
			LoginActivity activity = open(LoginActivity.class);
			activity.findViewById(R.id.user_login_qq).performClick();
			TestUtil.waitFor(activity::isFinishing);
		}
		assertEquals(2, StubServer.data().getJSONArray("users").length());
		UserInfoDataStruct user = UserInfoDataStruct.getInstance();
		assertEquals("2 qq QQ网友", user.iUserId + " " + user.strSource + " " + user.strNickName);
	}

	@Test
	public void retrievePasswordForKnownAndUnknownEmail() {
		// From the same screen, the known demo email gets the sent toast and an unknown email gets
		// the not-registered toast.
		LoginActivity activity = open(LoginActivity.class);
		type(activity, R.id.user_login_email, DEMO);
		activity.findViewById(R.id.user_login_retrieve).performClick();
		waitToast("密码已发送到您的邮箱");
		type(activity, R.id.user_login_email, "nobody@huidong.example");
		activity.findViewById(R.id.user_login_retrieve).performClick();
		waitToast("找回失败，该邮箱未注册");
	}

	@Test
	public void launchStartsPushAndTitleButtonOpensUserCenter() {
		MainActivity main = open(MainActivity.class);
		// Launching the main screen starts PushService on the application rather than on the
		// activity.
		assertEquals(PushService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
		main.findViewById(R.id.app_title_activity_right_img).performClick();
		assertEquals(UserCenterActivity.class.getName(), started(main));
	}

	@Test
	public void profileShownEditedRereadThenSignOut() throws Exception {
		UserCenterActivity activity = signedInCenter();
		EditText etNick = activity.findViewById(R.id.user_center_nickname);
		// The nickname is fetched from the server, so the test waits for the seeded user's value
		// before editing it.
		TestUtil.waitFor(() -> etNick.getText().toString().equals("惠东网友"));
		etNick.setText("老张");
		activity.findViewById(R.id.user_center_save).performClick();
		waitToast("保存成功");
		// A second center loads the profile from the server again, which shows the save reached
		// it.
		UserCenterActivity again = open(UserCenterActivity.class);
		EditText etNickAgain = again.findViewById(R.id.user_center_nickname);
		TestUtil.waitFor(() -> etNickAgain.getText().toString().equals("老张"));
		// Signing out resets the user id to 0 at once, with no wait, and the login button then
		// opens the login screen.
		again.findViewById(R.id.user_center_logout).performClick();
		assertEquals(0, UserInfoDataStruct.getInstance().iUserId);
		again.findViewById(R.id.user_center_login).performClick();
		assertEquals(LoginActivity.class.getName(), started(again));
	}

	@Test
	public void passwordChangedThenOldOneRefused() throws Exception {
		UserCenterActivity activity = signedInCenter();
		// Changes the password while signed in. The old password 123456 is then refused with a
		// toast, and the new one lets the login screen finish.
		type(activity, R.id.user_center_password, "654321");
		activity.findViewById(R.id.user_center_modify_pass).performClick();
		waitToast("密码已修改");
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.user_login_email, DEMO);
		type(login, R.id.user_login_password, "123456");
		login.findViewById(R.id.user_login_login).performClick();
		waitToast("登录失败邮箱或密码错误");
		type(login, R.id.user_login_password, "654321");
		login.findViewById(R.id.user_login_login).performClick();
		TestUtil.waitFor(login::isFinishing);
	}

	@Test
	public void pushSwitchedOffThenOn() {
		Application app = RuntimeEnvironment.getApplication();
		// Sets a fixed ANDROID_ID, which the push registration reports as its id once the service
		// is created.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
		UserCenterActivity activity = open(UserCenterActivity.class);
		CheckBox swPush = activity.findViewById(R.id.user_center_push);
		// Push starts enabled when nothing is stored; each click on the switch flips the stored
		// setting and stops or starts PushService.
		assertTrue(swPush.isChecked());
		swPush.performClick();
		assertFalse(PushUtils.isPushEnabled(app));
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		swPush.performClick();
		assertTrue(PushUtils.isPushEnabled(app));
		// Turns the started intent into a running service so its create and destroy can be
		// observed: creating registers with the device id, and destroying leaves the registered id
		// null.
		ServiceController<PushService> service = Robolectric.buildService(PushService.class,
				shadowOf(app).getNextStartedService()).create();
		assertEquals("device-7", XGPushManager.getRegisteredId());
		service.destroy();
		assertNull(XGPushManager.getRegisteredId());
	}

	@Test
	public void collectedItemOpensItsDetailScreen() {
		Application app = RuntimeEnvironment.getApplication();
		NewsCollectUtils collect = new NewsCollectUtils(new DBManager(app));
		// Two saved items, built with 1 and with 4 as their third argument; clicking position 1
		// opens the album screen with that item's article id 12.
		collect.addCacheList(app, new NewsCacheItemDataStruct(451, 11, 1, "文章", "", "", null), 451);
		collect.addCacheList(app, new NewsCacheItemDataStruct(508, 12, 4, "图集", "", "", null), 508);
		UserCenterActivity activity = open(UserCenterActivity.class);
		ListView list = activity.findViewById(R.id.user_center_collect_list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(12, intent.getIntExtra("articleId", 0));
	}

	/** Runs the task; its result code. */
	private int run(AsyncTask<Void, Void, ?> task) {
		// Cleared before execute so that an earlier task's completion cannot end this wait early;
		// the returned code is the one the listener stored.
		bDone = false;
		task.execute();
		TestUtil.waitFor(() -> bDone);
		return iCmd;
	}

	/** Points the app's proxy at a closed port, so no request gets an answer. */
	private static void noAnswer() {
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyPort", "1");
	}

	@Test
	public void loginTasks() {
		// Success reports 1; a wrong password reports 401, with the server's message in the map.
		assertEquals(1, run(new UserLoginTask(listener, DEMO, "123456", "d")));
		assertEquals(401, run(new UserLoginTask(listener, DEMO, "bad", "d")));
		assertEquals("登录失败邮箱或密码错误", mResult.get("message"));
		assertEquals(1, run(new UserLogin3rdTask(listener, "qq", "open-1", "Q", "d")));
		noAnswer();
		// With no answer, the code is -1 and the map's status is also -1.
		assertEquals(-1, run(new UserLoginTask(listener, DEMO, "123456", "d")));
		assertEquals(-1, mResult.get("status"));
		assertEquals(-1, run(new UserLogin3rdTask(listener, "qq", "open-1", "Q", "d")));
	}

	@Test
	public void registerAndRetrieveAnswerInStatus() {
		// These tasks report code 1 even when the request gets no answer, as the last part shows,
		// so their outcome must be read from the map's status and message. A new email gets status
		// 1, and the already registered demo email gets 400 with a message.
		assertEquals(1, run(new UserRegisterTask(listener, "a", "b", "c", "d", "e", "f@huidong.example", "")));
		assertEquals(1, mResult.get("status"));
		run(new UserRegisterTask(listener, "a", "b", "c", "d", "e", DEMO, ""));
		assertEquals("400 该邮箱已注册", mResult.get("status") + " " + mResult.get("message"));
		// The retrieve check answers status 0 for a registered email and status 1 for an unknown
		// one.
		run(new UserValidateAnswerTask(listener, "f@huidong.example"));
		assertEquals(0, mResult.get("status"));
		run(new UserValidateAnswerTask(listener, "nobody@huidong.example"));
		assertEquals(1, mResult.get("status"));
		noAnswer();
		assertEquals(1, run(new UserRegisterTask(listener, "a", "b", "c", "d", "e", "g", "")));
		assertEquals(-1, mResult.get("status"));
		run(new UserValidateAnswerTask(listener, DEMO));
		assertEquals(-1, mResult.get("status"));
	}

	@Test
	public void profileTasksNeedAKnownToken() throws Exception {
		// t1 is the token registered for the seeded user. Each profile task succeeds with it, gets
		// 403 with t2, and gets -1 once no answer comes.
		StubServer.data().getJSONArray("users").getJSONObject(0).getJSONArray("tokens").put("t1");
		assertEquals(1, run(new UserInfoTask(listener, 1, "t1", "d")));
		assertEquals(1, run(new UserModifyTask(listener, 1, "t1", "n", "r", "p")));
		assertEquals(1, run(new UserModifyPassTask(listener, 1, "t1", "pw2")));
		assertEquals(403, run(new UserInfoTask(listener, 1, "t2", "d")));
		assertEquals(403, run(new UserModifyTask(listener, 1, "t2", "n", "r", "p")));
		assertEquals(403, run(new UserModifyPassTask(listener, 1, "t2", "pw3")));
		noAnswer();
		assertEquals(-1, run(new UserInfoTask(listener, 1, "t1", "d")));
		assertEquals(-1, run(new UserModifyTask(listener, 1, "t1", "n", "r", "p")));
		assertEquals(-1, run(new UserModifyPassTask(listener, 1, "t1", "pw3")));
	}

	@Test
	public void pushIsEnabledUnlessStoredOtherThanTrue() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(PushUtils.isPushEnabled(app));
		BasicCache.getInstance(app).WriteSharedPreferences("start_notification", "TRUE");
		assertTrue(PushUtils.isPushEnabled(app));
		BasicCache.getInstance(app).WriteSharedPreferences("start_notification", "off");
		assertFalse(PushUtils.isPushEnabled(app));
	}
}
