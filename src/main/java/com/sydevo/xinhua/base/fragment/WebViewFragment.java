/*
 * Hosts a WebView that shows one URL given at creation. newInstance stores the address in the
 * argument bundle under "url". onCreateView inflates the layout, reads that argument back and
 * calls initView. initView sets up JavaScript, wide-viewport fitting, pinch zoom, UTF-8 default
 * encoding and a cache directory, then starts loading. Links tapped in the page keep loading in
 * the same WebView, while downloads are passed to another app through an ACTION_VIEW intent.
 */
package com.sydevo.xinhua.base.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydevo.huidong.R;

public class WebViewFragment extends Fragment {
	private View rootView;
	
	private Context mContext;
	
	private String strUrl;
	
	// WebView缓存目录
	private String APP_CACHE_DIRNAME = "YuYue";

	/**
	 * Creating the fragment through this factory keeps the URL in the arguments, which the
	 * framework restores when it recreates the fragment.
	 */
	public static WebViewFragment newInstance(String strUrl) {

		WebViewFragment webFrag = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", strUrl);
		webFrag.setArguments(bundle);

		return webFrag;
	}

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.sub_page_webview_fragment, null);
		
		mContext = getActivity();
		
		// Requires creation through newInstance; a fragment built with the bare constructor has no
		// arguments bundle, so getArguments() returns null here.
		strUrl = getArguments().getString("url");
		
		initView();

		return rootView;
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	@SuppressWarnings("deprecation")
	private void initView() {
		WebView webContent = (WebView)rootView.findViewById(R.id.sub_page_webview_content);
		
		WebSettings webSettings = webContent.getSettings();
		
		// js开启
		webSettings.setJavaScriptEnabled(true);
		// 页面缩放适应滚动屏幕
		webSettings.setUseWideViewPort(true);
		// 内容缩放至屏幕的宽度
		webSettings.setLoadWithOverviewMode(true);
		// 缓存
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDatabaseEnabled(true);

		// 实现页面的缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮

		// 设置默认的字符编码
		webSettings.setDefaultTextEncodingName("UTF-8");

		// 缓存路径
		String cacheDirPath = mContext.getFilesDir()
				.getAbsolutePath() + "/" + APP_CACHE_DIRNAME;
		// Database and app cache share one directory under the app's private files folder, ending
		// in /YuYue.
		webSettings.setDatabasePath(cacheDirPath);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
		
		webContent.setWebViewClient(new WebViewClient() {
			// Returning true after loading the URL here keeps navigation inside this WebView
			// instead of handing the link to the system.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		webContent.setDownloadListener(new MyWebViewDownLoadListener());
		
		webContent.loadUrl(strUrl);
	}
	
	// 开始下载时触发，交给系统其他的应用来打开连接
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

}
