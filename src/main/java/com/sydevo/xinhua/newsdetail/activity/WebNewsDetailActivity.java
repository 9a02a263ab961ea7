/*
 * Shows a news article inside an embedded WebView. onCreate takes the URL and title from the
 * launching Intent. On the first start, onStart may replace both with values from a clicked push
 * notification's custom JSON, then calls initView. initView sets up the top and bottom bars, hides
 * the comment counter and toolbar, configures the WebView through initWebView and loads the page
 * only when its scheme is http or https. renderNewsDetail is a second route: it fills an asset
 * HTML template with an article's title and body and loads the result as data, while downloads
 * from the page are passed to other apps.
 */
package com.sydevo.xinhua.newsdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.ui.ProgressView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class WebNewsDetailActivity extends BaseActivity {

    private Context mContext;
    /**
     * Subdirectory name under the app's internal files directory; initWebView uses it as both the
     * WebView database path and the app cache path.
     */
    private String APP_CACHE_DIRNAME = "YuYue";
    /**
     * Starts as the Intent's "url" extra, which is null when absent, and may be overwritten from
     * push data in onStart; isWebUrl decides whether it is ever loaded.
     */
    private String strWebUrl;
    private String strTitle;
    private WebView webContent;
    private ProgressView pgView;
    private TextView tvCommentCount;
    private TextView tvLikeCount;
    private int iArticleId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_detail_text_activity);

        mContext = this;
        // getStringExtra returns null for a missing key, so both fields may be null until onStart
        // looks at push data.
        strWebUrl = getIntent().getStringExtra("url");
        strTitle = getIntent().getStringExtra("title");

    }

    public void onStart() {
        super.onStart();
        // back on screen: the views and the page the user has reached stay as they are
        if (webContent != null) {
            return;
        }
        // A null click result leaves the Intent's URL and title in place.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            String strCustom = click.getCustomContent();
            if (strCustom != null && strCustom.length() > 0) {
                try {
                    JSONObject jsonPushParam = new JSONObject(strCustom);
                    strWebUrl = jsonPushParam.getString("url");
                    strTitle = jsonPushParam.getString("title");
                } catch (Exception e) {
                }
            }
        }
        // Called after the push step so the title and URL it reads are final, and, because of the
        // early return above, only once per activity instance.
        initView();
    }

    private void initView() {
        //<editor-fold desc="初始化顶部栏">
        ImageView imgBack = (ImageView) this.findViewById(R.id.news_detail_ret_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // overridePendingTransition applies to the transition that finish has just
                // started, so it has to follow finish.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        TextView tvTitle = (TextView) this.findViewById(R.id.news_detail_title);
        tvTitle.setText(strTitle);
        // The fresh parameters replace whatever the layout XML gave the title, leaving it
        // wrap-content and centred in its RelativeLayout parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(lp);
        //</editor-fold>

        //<editor-fold desc="初始化底部栏">
        tvCommentCount = (TextView) findViewById(R.id.news_detail_comment_content);
        // Hidden here, although renderNewsDetail still writes the count into it.
        tvCommentCount.setVisibility(View.GONE);

        tvLikeCount = (TextView) findViewById(R.id.news_detail_like_count);

        ImageView imgComment = (ImageView) findViewById(R.id.news_detail_comment);
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView imgFont = (ImageView) findViewById(R.id.news_detail_font);
        imgFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RelativeLayout relLike = (RelativeLayout) findViewById(R.id.news_detail_like);
        relLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView imgShare = (ImageView) findViewById(R.id.news_detail_share);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView imgCollect = (ImageView) findViewById(R.id.news_detail_collect);
        imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //</editor-fold>

        LinearLayout linearToolbar = (LinearLayout) this.findViewById(R.id.news_detail_toobar);
        linearToolbar.setVisibility(View.GONE);

        webContent = (WebView) this.findViewById(R.id.news_detail_content_web);
        pgView = (ProgressView) this.findViewById(R.id.news_detail_content_progress);
        // The progress view is hidden and the WebView shown at once; nothing in this class
        // switches them back while a page loads.
        pgView.setVisibility(View.GONE);
        webContent.setVisibility(View.VISIBLE);
        initWebView();
        // A null URL, an empty one, or one with another scheme leaves the WebView empty.
        if (isWebUrl(strWebUrl)) {
            webContent.loadUrl(strWebUrl);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initWebView() {
        // JavaScript is enabled, the wide viewport with overview mode scales wide pages to the
        // screen width, and pinch zoom works with the on-screen zoom buttons hidden.
        WebSettings webSettings = webContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Resolves to <filesDir>/YuYue; the database and the app cache share this one directory.
        String cacheDirPath = this.getFilesDir().getAbsolutePath() + "/" + APP_CACHE_DIRNAME;
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);

        // Returning true after loading the URL here keeps every link the page follows inside this
        // WebView instead of handing it to another app.
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webContent.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Needs initView to have run, since it writes tvCommentCount, tvLikeCount and webContent;
     * before the first onStart they are null. A comment count of 12 is shown as "   12" with three
     * leading spaces. Every "%t%t" in the template becomes the title and every "%s%s" becomes the
     * body. When the asset is missing or empty, only the two counts change and the page is left
     * alone.
     */
    protected void renderNewsDetail(NewsDetailDataStruct newsDetail) {
        tvCommentCount.setText("   " + newsDetail.iCommentCount);
        tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));
        String strModel = getFromAssets("model.htm");
        if (strModel != null && strModel.length() > 0) {
            strModel = strModel.replace("%t%t", newsDetail.strTitle);
            strModel = strModel.replace("%s%s", newsDetail.strNewsContent);
            webContent.loadData(strModel, "text/html; charset=UTF-8", null);
        }
    }

    /**
     * Joins the lines with their line breaks dropped, so "a\nb" becomes "ab"; any exception,
     * including one for a missing asset, gives "".
     */
    private String getFromAssets(String fileName) {
        String strResult = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            for (String line = ""; (line = bufReader.readLine()) != null; strResult += line) {
            }
        } catch (Exception e) {
            strResult = "";
        }
        return strResult;
    }

    /**
     * Turns a download from the page into an ACTION_VIEW intent on its URL, so another app handles
     * the file; the user agent, disposition, MIME type and length are not used.
     */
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
