/*
 * Checks the government fragments, each hosted in a plain FragmentActivity. It covers the
 * container's two tabs switching by hide and show, the tab screen keeping one child at each level
 * after the activity is recreated, and tiles starting the right screen with the right title,
 * channel or url. host attaches a fragment and runs pending main-thread work before any view is
 * looked up. tap clicks a view and checks the started activity's class and title.
 */
package com.sydevo.xinhua.gov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.fragment.FirstLevelFragment;
import com.sydevo.xinhua.gov.fragment.GovMainContainerFragment;
import com.sydevo.xinhua.gov.fragment.GovOnlineCustomFragment;
import com.sydevo.xinhua.gov.fragment.GovOpenCustomFragment;
import com.sydevo.xinhua.gov.fragment.GovWzCustomFragment;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GovFragmentTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment at once, and the idle runs any work it posted, so its views
		// exist when the test looks them up.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Intent tap(FragmentActivity activity, int iId, Class<?> cls, String strTitle) {
		activity.findViewById(iId).performClick();
		// Reads the intent the click started. If no activity was started, the next line throws a
		// NullPointerException and the test fails.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertEquals(strTitle, intent.getStringExtra("title"));
		return intent;
	}

	@Test
	public void tabsSwitchShowingEachChildMadeOnce() {
		GovMainContainerFragment govMain = new GovMainContainerFragment();
		FragmentActivity activity = host(govMain);
		FragmentManager fm = govMain.getChildFragmentManager();
		Fragment open = fm.findFragmentByTag("GovOpen");
		// The open tab, tagged GovOpen, is the one shown first.
		assertTrue(open instanceof GovOpenCustomFragment && open.isVisible());
		TextView tvOnline = activity.findViewById(R.id.gov_main_content_title_online);
		tvOnline.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment online = fm.findFragmentByTag("GovOnline");
		assertTrue(online instanceof GovOnlineCustomFragment && online.isVisible());
		assertTrue(open.isHidden());
		// The selected tab's title turns app_bggreen.
		assertEquals(activity.getResources().getColor(R.color.app_bggreen), tvOnline.getCurrentTextColor());
		activity.findViewById(R.id.gov_main_content_title_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching back finds the same instances under their tags with visibility swapped. Two
		// fragments in all shows that tabs are hidden and shown, not added again.
		assertSame(open, fm.findFragmentByTag("GovOpen"));
		assertSame(online, fm.findFragmentByTag("GovOnline"));
		assertFalse(open.isHidden());
		assertTrue(online.isHidden());
		assertEquals(2, fm.getFragments().size());
	}

	@Test
	public void recreatedTabsKeepOneChildEach() {
		// One tab of type 6, the gov tab, for FirstLevelFragment to build.
		String strData = "[{data=[{\"title\":\"政务公开\",\"type\":6,\"channel\":0,\"url\":\"\"}]}]";
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		controller.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, FirstLevelFragment.newInstance(strData, 0)).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		// Recreating the activity restores its saved fragments. Each level must still hold one
		// child, so restored children are not created a second time.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The activity's only fragment is the restored FirstLevelFragment, and its child is the
		// gov container.
		FragmentManager fm = controller.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
		assertEquals(1, fm.getFragments().size());
		FragmentManager govFm = fm.getFragments().get(0).getChildFragmentManager();
		assertEquals(1, govFm.getFragments().size());
		// The restored gov container still shows its GovOpen tab.
		assertTrue(govFm.findFragmentByTag("GovOpen").isVisible());
	}

	@Test
	public void openTileOpensItsChannel() {
		FragmentActivity activity = host(new GovOpenCustomFragment());
		Intent intent = tap(activity, R.id.gov_open_3, SubPageContentActivity.class, "政府文件");
		// A default of -1 tells a missing channel extra apart from any real channel.
		assertEquals(495, intent.getIntExtra("channel", -1));
	}

	@Test
	public void onlineTilesOpenTheirPages() {
		FragmentActivity activity = host(new GovOnlineCustomFragment());
		assertEquals("http://www.gov-portal.example/wlwz1.asp",
				tap(activity, R.id.gov_active_email, WebNewsDetailActivity.class, "领导信箱").getStringExtra("url"));
		assertEquals("http://qxwb.huizhou.gov.cn/wsbs_hdx/portal/onlineService/grbsIndex.seam",
				tap(activity, R.id.gov_active_service, WebNewsDetailActivity.class, "网上办事").getStringExtra("url"));
	}

	@Test
	public void wzTilesOpenPagesAndPollChannel() {
		FragmentActivity activity = host(new GovWzCustomFragment());
		assertEquals("http://wlwz.gov-portal.example/liuyanxz/addnew.asp",
				tap(activity, R.id.gov_wz_2, WebNewsDetailActivity.class, "我要写信").getStringExtra("url"));
		// The poll tile opens channel 500 in the channel screen rather than a web page.
		assertEquals(500, tap(activity, R.id.gov_wz_4, SubPageContentActivity.class, "调查投票").getIntExtra("channel", -1));
	}
}
