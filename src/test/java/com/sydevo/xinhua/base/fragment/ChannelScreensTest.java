/*
 * Drives the channel screens under Robolectric against StubServer. It covers home tiles opening
 * channel, travel and tabbed screens; channel lists loading pages and opening each kind of row;
 * tab switching; tile data parsing; page merging; and SubPageContentDetailTask's result codes.
 * Helpers build the home activity to read the intent a tile starts, wait for a list to show, read
 * its footer and click its rows. Screens are built from those intents, so each check follows the
 * path the app takes from tile to screen.
 */
package com.sydevo.xinhua.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sydevo.huidong.R;
import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.TestUtil;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity2;
import com.sydevo.xinhua.base.asynctask.SubPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.travel.activity.TravelMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/**
	 * Builds a fresh MainActivity on each call and returns the intent the tile started, or null if
	 * it started none.
	 */
	private static Intent clickTile(int iTile) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(iTile).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static ListView waitForList(Activity activity) {
		ListView list = activity.findViewById(R.id.sub_page_content_fragment_list);
		TestUtil.waitFor(() -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	private static String footerText(ListView list) {
		return ((TextView) footer(list)).getText().toString();
	}

	private static View footer(ListView list) {
		// The footer is the adapter's last row, and its first child is the TextView holding the
		// footer text.
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	private static Intent clickRow(Activity activity, ListView list, int iRow) {
		// Clicks by position only, with no view and id 0, then reads the intent that click
		// started, or null.
		list.performItemClick(null, iRow, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tilesOpenChannelAndTravelScreens() {
		Intent intent = clickTile(R.id.sub_menu5_content);
		assertEquals(SubPageContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(4, intent.getIntExtra("channel", 0));
		Activity channel = Robolectric.buildActivity(SubPageContentActivity.class, intent).setup().get();
		ListView list = waitForList(channel);
		// A leading row, two child channel rows, one news row and the footer.
		assertEquals(1 + 2 + 1 + 1, list.getAdapter().getCount());
		// Row 2 is the second child channel, which opens its own channel screen under its title.
		Intent child = clickRow(channel, list, 2);
		assertEquals(SubPageContentActivity.class.getName(), child.getComponent().getClassName());
		assertEquals("广东民生", child.getStringExtra("title"));
		assertEquals(402, child.getIntExtra("channel", 0));

		intent = clickTile(R.id.sub_menu9_content);
		assertEquals(TravelMainActivity.class.getName(), intent.getComponent().getClassName());
		Activity travel = Robolectric.buildActivity(TravelMainActivity.class, intent).setup().get();
		assertEquals("乐游惠东", ((TextView) travel.findViewById(R.id.app_title_activity_text)).getText().toString());
		// The travel list's first load already ends with the no-more footer.
		assertEquals("没有更多了", footerText(waitForList(travel)));
	}

	@Test
	public void channelListLoadsMoreUntilLastPage() {
		Intent intent = new Intent().putExtra("channel", 452);
		Activity channel = Robolectric.buildActivity(SubPageContentActivity.class, intent).setup().get();
		ListView list = waitForList(channel);
		// The first page of channel 452 has the leading row, one more row, 20 news rows and the
		// 查看更多 footer.
		assertEquals(1 + 1 + 20 + 1, list.getAdapter().getCount());
		assertEquals("查看更多", footerText(list));
		// Tapping the footer loads the next page, which adds 3 rows and is the last, so the footer
		// changes to 没有更多了.
		footer(list).performClick();
		TestUtil.waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 23 + 1);
		assertEquals("没有更多了", footerText(list));
	}

	@Test
	public void rowsOpenTheScreenOfTheirType() {
		Intent intent = new Intent().putExtra("channel", 452);
		Activity channel = Robolectric.buildActivity(SubPageContentActivity.class, intent).setup().get();
		ListView list = waitForList(channel);
		// Row 1 of channel 452 starts no activity.
		assertNull(clickRow(channel, list, 1));
		Intent text = clickRow(channel, list, 2);
		assertEquals(TextNewsDetailActivity.class.getName(), text.getComponent().getClassName());
		assertEquals(2000, text.getIntExtra("articleId", 0));
		assertEquals(452, text.getIntExtra("channelId", 0));
		// Text news opens the detail screen with its id, the channel, and comments turned on.
		assertTrue(text.getBooleanExtra("comment", false));
		assertEquals("http://news-server.example/images/a2001.png", clickRow(channel, list, 3).getStringExtra("thumb"));
		Intent video = clickRow(channel, list, 4);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/*", video.getType());
		assertEquals("http://news-server.example/video/2002.mp4", video.getDataString());
		Intent link = clickRow(channel, list, 5);
		assertEquals(WebNewsDetailActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://news-server.example/pages/2003.html", link.getStringExtra("url"));
		Intent album = clickRow(channel, list, 6);
		assertEquals(AlbumNewsDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("http://news-server.example/images/a2004.png", album.getStringExtra("thumb"));
		// Album rows also pass the whole item as a NewsCacheItemDataStruct, and this one has one
		// album entry.
		NewsCacheItemDataStruct info = (NewsCacheItemDataStruct) album.getSerializableExtra("newsinfo");
		assertEquals(2004, info.iNewsId);
		assertEquals(1, info.strNewsAlbum.length);
	}

	@Test
	public void tabsShowTheirContentEachMadeOnce() {
		// The expected text for each tile's tabs, built the same way shown builds it: the title,
		// the visible fragment's class, then its channel or url argument. GovMainContainerFragment
		// and GovWzCustomFragment show no argument.
		String[][] strExpected = {
				{ "政经要闻 SubPageContentFragment 452", "民生聚焦 SubPageContentFragment 453", "惠东手机报 SubPageContentFragment 454" },
				{ "政务公开 GovMainContainerFragment", "网络问政 GovWzCustomFragment",
						"网上办事 WebViewFragment http://qxwb.huizhou.gov.cn/wsbs_hdx/portal/onlineService/grbsIndex.seam" },
				{ "中国网事 WebViewFragment http://www.zhongguowangshi.com/api/open/List.aspx?siteid=167&wt=%E4%B8%AD%E5%9B%BD%E7%BD%91%E4%BA%8B",
						"新华社发布 WebViewFragment http://portal.example/xinhuanews/huidong.php" } };
		int[] iTiles = { R.id.sub_menu1_content, R.id.sub_menu2_content, R.id.sub_menu4_content };
		for (int t = 0; t < iTiles.length; t++) {
			FragmentActivity screen = Robolectric.buildActivity(SubPageContentActivity2.class, clickTile(iTiles[t])).setup().get();
			Fragment first = screen.getSupportFragmentManager().findFragmentById(R.id.sub_page_content_activity_content);
			ViewGroup tabs = first.getView().findViewById(R.id.first_level_fragment_tabs);
			assertEquals(strExpected[t][0], shown(first, tabs, 0));
			// Tabs are clicked from last to first, so each later tab is created once and tab 0 is
			// visited again at the end. The count check that follows then shows that switching
			// reuses fragments instead of making new ones.
			for (int i = strExpected[t].length - 1; i >= 0; i--) {
				tabs.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(strExpected[t][i], shown(first, tabs, i));
			}
			assertEquals(strExpected[t].length, first.getChildFragmentManager().getFragments().size());
		}
	}

	/** The tab's title and the one visible tab content: its class and channel or url. */
	private static String shown(Fragment first, ViewGroup tabs, int iTab) {
		// Starts from the tab's own title. If several fragments were visible, all their parts
		// would be appended and the equality check would fail, so a pass means exactly one is
		// visible.
		String strShown = ((TextView) tabs.getChildAt(iTab)).getText().toString();
		for (Fragment f : first.getChildFragmentManager().getFragments()) {
			if (f.isVisible()) {
				strShown += " " + f.getClass().getSimpleName()
						+ (f.getArguments() == null ? "" : " " + f.getArguments().get(f instanceof WebViewFragment ? "url" : "channel"));
			}
		}
		return strShown;
	}

	@Test
	public void tileTextsReadBackAsTheirEntries() throws Exception {
		String[] strExpected = {
				"政经要闻 1 452 |民生聚焦 1 453 |惠东手机报 1 454 |",
				"政务公开 6 0 |网络问政 7 0 |网上办事 0 0 http://qxwb.huizhou.gov.cn/wsbs_hdx/portal/onlineService/grbsIndex.seam|",
				"中国网事 0 0 http://www.zhongguowangshi.com/api/open/List.aspx?siteid=167&wt=%E4%B8%AD%E5%9B%BD%E7%BD%91%E4%BA%8B|新华社发布 0 0 http://portal.example/xinhuanews/huidong.php|",
				"惠东概况 1 510 |惠东文化 1 511 |民俗风情 1 512 |" };
		int[] iTiles = { R.id.sub_menu1_content, R.id.sub_menu2_content, R.id.sub_menu4_content, R.id.sub_menu8_content };
		for (int i = 0; i < iTiles.length; i++) {
			StringBuilder sb = new StringBuilder();
			// parseData reads the data extra that each tile passes back into entries.
			for (SubChannelDataStruct s : FirstLevelFragment.parseData(clickTile(iTiles[i]).getStringExtra("data"))) {
				// Each entry prints as title, type, channel and url. An empty url leaves a
				// trailing space, as in "政经要闻 1 452 |".
				sb.append(s.strTitle + " " + s.iType + " " + s.iChannelId + " " + s.strUrl + "|");
			}
			assertEquals(strExpected[i], sb.toString());
		}
	}

	@Test
	public void pageDataAppendsAndKeepsGroupsInArrivalOrder() {
		SubPageContentDataStruct page = new SubPageContentDataStruct();
		page.addChildItem(new ChildItemDataStruct(401, "广东要闻", "", 1));
		page.addNewsItem(1, news(1));
		page.addNewsItem(2, news(2));
		// Group keys 1, 2, 1 keep news 1 and 3 together in group 1, ahead of group 2.
		page.addNewsItem(1, news(3));
		SubPageContentDataStruct next = new SubPageContentDataStruct();
		next.addNewsItem(3, news(4));
		next.addNewsItem(2, news(5));
		// Merging next appends news 5 to the existing group 2 and opens group 3 after it, which
		// gives the order 1, 3, 2, 5, 4.
		page.add(next);
		assertEquals(5, page.getNewsCount());
		// Five news items plus the one child give a count of 6.
		assertEquals(6, page.getCount());
		int[] iOrder = { 1, 3, 2, 5, 4 };
		for (int i = 0; i < iOrder.length; i++) {
			assertEquals(iOrder[i], page.getNewsItemData(i).iArticleId);
		}
	}

	private static NewsItemDataStruct news(int iId) {
		// A text news item whose article id is iId. addNewsItem sets its group.
		return new NewsItemDataStruct("text", 0, iId, "t" + iId, "", "", "", "normal");
	}

	@Test
	public void detailTaskGivesItsResultCodes() throws Exception {
		// a server of the test's own answers 200 with a body that is not JSON; then none answers
		HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notJson.createContext("/", ex -> {
			// Declares exactly 6 bytes, the length of "<html>", on every path.
			ex.sendResponseHeaders(200, 6);
			ex.getResponseBody().write("<html>".getBytes());
			ex.close();
		});
		notJson.start();
		int[] iCode = new int[1];
		SubPageContentDataStruct[] result = new SubPageContentDataStruct[1];
		INotifyGovOpen listener = (data, code) -> {
			result[0] = data;
			iCode[0] = code;
		};
		// 452 gives code 1 with data and the unknown channel 9999 gives 2. 0 and -1 give 3 once
		// the proxy port is changed. Every case except 452 leaves the data null.
		for (int iChannel : new int[] { 452, 9999, 0, -1 }) {
			if (iChannel == 0) {
				// From channel 0 on, requests go through the local server's port, and its non-JSON
				// answer must give code 3.
				System.setProperty("http.proxyPort", String.valueOf(notJson.getAddress().getPort()));
			}
			if (iChannel == -1) {
				System.setProperty("http.proxyPort", "1"); // no answer at all
			}
			iCode[0] = 0;
			new SubPageContentDetailTask(listener, 0, iChannel).execute();
			TestUtil.waitFor(() -> iCode[0] != 0);
			assertEquals(iChannel == 452 ? 1 : iChannel == 9999 ? 2 : 3, iCode[0]);
			assertEquals(iChannel == 452, result[0] != null);
		}
		StubServer.start();
		notJson.stop(0);
	}
}
