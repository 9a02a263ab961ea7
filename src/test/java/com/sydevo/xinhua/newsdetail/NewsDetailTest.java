/*
 * Drives the news detail screens and their background tasks against StubServer, whose shared JSON
 * data the tests both seed and inspect. Screen tests build an activity through build or open,
 * which pass the article id, channel 451 and a cached news item in the intent. They then poll with
 * TestUtil.waitFor until the asynchronous load shows in the views. Task tests go through detail
 * and run, which copy the callback's arguments into a two-slot array and wait for the code slot to
 * be filled. signIn must come before opening a screen or running a task that needs a signed-in
 * user, and tearDown reverts what signIn and the like tests leave behind.
 */
package com.sydevo.xinhua.newsdetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.stubs.StubServer;
import com.sydevo.xinhua.TestUtil;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.asynctask.CancelLikeNewsTask;
import com.sydevo.xinhua.newsdetail.asynctask.CommentNewsTask;
import com.sydevo.xinhua.newsdetail.asynctask.GetNewsCommentTask;
import com.sydevo.xinhua.newsdetail.asynctask.GetNewsDetailTask;
import com.sydevo.xinhua.newsdetail.asynctask.LikeNewsTask;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsComment;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsDetail;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.DBManager;
import com.sydevo.xinhua.utils.NewsCollectUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
	private static final String URL = "http://news-server.example/page.html";
	/**
	 * The first entry of the server's users array, kept so that signIn and tearDown can add and
	 * clear its tokens.
	 */
	private JSONObject user;
	/**
	 * Holds the most recent callback built by detail, run or the comment-task test, so the test
	 * instance keeps a reference to it while its task runs.
	 */
	private Object listener;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		user = StubServer.data().getJSONArray("users").getJSONObject(0);
	}

	/**
	 * Undoes what tests leave in the shared server data and the user singleton: the failing
	 * switch, the seeded user's tokens, the signed-in id and token, and the likes and comments
	 * entries of article 1001. The next test therefore starts signed out.
	 */
	@After
	public void tearDown() throws Exception {
		StubServer.setFailing(false);
		user.put("tokens", new JSONArray());
		UserInfoDataStruct.getInstance().iUserId = 0;
		UserInfoDataStruct.getInstance().strToken = "";
		article(1001).remove("likes");
		article(1001).remove("comments");
	}

	/**
	 * Looks up an article in the server data by id, used as a string key of the articles object,
	 * so article(1001) reads key "1001".
	 */
	private static JSONObject article(int iId) throws Exception {
		return StubServer.data().getJSONObject("articles").getJSONObject(String.valueOf(iId));
	}

	/**
	 * Registers token t5 on the seeded user and puts user id 1 with that token into the singleton,
	 * so later requests carry credentials the server knows; the likes assertions expect this id 1.
	 */
	private void signIn() throws Exception {
		user.getJSONArray("tokens").put("t5");
		UserInfoDataStruct.getInstance().iUserId = 1;
		UserInfoDataStruct.getInstance().strToken = "t5";
	}

	private static <T extends Activity> T open(Class<T> cls, int iArticleId) {
		return build(cls, iArticleId).get();
	}

	/**
	 * Builds the detail screen with the extras it reads: comment enabled, the article id, channel
	 * 451 and a cached news item for the same article. setup() then creates, starts and resumes
	 * the activity before the test touches its views.
	 */
	private static <T extends Activity> ActivityController<T> build(Class<T> cls, int iArticleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("comment", true)
				.putExtra("articleId", iArticleId).putExtra("channelId", 451)
				.putExtra("newsinfo", new NewsCacheItemDataStruct(451, iArticleId, 0, "标题", "", null, null));
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static String text(Activity activity, int iId) {
		return ((TextView) activity.findViewById(iId)).getText().toString();
	}

	/**
	 * Only the url extra is given; the WebView shadow records the URL the screen asked it to load.
	 */
	@Test
	public void webScreenLoadsUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewsDetailActivity.class).putExtra("url", URL);
		Activity activity = Robolectric.buildActivity(WebNewsDetailActivity.class, intent).setup().get();
		assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.news_detail_content_web)).getLastLoadedUrl());
	}

	@Test
	public void backOnScreenKeepsThePageReached() {
		String strLink = "http://news-server.example/pages/2003.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewsDetailActivity.class).putExtra("url", URL);
		ActivityController<WebNewsDetailActivity> web = Robolectric.buildActivity(WebNewsDetailActivity.class, intent).setup();
		WebView view = web.get().findViewById(R.id.news_detail_content_web);
		// A link loaded later replaces URL as the last loaded one, and the lifecycle round trip
		// must not reload the starting URL, or the assertion would see URL instead of strLink.
		view.loadUrl(strLink);
		web.pause().stop().restart().start().resume();
		assertEquals(strLink, shadowOf(view).getLastLoadedUrl());
		// Same check for the text screen: once content has loaded and the progress view is gone,
		// coming back to the screen must not show the progress view again.
		ActivityController<TextNewsDetailActivity> text = build(TextNewsDetailActivity.class, 1001);
		View progress = text.get().findViewById(R.id.news_detail_content_progress);
		TestUtil.waitFor(() -> progress.getVisibility() == View.GONE);
		text.pause().stop().restart().start().resume();
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void pushClickTakesUrlAndTitle() throws Exception {
		// A push click delivers url and title packed as JSON in custom_content instead of as
		// separate extras, and the screen must read both from it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewsDetailActivity.class)
				.putExtra("custom_content", new JSONObject().put("url", URL).put("title", "推送新闻").toString());
		Activity activity = Robolectric.buildActivity(WebNewsDetailActivity.class, intent).setup().get();
		assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.news_detail_content_web)).getLastLoadedUrl());
		assertEquals("推送新闻", text(activity, R.id.news_detail_title));
	}

	@Test
	public void textArticleShownThroughModel() {
		Activity activity = open(TextNewsDetailActivity.class, 1001);
		WebView web = activity.findViewById(R.id.news_detail_content_web);
		// The text article is rendered with loadData rather than a URL, so the test waits until
		// the shadow has recorded that call, then checks the page holds both the heading and the
		// body.
		TestUtil.waitFor(() -> shadowOf(web).getLastLoadData() != null);
		String strPage = shadowOf(web).getLastLoadData().data;
		assertTrue(strPage.contains("<h2>惠东县召开经济工作会议</h2>") && strPage.contains("会议总结了今年的经济工作"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.news_detail_toobar).getVisibility());
		// 3 is the like count of article 1001 while its likes entry is absent.
		assertEquals("3", text(activity, R.id.news_detail_like_count));
	}

	@Test
	public void likeThenCancel() throws Exception {
		signIn();
		Activity activity = open(TextNewsDetailActivity.class, 1001);
		// Waits for the loaded count first, so the click acts on a loaded article and the next
		// value, 4, is 3 plus this like.
		TestUtil.waitFor(() -> text(activity, R.id.news_detail_like_count).equals("3"));
		activity.findViewById(R.id.news_detail_like).performClick();
		TestUtil.waitFor(() -> text(activity, R.id.news_detail_like_count).equals("4"));
		// The server records the liker by user id, which signIn set to 1.
		assertEquals(1, article(1001).getJSONArray("likes").getInt(0));
		// A second click on the same button cancels the like, bringing the count back to 3 and
		// leaving the likes array empty.
		activity.findViewById(R.id.news_detail_like).performClick();
		TestUtil.waitFor(() -> text(activity, R.id.news_detail_like_count).equals("3"));
		assertEquals(0, article(1001).getJSONArray("likes").length());
	}

	@Test
	public void commentPostedThenListed() throws Exception {
		signIn();
		Activity activity = open(TextNewsDetailActivity.class, 1001);
		// The comment button is clicked before the edit box and send button are used.
		activity.findViewById(R.id.news_detail_comment).performClick();
		((EditText) activity.findViewById(R.id.news_detail_comment_edit)).setText("说得好");
		activity.findViewById(R.id.news_detail_comment_send).performClick();
		ListView list = activity.findViewById(R.id.news_detail_comment_list);
		// After posting, the list refreshes to one row holding the signed-in seeded user's
		// nickname and the text just sent.
		TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("惠东网友", ((TextView) row.findViewById(R.id.news_comment_list_item_nick)).getText().toString());
		assertEquals("说得好", ((TextView) row.findViewById(R.id.news_comment_list_item_content)).getText().toString());
	}

	@Test
	public void collectThenUncollectSurvivesNewScreen() {
		Activity activity = open(TextNewsDetailActivity.class, 1001);
		activity.findViewById(R.id.news_detail_collect).performClick();
		Activity second = open(TextNewsDetailActivity.class, 1001);
		assertTrue(second.findViewById(R.id.news_detail_collect).isSelected());
		second.findViewById(R.id.news_detail_collect).performClick();
		assertFalse(open(TextNewsDetailActivity.class, 1001).findViewById(R.id.news_detail_collect).isSelected());
	}

	@Test
	public void albumPagesShowCaptions() {
		Activity activity = open(AlbumNewsDetailActivity.class, 1002);
		ViewPager pager = activity.findViewById(R.id.news_detail_album_pager);
		// The pager is filled after the album loads; waiting for two children makes sure both
		// pages exist before their captions are read in order.
		TestUtil.waitFor(() -> pager.getChildCount() == 2);
		assertEquals("海湾日出", ((TextView) pager.getChildAt(0).findViewById(R.id.news_detail_album_item_text)).getText().toString());
		assertEquals("沙滩落日", ((TextView) pager.getChildAt(1).findViewById(R.id.news_detail_album_item_text)).getText().toString());
	}

	@Test
	public void signedOutLikeOpensLogin() {
		Activity activity = open(TextNewsDetailActivity.class, 1001);
		activity.findViewById(R.id.news_detail_like).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void collectKeepsOneRowPerNewsSkipsIdZeroAndKeepsAlbum() {
		Context context = RuntimeEnvironment.getApplication();
		NewsCollectUtils collectUtils = new NewsCollectUtils(new DBManager(context));
		String[] strAlbum = { "http://a.example/images/1.png", "http://a.example/images/2.png" };
		collectUtils.addCacheList(context, new NewsCacheItemDataStruct(451, 1002, 4, "图集", "", null, strAlbum), 451);
		collectUtils.addCacheList(context, new NewsCacheItemDataStruct(451, 1002, 4, "图集", "", null, strAlbum), 451);
		collectUtils.addCacheList(context, new NewsCacheItemDataStruct(451, 0, 0, "无", "", null, null), 451);
		assertEquals(1, collectUtils.getCacheList().size());
		assertArrayEquals(strAlbum, collectUtils.getCacheList().get(0).strNewsAlbum);
	}

	/**
	 * Runs GetNewsDetailTask for an article and returns the callback's data and code. ret[1]
	 * doubles as the done flag, because the boxed code stays null until the callback fires.
	 */
	private Object[] detail(int iArticleId) {
		Object[] ret = new Object[2];
		INotifyNewsDetail notify = (data, iCode) -> { ret[0] = data; ret[1] = iCode; };
		listener = notify;
		new GetNewsDetailTask(notify, iArticleId, 451).execute();
		TestUtil.waitFor(() -> ret[1] != null);
		return ret;
	}

	@Test
	public void detailTaskReadsEachTypeAndRefusals() throws Exception {
		// Articles 1001, 1002 and 1003 each yield a parsed detail; for the album, the second
		// image's caption sits at index 1 of lAlbumData.
		assertEquals("<p>会议总结了今年的经济工作。</p>", ((NewsDetailDataStruct) detail(1001)[0]).strNewsContent);
		assertEquals("沙滩落日", ((NewsDetailDataStruct) detail(1002)[0]).lAlbumData.get(1).strImageContent);
		assertEquals("<p>高铁站主体工程已完成过半。</p>", ((NewsDetailDataStruct) detail(1003)[0]).strNewsContent);
		signIn();
		// With user 1 signed in and listed in likes, the detail reports bLiked and a count of 4,
		// one more than the 3 seen with no likes entry.
		article(1001).put("likes", new JSONArray().put(1));
		NewsDetailDataStruct liked = (NewsDetailDataStruct) detail(1001)[0];
		assertTrue(liked.bLiked && liked.iLikeCount == 4);
		// An unknown article and a failing server both give null data and code 2. A request that
		// gets no answer through proxy port 1 gives code 3, so the two kinds of failure can be
		// told apart.
		assertArrayEquals(new Object[] { null, 2 }, detail(9999));
		StubServer.setFailing(true);
		assertArrayEquals(new Object[] { null, 2 }, detail(1001));
		System.setProperty("https.proxyPort", "1");
		assertArrayEquals(new Object[] { null, 3 }, detail(1001));
	}

	/**
	 * Same pattern as detail, for tasks that report through INotifyCommon: the first slot takes
	 * the data entry of the result map, or null when the map is null.
	 */
	private Object[] run(Function<INotifyCommon, AsyncTask<Void, Void, Map<String, Object>>> task) {
		Object[] ret = new Object[2];
		INotifyCommon notify = (mResult, iCmd) -> { ret[0] = mResult == null ? null : mResult.get("data"); ret[1] = iCmd; };
		listener = notify;
		task.apply(notify).execute();
		TestUtil.waitFor(() -> ret[1] != null);
		return ret;
	}

	@Test
	public void likeAndCommentRefusalsCarryServerMessage() throws Exception {
		// Refusals still carry the server's message in the data entry, with the status as the
		// code: 401 when signed out, 404 for an unknown article, and 400 for a comment made only
		// of a space.
		assertArrayEquals(new Object[] { "请先登录", 401 }, run(notify -> new LikeNewsTask(notify, 1001)));
		signIn();
		assertArrayEquals(new Object[] { "文章不存在", 404 }, run(notify -> new CancelLikeNewsTask(notify, 9999)));
		assertArrayEquals(new Object[] { "评论内容不能为空", 400 }, run(notify -> new CommentNewsTask(notify, 1001, " ")));
		Object[] ret = new Object[2];
		INotifyNewsComment notify = (lComment, iCode) -> { ret[0] = lComment; ret[1] = iCode; };
		listener = notify;
		// The comment list task reports an unknown article as a null list with code 2, like the
		// detail task.
		new GetNewsCommentTask(notify, 9999, 1).execute();
		TestUtil.waitFor(() -> ret[1] != null);
		assertArrayEquals(new Object[] { null, 2 }, ret);
	}
}
