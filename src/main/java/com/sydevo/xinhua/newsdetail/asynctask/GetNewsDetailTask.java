/*
 * Loads one article's details in the background and turns them into a NewsDetailDataStruct.
 * doInBackground posts the article and channel IDs with the user's login token and user ID.
 * parseRet reads the common fields and then, depending on the reply's "type", either an image list
 * or a text body. onPostExecute gives the struct and iRetCode to a weakly held listener on the
 * main thread.
 */
package com.sydevo.xinhua.newsdetail.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.newsdetail.bean.NewsAlbumItemDataStruct;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsDetail;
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

public class GetNewsDetailTask extends AsyncTask<Void,Void,NewsDetailDataStruct> {
    private WeakReference<INotifyNewsDetail> listener;
    /**
     * 1 after a parse that threw nothing, 2 for a non-200 server code, and 3 when parsing threw.
     */
    private int iRetCode;
    private int iArticleId;
    private int iChannelId;

    public GetNewsDetailTask(INotifyNewsDetail listener, int iArticleId,  int iChannelId) {
        this.iRetCode = 1;

        this.listener = new WeakReference<INotifyNewsDetail>(listener);
        this.iArticleId = iArticleId;
        this.iChannelId = iChannelId;
    }
    /**
     * A non-200 code returns null with code 2. With code 200, the shared fields are read first, so
     * any missing one throws before the type is looked at. "album" gathers each image's url and
     * title into a list, while "text" and "richtext" both read "content" and build the same kind
     * of struct. Any other type string leaves the struct null while iRetCode stays 1.
     */
    private NewsDetailDataStruct parseRet(String strJsonData) throws JSONException {
        NewsDetailDataStruct struct = null;
        JSONObject jsonData = new JSONObject(strJsonData);
        int iRet = jsonData.getInt("code");
        if(iRet != 200) {
            iRetCode = 2;
        }
        else {
            String strType = jsonData.getString("type");
            int iComment = jsonData.getInt("visit");
            int iLike = jsonData.getInt("like");
            String strTitle = jsonData.getString("title");
            String strAbstract = jsonData.getString("abstract");
            // Only an integer 1 counts as liked; 0 or any other integer gives false.
            Boolean bLiked = (jsonData.getInt("liked") == 1);
            String strTime = jsonData.getString("time");
            String strSource = jsonData.getString("source");

            if(strType.equals("album")) {
                List<NewsAlbumItemDataStruct> lNewsAlbum = new ArrayList<NewsAlbumItemDataStruct>();
                JSONArray jsonImageArr = jsonData.getJSONArray("image");
                // Images are kept in array order; an empty "image" array gives an album with no
                // items.
                for(int i = 0; i < jsonImageArr.length(); i++) {
                    JSONObject  jsonImageItem = jsonImageArr.getJSONObject(i);
                    String strImageUrl = jsonImageItem.getString("url");
                    String strImageContent = jsonImageItem.getString("title");
                    NewsAlbumItemDataStruct  newsAlbumItem = new NewsAlbumItemDataStruct(strImageUrl, strImageContent);
                    lNewsAlbum.add(newsAlbumItem);
                }
                struct = new NewsDetailDataStruct(strType, iComment, iLike, bLiked, strTitle, strAbstract, lNewsAlbum, strTime, strSource);
            }
            else if(strType.equals("text")) {
                String strContent = jsonData.getString("content");
                struct = new NewsDetailDataStruct(strType, iComment, iLike, bLiked, strTitle, strAbstract, strContent, strTime, strSource);
            }
            else if(strType.equals("richtext")) {
                String strContent = jsonData.getString("content");
                struct = new NewsDetailDataStruct(strType, iComment, iLike, bLiked, strTitle, strAbstract, strContent, strTime, strSource);
            }
        }
        return struct;
    }

    @Override
    protected NewsDetailDataStruct doInBackground(Void... arg0) {
        NewsDetailDataStruct newsData = null;

        UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
        Map<String, String> mParam = new HashMap<String, String>();
        mParam.put("articleID", String.valueOf(iArticleId));
        mParam.put("channelID", String.valueOf(iChannelId));
        mParam.put("page", String.valueOf(iArticleId));
        mParam.put("loginToken", userInfo.strToken);
        mParam.put("userID", String.valueOf(userInfo.iUserId));

        // sendPost runs on the background thread here, so the network call stays off the main
        // thread.
        String jsonDetailRetObject = HttpUtils.sendPost("https://newsapp.example/api/article.php", mParam);
        try {
            newsData = parseRet(jsonDetailRetObject);
        }
        catch (Exception e) {
            iRetCode = 3;
        }

        return newsData;
    }

    protected void onPostExecute(NewsDetailDataStruct newsData) {
        // Delivered only when the task is not cancelled and the listener still exists.
        if(!this.isCancelled()) {
            if (listener != null && listener.get() != null) {
                listener.get().notifyChange(newsData, iRetCode);
            }
        }
    }
}
