/*
 * Exercises the convenience-service screens against StubServer: the main tiles, the phone book
 * list with its load-more footer and dial action, and the online business list. tap and click
 * perform a click and return the next intent Robolectric recorded, or null when none started. rows
 * counts only the rows inside the HeaderViewListAdapter wrapping the lists.
 */
package com.sydevo.xinhua.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.TestUtil;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.people.activity.OnlineBusinessActivity;
import com.sydevo.xinhua.people.activity.PeopleDetailContentActivity;
import com.sydevo.xinhua.people.activity.PeopleMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private static Intent tap(Activity activity, int iId) {
		activity.findViewById(iId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Unwraps the header/footer adapter so that headers and the load-more footer are not counted,
	 * and returns 0 before the list has an adapter.
	 */
	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	/**
	 * Passes a view, position and id all derived from iPosition, counted in the outer adapter,
	 * which includes any header.
	 */
	private static Intent click(Activity activity, ListView list, int iPosition) {
		list.performItemClick(list.getAdapter().getView(iPosition, null, list), iPosition, iPosition);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void mainTilesOpenPhoneBookAndServices() {
		Intent start = new Intent().putExtra("title", "便民服务");
		Activity activity = Robolectric.buildActivity(PeopleMainActivity.class, start).setup().get();
		assertEquals("便民服务", ((TextView) activity.findViewById(R.id.app_title_activity_text)).getText().toString());
		Intent intent = tap(activity, R.id.people_main_fragment_phone);
		assertEquals(PeopleDetailContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("便民电话", intent.getStringExtra("title"));
		assertEquals(513, intent.getIntExtra("channel", -1));
		intent = tap(activity, R.id.people_main_fragment_business);
		assertEquals(OnlineBusinessActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("网上办事", intent.getStringExtra("title"));
	}

	@Test
	public void phoneBookLoadsMoreDialsAndRefusesEmptyNumber() {
		Intent start = new Intent().putExtra("title", "便民电话").putExtra("channel", 513);
		Activity activity = Robolectric.buildActivity(PeopleDetailContentActivity.class, start).setup().get();
		ListView list = activity.findViewById(R.id.people_detail_content_activity_list);
		// The first page holds 20 rows, and the row at adapter position 1 is the first phone
		// entry.
		TestUtil.waitFor(() -> rows(list) == 20);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("县委办公室", ((TextView) row.findViewById(R.id.people_detail_list_item_name)).getText().toString());
		assertEquals("0752-8800101", ((TextView) row.findViewById(R.id.people_detail_list_item_number)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.people_detail_content_activity_progress).getVisibility());
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		TestUtil.waitFor(() -> rows(list) == 23);
		Intent intent = click(activity, list, 1);
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:0752-8800101", intent.getDataString());
		// Position 23 is an entry without a number: no intent starts, and a toast says the number
		// is empty.
		assertEquals(null, click(activity, list, 23));
		assertEquals("号码为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlineBusinessFirstServiceOpensItsPage() {
		Intent start = new Intent().putExtra("title", "网上办事");
		Activity activity = Robolectric.buildActivity(OnlineBusinessActivity.class, start).setup().get();
		ListView list = activity.findViewById(R.id.people_detail_content_activity_list);
		// No wait is needed: the 18 services are present as soon as setup() returns, and the list
		// must be laid out with a nonzero height.
		assertEquals(18, rows(list));
		assertTrue(list.getVisibility() == View.VISIBLE && list.getHeight() > 0);
		Intent intent = click(activity, list, 1);
		assertEquals(WebNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("生育收养", intent.getStringExtra("title"));
		// The service name becomes the title and is appended as the groupName query value of the
		// url.
		assertTrue(intent.getStringExtra("url").endsWith("groupName=生育收养"));
	}
}
