/*
 * Fetches one page of an article's comments in the background. doInBackground posts the article
 * ID, the login token, the page number and a fixed page size of 20. parseRet builds one
 * NewsCommentDataStruct per element of the reply's "comment" array. onPostExecute hands the list
 * and iRetCode to a weakly held listener on the main thread.
 */
package com.sydevo.xinhua.newsdetail.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.newsdetail.bean.NewsCommentDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsComment;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsCommentTask extends AsyncTask<Void,Void,List<NewsCommentDataStruct>> {
    private WeakReference<INotifyNewsComment> listener;
    /**
     * 1 means parsed success, 2 means the server returned a non-200 code, and 3 means the reply
     * could not be parsed.
     */
    private int iRetCode;
    private int iArticleId;
    /**
     * Sent as the "page" parameter; with 20 comments per page, page 2 asks for comments 41 to 60
     * if the server counts pages from 1.
     */
    private int iPageOffset;

    public GetNewsCommentTask(INotifyNewsComment listener, int iArticleId, int iPageOffset) {
        this.iRetCode = 1;

        this.listener = new WeakReference<INotifyNewsComment>(listener);
        this.iArticleId = iArticleId;
        this.iPageOffset = iPageOffset;
    }
    /**
     * On a non-200 code it returns null with code 2. Otherwise it builds the list in array order,
     * reading id, nickname, source, body and time from each item. An empty array gives an empty
     * list with code 1, while one item missing a field throws, and the whole page is lost.
     */
    private List<NewsCommentDataStruct> parseRet(String strRet) throws JSONException {
        List<NewsCommentDataStruct> lComments = null;
        JSONObject jsonRetObject = new JSONObject(strRet);
        if(jsonRetObject.getInt("code") != 200) {
            lComments = null;
            iRetCode = 2;
        }
        else {
            lComments = new ArrayList<NewsCommentDataStruct>();

            JSONArray jsonCommentArr = jsonRetObject.getJSONArray("comment");
            for(int i = 0; i < jsonCommentArr.length(); i++) {
                JSONObject  jsonItem = jsonCommentArr.getJSONObject(i);
                int iCommentId = jsonItem.getInt("id");
                String strUserNick = jsonItem.getString("nickname");
                String strSource = jsonItem.getString("source");
                String strCommentData = jsonItem.getString("body");
                String strDate = jsonItem.getString("time");
                NewsCommentDataStruct commentItem = new NewsCommentDataStruct(iCommentId, strUserNick, strSource, strCommentData, strDate);
                lComments.add(commentItem);
            }
        }
        return lComments;
    }

    @Override
    protected List<NewsCommentDataStruct> doInBackground(Void... arg0) {
        List<NewsCommentDataStruct> lComments = null;

        Map<String, String> mParam = new HashMap<String, String>();
        UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
        mParam.put("articleID", String.valueOf(iArticleId));
        mParam.put("loginToken", userInfo.strToken);
        mParam.put("page", String.valueOf(iPageOffset));
        // The page size is fixed here, not set by the caller.
        mParam.put("pageSize", String.valueOf(20));
        String jsonCommentObject = HttpUtils.sendPost("https://newsapp.example/api/comment_view.php", mParam);
        try {
            lComments = parseRet(jsonCommentObject);
        }
        catch (Exception e) {
            iRetCode = 3;
        }

        return lComments;
    }

    protected void onPostExecute(List<NewsCommentDataStruct> mData) {
        // Skipped once cancelled or after the listener has been collected.
        if(!this.isCancelled()) {
            if (listener != null && listener.get() != null) {
                listener.get().notifyChange(mData, iRetCode);
            }
        }
    }
}
