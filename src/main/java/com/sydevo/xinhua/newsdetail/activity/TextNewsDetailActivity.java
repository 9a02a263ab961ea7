/*
 * Shows one article fetched by GetNewsDetailTask, with a toolbar for like, comments and collect.
 * onCreate reads the article id, channel id, comment flag and cached news record from the Intent.
 * onStart then builds the toolbar and comment panel and starts the detail request, only the first
 * time. Like state and count come from the detail result and are flipped locally after each
 * successful like or unlike. Comments load when the panel opens and again after a post. Collect
 * state lives in the local database through NewsCollectUtils. Subclasses change only the drawing
 * step by overriding renderNewsDetail.
 */
package com.sydevo.xinhua.newsdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.newsdetail.adapter.NewsCommentAdapter;
import com.sydevo.xinhua.newsdetail.asynctask.CancelLikeNewsTask;
import com.sydevo.xinhua.newsdetail.asynctask.CommentNewsTask;
import com.sydevo.xinhua.newsdetail.asynctask.GetNewsCommentTask;
import com.sydevo.xinhua.newsdetail.asynctask.GetNewsDetailTask;
import com.sydevo.xinhua.newsdetail.asynctask.LikeNewsTask;
import com.sydevo.xinhua.newsdetail.bean.NewsCommentDataStruct;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsComment;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsDetail;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.DBManager;
import com.sydevo.xinhua.utils.NewsCollectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情: the article through model.htm, with like, comments (when the channel allows them) and
 * collect in the toolbar.
 */
public class TextNewsDetailActivity extends WebNewsDetailActivity {

    /**
     * Whether the channel allows comments. Here it only shows or hides the comment bar.
     */
    private Boolean bComment;
    private int iArticleId;
    private int iChannelId;
    private NewsCacheItemDataStruct newsInfo;
    private NewsCollectUtils collectUtils;
    /**
     * Mirrors the server's like state: set from the detail result and flipped on each successful
     * like or unlike. It picks which request the like button sends.
     */
    private Boolean bLiked = false;
    private int iLikeCount;
    private ProgressView pgView;
    private RelativeLayout relLike;
    private TextView tvLikeCount;
    private ImageView imgCollect;
    private View viewCommentPanel;
    private EditText etComment;
    private List<NewsCommentDataStruct> lComments = new ArrayList<NewsCommentDataStruct>();
    private NewsCommentAdapter commentAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bComment = getIntent().getBooleanExtra("comment", false);
        // Missing extras default to 0, and the detail request then asks for article 0 in channel
        // 0.
        iArticleId = getIntent().getIntExtra("articleId", 0);
        iChannelId = getIntent().getIntExtra("channelId", 0);
        // May be null when the starter put no record. It is only handed on when the article is
        // collected.
        newsInfo = (NewsCacheItemDataStruct) getIntent().getSerializableExtra("newsinfo");
        collectUtils = new NewsCollectUtils(new DBManager(this));
    }

    public void onStart() {
        super.onStart();
        // back on screen: the article is not loaded again over the page the user has reached
        if (pgView != null) {
            return;
        }
        // pgView is assigned only after this setup, so a later onStart returns above and no
        // listener is set twice.
        initToolbar();
        initComment();

        pgView = (ProgressView) findViewById(R.id.news_detail_content_progress);
        pgView.setVisibility(View.VISIBLE);
        pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
            @Override
            public void onRetry() {
                // Retry sends the same request as the first load, to the same listener.
                new GetNewsDetailTask(notifyDetailListener, iArticleId, iChannelId).execute();
            }
        });
        new GetNewsDetailTask(notifyDetailListener, iArticleId, iChannelId).execute();
    }

    private void initToolbar() {
        findViewById(R.id.news_detail_toobar).setVisibility(View.VISIBLE);
        // Only the bar depends on the flag; the comment panel and its list are still set up by
        // initComment.
        findViewById(R.id.news_detail_comment_bar).setVisibility(bComment ? View.VISIBLE : View.GONE);

        tvLikeCount = (TextView) findViewById(R.id.news_detail_like_count);
        relLike = (RelativeLayout) findViewById(R.id.news_detail_like);
        relLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a signed-in user; otherwise LoginActivity opens and nothing is
                // sent.
                if (!checkLogin()) {
                    return;
                }
                // The listener flips state only on a success code, so a failed request keeps the
                // old state and shows the server's message.
                if (bLiked) {
                    new CancelLikeNewsTask(notifyLikeListener, iArticleId).execute();
                } else {
                    new LikeNewsTask(notifyLikeListener, iArticleId).execute();
                }
            }
        });

        imgCollect = (ImageView) findViewById(R.id.news_detail_collect);
        // Collect state comes from the local store, not the server. It is read again after each
        // toggle so the icon matches what the store holds.
        imgCollect.setSelected(collectUtils.checkIfCollect(iArticleId));
        imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectUtils.checkIfCollect(iArticleId)) {
                    collectUtils.removeCacheList(TextNewsDetailActivity.this, iArticleId);
                } else {
                    // newsInfo supplies the title, description and thumbnails saved with the
                    // entry.
                    collectUtils.addCacheList(TextNewsDetailActivity.this, newsInfo, iChannelId);
                }
                imgCollect.setSelected(collectUtils.checkIfCollect(iArticleId));
            }
        });
    }

    private void initComment() {
        viewCommentPanel = findViewById(R.id.news_detail_comment_panel);
        etComment = (EditText) findViewById(R.id.news_detail_comment_edit);
        commentAdapter = new NewsCommentAdapter(this, lComments);
        ((ListView) findViewById(R.id.news_detail_comment_list)).setAdapter(commentAdapter);

        findViewById(R.id.news_detail_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel requests the comments again each time; closing only hides it.
                if (viewCommentPanel.getVisibility() == View.VISIBLE) {
                    viewCommentPanel.setVisibility(View.GONE);
                } else {
                    viewCommentPanel.setVisibility(View.VISIBLE);
                    new GetNewsCommentTask(notifyCommentListListener, iArticleId, 1).execute();
                }
            }
        });
        findViewById(R.id.news_detail_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // The text is sent as typed. The field is cleared only on success, so a failed
                    // post keeps what was written.
                    new CommentNewsTask(notifyCommentListener, iArticleId, etComment.getText().toString()).execute();
                }
            }
        });
    }

    /**
     * Opens LoginActivity when nobody is signed in.
     */
    private Boolean checkLogin() {
        UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
        // A user counts as signed in only with a nonzero id and a non-empty token.
        if (userInfo.iUserId == 0 || userInfo.strToken.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return false;
        }
        return true;
    }

    private void showToast(Map<String, Object> mResult) {
        if (mResult != null) {
            // Failure results carry their message under "data"; a null result shows nothing.
            Toast.makeText(this, mResult.get("data").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /******************************************数据请求返回*********************************************/
    private INotifyNewsDetail notifyDetailListener = new INotifyNewsDetail() {
        @Override
        public void notifyChange(NewsDetailDataStruct detailData, int resultCode) {
            // On success the like state and count come from the article, and renderNewsDetail
            // draws it. Subclasses replace only that last step.
            if (resultCode == 1 && detailData != null) {
                pgView.loadSuccess();
                pgView.setVisibility(View.GONE);
                bLiked = detailData.bLiked;
                iLikeCount = detailData.iLikeCount;
                relLike.setSelected(bLiked);
                tvLikeCount.setText(String.valueOf(iLikeCount));
                renderNewsDetail(detailData);
            } else {
                pgView.loadError();
            }
        }
    };

    private INotifyCommon notifyLikeListener = new INotifyCommon() {
        @Override
        public void notifyChange(Map<String, Object> mResult, int iCmd) {
            if (iCmd == 1) {
                // Starting at 7 and not liked, a successful like gives liked and 8; a successful
                // unlike afterwards gives 7 again.
                bLiked = !bLiked;
                iLikeCount += bLiked ? 1 : -1;
                relLike.setSelected(bLiked);
                tvLikeCount.setText(String.valueOf(iLikeCount));
            } else {
                showToast(mResult);
            }
        }
    };

    private INotifyCommon notifyCommentListener = new INotifyCommon() {
        @Override
        public void notifyChange(Map<String, Object> mResult, int iCmd) {
            if (iCmd == 1) {
                etComment.setText("");
                // Requests the comments again after a successful post, so the list is refreshed
                // from the server.
                new GetNewsCommentTask(notifyCommentListListener, iArticleId, 1).execute();
            } else {
                showToast(mResult);
            }
        }
    };

    private INotifyNewsComment notifyCommentListListener = new INotifyNewsComment() {
        @Override
        public void notifyChange(List<NewsCommentDataStruct> lComment, int resultCode) {
            if (resultCode == 1 && lComment != null) {
                // The list is cleared and refilled in place because the adapter holds this same
                // list object. Assigning a new list to the field would leave the adapter showing
                // the old one.
                lComments.clear();
                lComments.addAll(lComment);
                commentAdapter.notifyDataSetChanged();
            }
        }
    };
}
