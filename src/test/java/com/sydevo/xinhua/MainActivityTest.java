/*
 * Runs MainActivity under Robolectric against StubServer and checks the home list, a banner tap,
 * the error-and-retry state, the welcome cover and the update dialog. Each test builds its own
 * activity and waits with TestUtil.waitFor, because loads finish on background threads. tearDown
 * puts back the failing flag and the version entry that two tests change, so later tests see a
 * working server and version 1.0 without force.
 */
package com.sydevo.xinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.ui.ProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.setFailing(false);
		StubServer.data().getJSONObject("version").put("version", "1.0").put("force", 0);
	}

	@Test
	public void homeLoadsBannerListFromServer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.sub_page_content_fragment_list);
		TestUtil.waitFor(() -> list.getVisibility() == View.VISIBLE);
		// The wrapped adapter holds one row, the banner. With one header row before it, that
		// banner sits at list position 1.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		View banner = list.getAdapter().getView(1, null, list);
		assertEquals("惠东县召开经济工作会议", ((TextView) banner.findViewById(R.id.sub_page_banner_title)).getText().toString());
	}

	@Test
	public void bannerTapOpensItsNewsWithTheChannel() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.sub_page_content_fragment_list);
		TestUtil.waitFor(() -> list.getVisibility() == View.VISIBLE);
		// Child 1 of the list is the banner row, and the pager's first child is its first page.
		android.support.v4.view.ViewPager pager = list.getChildAt(1).findViewById(R.id.sub_page_banner_pager);
		pager.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent carries the banner's news id and the home channel, 451.
		assertEquals(1001, intent.getIntExtra("articleId", 0));
		assertEquals(451, intent.getIntExtra("channelId", 0));
	}

	@Test
	public void failedLoadShowsErrorAndTapRetries() {
		StubServer.setFailing(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProgressView pgView = activity.findViewById(R.id.sub_page_content_fragment_progress);
		// The ProgressView shows its failure text through its TextView children, which textOf
		// reads.
		TestUtil.waitFor(() -> textOf(pgView).equals("加载失败，点击重试"));
		StubServer.setFailing(false);
		// Tapping the progress view loads again, and this time the server answers.
		pgView.performClick();
		ListView list = activity.findViewById(R.id.sub_page_content_fragment_list);
		TestUtil.waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, pgView.getVisibility());
	}

	@Test
	public void welcomeCoverShowsThenHides() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View cover = activity.findViewById(R.id.main_activity_cover);
		TestUtil.waitFor(() -> cover.getVisibility() == View.VISIBLE);
		// Advancing the main looper clock by 4 seconds runs the delayed hide, so the cover must be
		// gone within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, cover.getVisibility());
	}

	@Test
	public void newerVersionShowsDialogAndForceCannotBeDismissed() throws Exception {
		// A newer version with force 1 makes the update mandatory.
		StubServer.data().getJSONObject("version").put("version", "1.2").put("force", 1);
		Robolectric.buildActivity(MainActivity.class).setup();
		TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A forced update hides the cancel button, and neither the confirm button nor back closes
		// the dialog.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	/**
	 * Joins the text of the group's direct TextView children in order. Views nested deeper are
	 * skipped.
	 */
	static String textOf(android.view.ViewGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView) {
				sb.append(((TextView) group.getChildAt(i)).getText());
			}
		}
		return sb.toString();
	}
}
