/*
 * Builds a home screen that combines nine tappable menu areas with a list of channel and news
 * items fetched in the background. newInstance stores the size, channel and type in the arguments,
 * and onCreateView reads them back. It then sizes the menus, wires their clicks and starts an
 * IndexPageContentDetailTask, which reports back through notifySubDataListener. On success the
 * list is rendered with IndexPageContentAdapter, and its clicks are routed through the same
 * response kept in lPageDetailData. Menu taps open other activities, either with a channel number
 * or with a channel list flattened into one string extra.
 */
package com.sydevo.xinhua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity2;
import com.sydevo.xinhua.base.adapter.IndexPageContentAdapter;
import com.sydevo.xinhua.base.asynctask.IndexPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.people.activity.PeopleMainActivity;
import com.sydevo.xinhua.travel.activity.TravelMainActivity;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.ui.WrapContentListView;
import com.sydevo.xinhua.ui.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexPageContentFragment extends Fragment {
	private View rootView;
	private WrapContentListView lvContent;
	private ProgressView pgView;
	private Context mContext;
	
	private int iWidth;
	private int iChannelId;
	
	/**
	 * bLoadFinish becomes true only after a response with result code 1; bLoading is true from the
	 * start of a request until its callback runs, whatever the result.
	 */
	private Boolean bLoadFinish = false;
	/**
	 * Page index sent with the next request; it advances only after a non-empty page is rendered,
	 * so a retry after an error or empty result asks for the same page again.
	 */
	private int iPage = 0;
	private Boolean bLoading = false;
	private int iType;
	/**
	 * Filled in onCreateView before initView runs, because initView uses it as the height of every
	 * menu area.
	 */
	private int iMenuHeight;
	private final int DIVIDER = 20;
	
	private IndexPageContentAdapter pageAdapter;
	/**
	 * Latest rendered response; the item click listener reads this field at click time, so clicks
	 * always index into the most recent data.
	 */
	private SubPageContentDataStruct lPageDetailData;
	public IndexPageContentFragment() {
	}

	/**
	 * The keys written here must match the ones read in onCreateView; the first argument is stored
	 * under the key "height" and read back into iWidth.
	 */
	public static IndexPageContentFragment newInstance(int iWidth , int iChannelId , int iType) {
		IndexPageContentFragment mf = new IndexPageContentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("height", iWidth);
		bundle.putInt("channel", iChannelId);
		bundle.putInt("type", iType);
		mf.setArguments(bundle);

		return mf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.index_page_content_fragment, null);
		mContext = getActivity();
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 for a missing key, so each of these three values falls back to
		// 0, not only the type.
		iWidth = bundle.getInt("height");
		iChannelId = bundle.getInt("channel");
		iType = bundle.getInt("type", 0);
		// Splits the height left below the progress area into three equal parts. The progress area
		// is width*3/5 tall, as set in initView. With a 1920 px screen height, 1080 px width, a 75
		// px status bar and 300 px from dip2px(100), the result is (1920 - 648 - 75 - 300) / 3 =
		// 299 px per menu area, with integer division dropping any remainder.
		iMenuHeight = (XinHuaApplication.SCREEN_HEIGHT - 
						XinHuaApplication.SCREEN_WIDTH*3/5 - 
						getStatusHeight() - 
						XinHuaApplication.dip2px(100))/3;
		// initView must come after iMenuHeight is set, or every menu area would get a height of 0.
		initView();
		
		// The first page is requested as soon as the view exists; pgView shows the loading state
		// until notifyChange runs.
		loadSubPageData();
		return rootView;
	}
	
	/**
	 * Returns the status bar height in pixels, or 0 if it cannot be looked up.
	 */
	private int getStatusHeight() {
		  
        int statusHeight = 0;  
   
        try {  
   
            // Reads the integer resource id stored in the status_bar_height field of the
            // platform's internal dimension class by reflection. It then resolves that id to a
            // pixel size through the app's resources.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");  
   
        	Object dimenObject = dimenClass.newInstance();  
   
        	int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenObject).toString());  
   
        	statusHeight = getResources().getDimensionPixelSize(resId);  
   
        } catch (Exception e) {  
   
        	// Any failure in the lookup leaves statusHeight at 0, which makes each menu area
        	// taller by a third of the real status bar height.
        	e.printStackTrace();  
   
        }  
   
        return statusHeight;  
    }  
   


	private void initView(){
		lvContent = (WrapContentListView)rootView.findViewById(R.id.sub_page_content_fragment_list);
		pgView = (ProgressView)rootView.findViewById(R.id.sub_page_content_fragment_progress);
		// A retry from the progress view re-runs the same request with the current iPage.
		pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {

			@Override
			public void onRetry() {
				loadSubPageData();
			}
		});
		// The progress view takes the full width and a height of three fifths of the width, the
		// same amount subtracted when iMenuHeight was computed.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(XinHuaApplication.SCREEN_WIDTH , XinHuaApplication.SCREEN_WIDTH*3/5);
		pgView.setLayoutParams(lp);
		// This one params object is set on all nine menu views, so each gets the full screen width
		// and iMenuHeight.
		LinearLayout.LayoutParams lpMenu = new LinearLayout.LayoutParams(XinHuaApplication.SCREEN_WIDTH, iMenuHeight);
		{
			LinearLayout linearLayoutMenu1 = (LinearLayout)rootView.findViewById(R.id.sub_menu1_content);
			linearLayoutMenu1.setLayoutParams(lpMenu);
			linearLayoutMenu1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenu1();
				}
			});
		}

		{
			LinearLayout linearLayoutMenu2 = (LinearLayout)rootView.findViewById(R.id.sub_menu2_content);
			linearLayoutMenu2.setLayoutParams(lpMenu);
			linearLayoutMenu2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenu2();
				}
			});
		}
		
		{
			LinearLayout linearLayoutMenu3 = (LinearLayout)rootView.findViewById(R.id.sub_menu3_content);
			linearLayoutMenu3.setLayoutParams(lpMenu);
			linearLayoutMenu3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenu3();
				}
			});
		}
		
		{
			LinearLayout linearLayoutMenu4 = (LinearLayout)rootView.findViewById(R.id.sub_menu4_content);
			linearLayoutMenu4.setLayoutParams(lpMenu);
			linearLayoutMenu4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenu4();
				}
			});
		}
				
		{
			LinearLayout linearLayoutMenu5 = (LinearLayout)rootView.findViewById(R.id.sub_menu5_content);
			linearLayoutMenu5.setLayoutParams(lpMenu);
			linearLayoutMenu5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenu5();
				}
			});
		}
		
		{
			LinearLayout linearLayoutMenu6 = (LinearLayout)rootView.findViewById(R.id.sub_menu6_content);
			linearLayoutMenu6.setLayoutParams(lpMenu);
			linearLayoutMenu6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenuTv();
				}
			});
		}
		
		{
			LinearLayout linearLayoutMenu7 = (LinearLayout)rootView.findViewById(R.id.sub_menu7_content);
			linearLayoutMenu7.setLayoutParams(lpMenu);
			linearLayoutMenu7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenuTuShuo();
				}
			});
		}
		
		{
			LinearLayout linearLayoutMenu8 = (LinearLayout)rootView.findViewById(R.id.sub_menu8_content);
			linearLayoutMenu8.setLayoutParams(lpMenu);
			linearLayoutMenu8.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenuZouJin();
				}
			});
		}
		
		{
			LinearLayout linearLayoutMenu9 = (LinearLayout)rootView.findViewById(R.id.sub_menu9_content);
			linearLayoutMenu9.setLayoutParams(lpMenu);
			linearLayoutMenu9.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenuLeYou();
				}
			});
		}
	}
	
	/**
	 * 惠东资讯
	 */
	private void showMenu1(){
		// Each entry is a map with a "title" and a "data" string, and the whole list is sent as
		// text to SubPageContentActivity2.
		List<Map<String,Object>> lChannelInfo = new ArrayList<Map<String,Object>>();
		Map <String, Object> mData;
		mData = new HashMap<String, Object>();
		// The one-element array is reused for every entry. This works because deepToString
		// captures its current contents as a string before the next assignment overwrites them.
		SubChannelDataStruct [] sItem1 = new SubChannelDataStruct[1];
		sItem1[0] = new SubChannelDataStruct("政经要闻", 1, 452);
		mData.put("title", "政经要闻");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
		
		mData = new HashMap<String, Object>();
		sItem1[0] = new SubChannelDataStruct("民生聚焦", 1, 453);
		mData.put("title", "民生聚焦");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
		
		mData = new HashMap<String, Object>();
		sItem1[0] = new SubChannelDataStruct("惠东手机报", 1, 454);
		mData.put("title", "惠东手机报");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
				
		// List.toString and HashMap.toString produce the text form, so the receiver gets only
		// strings. The order of keys inside each map follows HashMap, not insertion.
		String strData = lChannelInfo.toString();
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity2.class);
		intent.putExtra("title", "惠东资讯");
		intent.putExtra("data", strData);
		// overridePendingTransition must follow startActivity to apply the slide animations to
		// this transition; the same pair follows every startActivity in this class.
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	private void showMenu2(){
		List<Map<String,Object>> lChannelInfo = new ArrayList<Map<String,Object>>();
		Map <String, Object> mData = new HashMap<String, Object>();
		
		// Here each entry gets its own array, unlike showMenu1, though the result is the same
		// because each array is stringified right away.
		SubChannelDataStruct [] sItem1 = new SubChannelDataStruct[1];
		SubChannelDataStruct [] sItem2 = new SubChannelDataStruct[1];
		SubChannelDataStruct [] sItem3 = new SubChannelDataStruct[1];
		sItem1[0] = new SubChannelDataStruct("政务公开", 6, 0);
		mData = new HashMap<String, Object>();
		mData.put("title", "政务公开");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
		
		sItem2[0] = new SubChannelDataStruct("网络问政", 7, 0);
		mData = new HashMap<String, Object>();
		mData.put("title", "网络问政");
		mData.put("data", Arrays.deepToString(sItem2));
		lChannelInfo.add(mData);
		
		// This entry uses the constructor overload that takes a string as its third argument,
		// instead of an integer.
		sItem3[0] = new SubChannelDataStruct("网上办事", 0, "http://qxwb.huizhou.gov.cn/wsbs_hdx/portal/onlineService/grbsIndex.seam");
		mData = new HashMap<String, Object>();
		mData.put("title", "网上办事");
		mData.put("data", Arrays.deepToString(sItem3));
		lChannelInfo.add(mData);
		String strData = lChannelInfo.toString();				
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity2.class);
		intent.putExtra("title", "惠东政务");
		intent.putExtra("data", strData);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	private void showMenu3(){
		Intent intent = new Intent();
		// The people screen gets only a title; no channel data is passed.
		intent.setClass(mContext, PeopleMainActivity.class);
		intent.putExtra("title", "便民服务");
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	/**
	 * Builds two entries, both using the string-argument constructor, and sends them to
	 * SubPageContentActivity2 like showMenu1.
	 */
	private void showMenu4(){
		List<Map<String,Object>> lChannelInfo = new ArrayList<Map<String,Object>>();
		//中国网事
		Map <String, Object> mData = new HashMap<String, Object>();
		SubChannelDataStruct [] sItem1 = new SubChannelDataStruct[1];
		sItem1[0] = new SubChannelDataStruct("中国网事", 0, "http://www.zhongguowangshi.com/api/open/List.aspx?siteid=167&wt=%E4%B8%AD%E5%9B%BD%E7%BD%91%E4%BA%8B");
		mData.put("title", "中国网事");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
		
		//新华社发布
		SubChannelDataStruct [] sItem2 = new SubChannelDataStruct[1];
		sItem2[0] = new SubChannelDataStruct("新华社发布", 0, "http://portal.example/xinhuanews/huidong.php");
		mData = new HashMap<String, Object>();
		mData.put("title", "新华社发布");
		mData.put("data", Arrays.deepToString(sItem2));
		lChannelInfo.add(mData);
		
		String strData = lChannelInfo.toString();				
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity2.class);
		intent.putExtra("title", "新华资讯");
		intent.putExtra("data", strData);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	private void showMenu5(){
		Intent intent = new Intent();
		// This path passes a single channel number under "channel" to SubPageContentActivity, not
		// a serialized list.
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", "广东发布");
		intent.putExtra("channel", 4);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	private void showMenuTv(){
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", "惠东TV");
		intent.putExtra("channel", 507);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	private void showMenuTuShuo(){
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", "图说惠东");
		intent.putExtra("channel", 508);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	/**
	 * 投资惠东
	 */
	private void showMenuTouZi(){
		// Builds two entries from one reused array in the same way as showMenu1 and sends them to
		// SubPageContentActivity2.
		List<Map<String,Object>> lChannelInfo = new ArrayList<Map<String,Object>>();
		Map <String, Object> mData = new HashMap<String, Object>();
		SubChannelDataStruct [] sItem1 = new SubChannelDataStruct[1];
		sItem1[0] = new SubChannelDataStruct("招商引资", 1, 444);
		mData = new HashMap<String, Object>();
		mData.put("title", "招商引资");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
		
		sItem1[0] = new SubChannelDataStruct("企业服务", 1, 445);
		mData = new HashMap<String, Object>();
		mData.put("title", "企业服务");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
		String strData = lChannelInfo.toString();				
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity2.class);
		intent.putExtra("title", "投资惠东");
		intent.putExtra("data", strData);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	/**
	 * Three entries, each with its own array, sent to SubPageContentActivity2 in the same text
	 * format as the other list menus.
	 */
	private void showMenuZouJin(){
		List<Map<String,Object>> lChannelInfo = new ArrayList<Map<String,Object>>();
		Map<String,Object> mData = new HashMap<String, Object>();
		SubChannelDataStruct [] sItem1 = new SubChannelDataStruct[1];
		SubChannelDataStruct [] sItem2 = new SubChannelDataStruct[1];
		SubChannelDataStruct [] sItem3 = new SubChannelDataStruct[1];
		sItem1[0] = new SubChannelDataStruct("惠东概况", 1, 510);
		mData.put("title", "惠东概况");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);
		
		sItem2[0] = new SubChannelDataStruct("惠东文化", 1, 511);
		mData = new HashMap<String, Object>();
		mData.put("title", "惠东文化");
		mData.put("data", Arrays.deepToString(sItem2));
		lChannelInfo.add(mData);
		
		sItem3[0] = new SubChannelDataStruct("民俗风情", 1, 512);
		mData = new HashMap<String, Object>();
		mData.put("title", "民俗风情");
		mData.put("data", Arrays.deepToString(sItem3));
		lChannelInfo.add(mData);
		
		String strData = lChannelInfo.toString();				
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity2.class);
		intent.putExtra("title", "走近惠东");
		intent.putExtra("data", strData);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	private void showMenuLeYou(){
		Intent intent = new Intent();
		// Like showMenu3, the travel screen receives only a title.
		intent.setClass(mContext, TravelMainActivity.class);
		intent.putExtra("title", "乐游惠东");
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	/******************************************数据请求和数据渲染********************************************************************/
	private void loadSubPageData() {
		// bLoading is set before the task starts and is cleared again in notifyChange.
		bLoading = true;
		// Pages count from 0. iChannelId and iPage are passed by value, so later changes to iPage
		// do not affect a task already started.
		new IndexPageContentDetailTask(notifySubDataListener, iPage, iChannelId).execute();
	}
	
	/**
	 * 渲染面板
	 * 
	 * @param lMessage
	 */
	private void renderListView(SubPageContentDataStruct lMessage) {
		// Every render replaces the saved response and builds a new adapter, so the list shows
		// only the latest page rather than adding to earlier ones.
		lPageDetailData = lMessage;
		pageAdapter = new IndexPageContentAdapter(mContext, iChannelId, lPageDetailData);
		lvContent.setVisibility(View.VISIBLE);
		lvContent.setAdapter(pageAdapter);
		
		// The listener is set again on each render; it reads lPageDetailData rather than lMessage,
		// so it follows the field.
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
				  // Position 0 never opens anything.
				  if(index == 0){
					  return;
				  }
				  // rows before the child items are ignored
				  if(index < (lPageDetailData.hasBanner() ? 1 : 0) + 1){
					  return;
				  }
				  // Maps list positions to child items. With no banner and 3 children, positions 1
				  // to 3 open child items 0 to 2 (index - 0 - 1). With a banner, position 1 was
				  // already skipped, so this test (index < 2) does not pass and later positions go
				  // to news items.
				  if(index < (lPageDetailData.hasBanner() ? 1 : lPageDetailData.getChildCount()) + 1){
					  ChildItemDataStruct childItem = lPageDetailData.getChildItem(index - (lPageDetailData.hasBanner() ? 1: 0) - 1);
					  Intent intent = new Intent();
					  intent.setClass(mContext, SubPageContentActivity.class);
					  intent.putExtra("title", childItem.strImageTitle);
					  intent.putExtra("channel", childItem.iChannelId);
					  startActivity(intent);
					  ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
							  R.anim.slide_out_right);
				  }else{
					  // News positions are offset by the rows before them. With no banner and 3
					  // children, position 4 gives news item 4 - 3 - 1 = 0. With a banner,
					  // position 2 gives news item 2 - 1 - 1 = 0.
					  NewsItemDataStruct newsItem = lPageDetailData.getNewsItemData(index - (lPageDetailData.hasBanner() ? 1 : lPageDetailData.getChildCount()) - 1);
					  // iType picks the screen: 0 and 1 open the text page, 2 opens a video
					  // viewer, 3 opens a web page and 4 opens an album.
					  switch(newsItem.iType){
					  case 0:
					  case 1:
					  {
						  /*新闻页面*/
						  Intent intent = new Intent();
						  intent.setClass(mContext, TextNewsDetailActivity.class);
						  // The comment flag comes from the page response, not the single item, so
						  // every article opened from one page gets the same value.
						  intent.putExtra("comment", lPageDetailData.bComment);
						  intent.putExtra("articleId", newsItem.iArticleId);
						  intent.putExtra("channelId", iChannelId);
						  // The text case passes null as the last constructor argument, while the
						  // album case below passes the item's strNewsThumb array.
						  NewsCacheItemDataStruct cacheDataStruct = new NewsCacheItemDataStruct(iChannelId, newsItem.iArticleId, newsItem.iType, newsItem.strTitle,
								  newsItem.strDescription, newsItem.strNewsThumbUrl, null);
						  intent.putExtra("newsinfo", cacheDataStruct);
						  intent.putExtra("thumb", newsItem.strNewsThumbUrl);
						  startActivity(intent);
						  ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
								  R.anim.slide_out_right);
						  break;
					  }
					  case 2:{
						  //视频播放
						  //此处调用视频播放页面
						  Intent intent = new Intent(Intent.ACTION_VIEW);
						  Uri uri = Uri.parse(newsItem.strVideoUrl);
						  intent.setDataAndType(uri, "video/*");
						  startActivity(intent);
						  ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
								  R.anim.slide_out_right);
						  break;
					  }
					  case 3:{
						  //打开网页
						  Intent intent = new Intent();
						  // The web case passes only the item's link URL; no article id or channel
						  // is sent.
						  intent.setClass(mContext, WebNewsDetailActivity.class);
						  intent.putExtra("url", newsItem.strLinkUrl);
						  startActivity(intent);
						  ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
								  R.anim.slide_out_right);
						  break;
					  }
					  case 4:{
						  //图集
						  Intent intent = new Intent();
						  intent.setClass(mContext, AlbumNewsDetailActivity.class);
						  intent.putExtra("comment", lPageDetailData.bComment);
						  intent.putExtra("articleId", newsItem.iArticleId);
						  intent.putExtra("channelId", iChannelId);
						  NewsCacheItemDataStruct cacheDataStruct = new NewsCacheItemDataStruct(iChannelId, newsItem.iArticleId, newsItem.iType, newsItem.strTitle,
								  newsItem.strDescription, newsItem.strNewsThumbUrl, newsItem.strNewsThumb);
						  intent.putExtra("newsinfo", cacheDataStruct);
						  // Sends the first thumbnail of the album, or an empty string when the
						  // array is null or has no elements.
						  intent.putExtra("thumb", newsItem.strNewsThumb == null ? "" : (newsItem.strNewsThumb.length > 0 ? newsItem.strNewsThumb[0] : ""));
						  startActivity(intent);
						  ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
								  R.anim.slide_out_right);
						  break;
					  }
					  // Any other type does nothing on tap.
					  default:
						  break;
					  }
					  
				  }
			  }
		});
	}
	
	private void resetListView(XListView mListView){
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/******************************************************************************************************************/
	/********************************************数据请求返回************************************************************/
	private INotifyGovOpen notifySubDataListener = new INotifyGovOpen() {

		@Override
		public void notifyChange(SubPageContentDataStruct lMessage,
				int resultCode) {
			// Cleared first so a new request can be marked as running whether this one succeeded
			// or failed.
			bLoading = false;
			// Only result code 1 with a non-null message counts as success; every other case shows
			// the error state, from which the user can retry.
			if (resultCode == 1 && lMessage != null) {
				bLoadFinish = true;
				pgView.loadSuccess();
				// A successful response with zero items shows the no-data state and leaves the
				// list unrendered, so iPage does not advance.
				if (lMessage == null || lMessage.getCount() == 0) {
					// 显示无数据
					pgView.setNoData();
				} else {
					// 隐藏进度条，显示面板
					pgView.setVisibility(View.GONE);
					// 渲染面板
					renderListView(lMessage);
					// Incremented only after rendering, so the next request asks for the page
					// after the one shown.
					iPage++;
				}
			} else {
				// The error state is left to pgView; its retry calls loadSubPageData with the
				// unchanged iPage.
				pgView.loadError();
			}
		}
	};
	/******************************************************************************************************************/
}
