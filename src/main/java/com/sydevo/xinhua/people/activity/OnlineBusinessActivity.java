/*
 * Shows a fixed list of service categories and opens the chosen category's web page in
 * WebNewsDetailActivity. onCreate reads the "title" extra for the header, then initContent builds
 * the category maps with getPeopleListData, keeps them in lSectionData and binds them through
 * PeopleListAdapter. The click listener maps the tapped row back to that same list and hands the
 * map's title and URL to showSubContent as intent extras. No data is fetched here; the entries are
 * built in code each time the activity is created.
 */
package com.sydevo.xinhua.people.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.people.adapter.PeopleListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineBusinessActivity extends BaseActivity {
	
	/**
	 * Set to this activity in onCreate before initView runs, so the adapter and the intent in
	 * showSubContent get a valid context; showSubContent also casts it back to Activity.
	 */
	private Context mContext;
	
	/**
	 * Comes from the launching intent's "title" extra; if the caller omitted it, the header gets
	 * null and shows no text.
	 */
	private String strTitle;
	
	private ListView lvContent;
	
	/**
	 * Shared by the adapter and the click listener: both index into this same list, so positions
	 * stay in step only while it is not reordered or replaced after binding.
	 */
	private List<Map<String, Object>> lSectionData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as PeopleDetailContentActivity; the list id looked up in initContent belongs
		// to it.
		setContentView(R.layout.people_detail_content_activity);
		mContext = this;
		
		Intent intent = getIntent();
		strTitle = intent.getStringExtra("title");
		// Must run after setContentView, because every findViewById in initView searches that
		// layout.
		initView();
	}
	private void initView(){
		initTitle();
		initContent();
	}
	private void initTitle() {
		ImageView imgBack = (ImageView)findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish comes first and the transition override right after, so the override
				// applies to this closing; the pair is the mirror of the one used when opening a
				// category in showSubContent.
				OnlineBusinessActivity.this.finish();
				OnlineBusinessActivity.this
						.overridePendingTransition(
								R.anim.slide_in_right,
								R.anim.slide_out_left);
			}
		});
		
		TextView tvTitle = (TextView)findViewById(R.id.app_title_activity_text);
		tvTitle.setText(strTitle);
		
		ImageView imgRefresh = (ImageView)findViewById(R.id.app_title_activity_right_img);
		// This screen has no reload action, so the right-hand title button is removed from the
		// layout flow (GONE rather than INVISIBLE).
		imgRefresh.setVisibility(View.GONE);
	}
	/**
	 * Builds the category entries in display order; the list position less the header row is the
	 * index used on click. Every map needs both a "title" and a "url" key, because the click handler calls
	 * toString() on each and a missing key throws.
	 */
	private List<Map<String, Object>> getPeopleListData(){
		// A new list and new maps are made on every call, so nothing is shared between activity
		// instances.
		List<Map<String, Object>> lData = new ArrayList<Map<String, Object>>();
		
		// Each entry is its own HashMap; the title is later sent as the "title" extra and the url,
		// unchanged, as the "url" extra, so editing a URL here changes only the page that entry
		// opens.
		Map<String, Object> mItem = new HashMap<String, Object>();
		mItem.put("title", "生育收养");
		mItem.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_sysy&groupName=生育收养");
		lData.add(mItem);
		
		Map<String, Object> mItem1 = new HashMap<String, Object>();
		mItem1.put("title", "户籍");
		mItem1.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_hj&groupName=户籍");
		lData.add(mItem1);
		
		Map<String, Object> mItem2 = new HashMap<String, Object>();
		mItem2.put("title", "教育");
		mItem2.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_jiaoyu&groupName=教育");
		lData.add(mItem2);
		
		Map<String, Object> mItem3 = new HashMap<String, Object>();
		mItem3.put("title", "兵役");
		mItem3.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_by&groupName=兵役#");
		lData.add(mItem3);
		
		Map<String, Object> mItem4 = new HashMap<String, Object>();
		mItem4.put("title", "就业");
		mItem4.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_juye&groupName=就业");
		lData.add(mItem4);
		
		Map<String, Object> mItem5 = new HashMap<String, Object>();
		mItem5.put("title", "纳税");
		mItem5.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_ns&groupName=纳税");
		lData.add(mItem5);
		
		Map<String, Object> mItem6 = new HashMap<String, Object>();
		mItem6.put("title", "社保");
		mItem6.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_sb&groupName=社保");
		lData.add(mItem6);
		
		Map<String, Object> mItem7 = new HashMap<String, Object>();
		mItem7.put("title", "婚姻");
		mItem7.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_hy&groupName=婚姻");
		lData.add(mItem7);
		
		Map<String, Object> mItem8 = new HashMap<String, Object>();
		mItem8.put("title", "医疗");
		mItem8.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_yl&groupName=医疗");
		lData.add(mItem8);
		
		Map<String, Object> mItem9 = new HashMap<String, Object>();
		mItem9.put("title", "出入境");
		mItem9.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_crj&groupName=出入境");
		lData.add(mItem9);
		
		Map<String, Object> mItem10 = new HashMap<String, Object>();
		mItem10.put("title", "住房");
		mItem10.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_zf&groupName=住房");
		lData.add(mItem10);
		
		Map<String, Object> mItem11 = new HashMap<String, Object>();
		mItem11.put("title", "死亡殡葬");
		mItem11.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_swbz&groupName=死亡殡葬");
		lData.add(mItem11);
		
		Map<String, Object> mItem12 = new HashMap<String, Object>();
		mItem12.put("title", "职业资格");
		mItem12.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_zyzg&groupName=职业资格");
		lData.add(mItem12);
		
		Map<String, Object> mItem13 = new HashMap<String, Object>();
		mItem13.put("title", "交通");
		mItem13.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_jt&groupName=交通");
		lData.add(mItem13);
		
		Map<String, Object> mItem14 = new HashMap<String, Object>();
		mItem14.put("title", "文化体育");
		mItem14.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_whty&groupName=文化体育");
		lData.add(mItem14);
		
		Map<String, Object> mItem15 = new HashMap<String, Object>();
		mItem15.put("title", "知识产权");
		mItem15.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_zscq&groupName=知识产权");
		lData.add(mItem15);
		
		Map<String, Object> mItem16 = new HashMap<String, Object>();
		mItem16.put("title", "民族宗教");
		mItem16.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_mzzj&groupName=民族宗教");
		lData.add(mItem16);
		
		Map<String, Object> mItem17 = new HashMap<String, Object>();
		mItem17.put("title", "其它");
		mItem17.put("url", "http://shenbao.dg.gov.cn/xzspweb/webcenternologin/findServiceItemByWhere.action?state=0&flag=1&onlineListSearch=1&classValueCode=root_gr_ztfl_qt&groupName=其他");
		lData.add(mItem17);
		
		// The list holds 18 entries, mItem through mItem17, and the order of the adds is the
		// display order.
		return lData;
	}
	private void initContent(){
		// Cast to a plain ListView; no pull or paging behaviour is set up on this screen.
		lvContent = (ListView)findViewById(R.id.people_detail_content_activity_list);
		// Assigned to the field before the listener is set, because the listener reads
		// lSectionData at click time rather than capturing a local.
		lSectionData = getPeopleListData();
		// The adapter receives the same list object, so its rows and the indexes used in the
		// listener refer to the same maps.
		PeopleListAdapter peopleAdapter = new PeopleListAdapter(mContext, lSectionData);
		lvContent.setAdapter(peopleAdapter);
		
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int index, long id) {
				// the list has a header row, so positions are shifted by one
				Map<String, Object> mItem = lSectionData.get(index - 1);
				// Example: tapping position 2 gives index 1, so get(1) returns mItem1 and its
				// title and url strings go to showSubContent.
				showSubContent(mItem.get("title").toString(), mItem.get("url").toString());
			}
		});
	}
	/**
	 * Launches WebNewsDetailActivity with the category's title and URL; that activity receives
	 * them only under the "title" and "url" key strings used here.
	 */
	private void showSubContent(String strTitle, String strUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, WebNewsDetailActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("url", strUrl);
		// The transition override follows startActivity so it applies to this launch;
		// slide_in_left with slide_out_right reverses the back button's pair.
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
