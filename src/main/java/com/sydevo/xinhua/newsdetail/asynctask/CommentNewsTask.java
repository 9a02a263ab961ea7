/*
 * Posts a user comment on an article in the background. doInBackground sends the article ID, the
 * comment text, and the login token and user ID from the user-info singleton. parseRet reads the
 * JSON reply and sets iRetCode, and onPostExecute gives the listener the map and code on the main
 * thread. The listener is held weakly, so the result is dropped if it has been collected.
 */
package com.sydevo.xinhua.newsdetail.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentNewsTask extends AsyncTask<Void,Void,Map<String,Object>> {
    private WeakReference<INotifyCommon> listener;
    private int iRetCode;
    private int iArticleId;
    /**
     * Sent unchanged as the "comment" parameter.
     */
    private String strComment;

    public CommentNewsTask(INotifyCommon listener, int iArticleId, String strComment) {
        this.iRetCode = 1;

        this.listener = new WeakReference<INotifyCommon>(listener);
        this.iArticleId = iArticleId;
        this.strComment = strComment;
    }
    /**
     * A "code" of 200 yields null with iRetCode 1. Any other code yields a map holding the
     * server's "msg" text under "data", and that code becomes iRetCode; {"code":500,"msg":"busy"}
     * gives {data="busy"} and 500. A reply without "code" or without "msg" throws to the caller.
     */
    private Map<String,Object> parseRet(String strRet) throws JSONException {
        Map<String, Object> map = null;
        JSONObject jsonRetObject = new JSONObject(strRet);
        int iRet = jsonRetObject.getInt("code");
        if (iRet != 200) {
            map = new HashMap<String, Object>();
            map.put("data", jsonRetObject.get("msg").toString());
            iRetCode = iRet;
        }
        else {
            iRetCode = 1;
        }
        return map;
    }

    @Override
    protected Map<String,Object> doInBackground(Void... arg0) {
        Map<String, Object> map = null;

        Map<String, String> mParam = new HashMap<String, String>();
        UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
        mParam.put("articleID", String.valueOf(iArticleId));
        mParam.put("loginToken", userInfo.strToken);
        mParam.put("userID", String.valueOf(userInfo.iUserId));
        mParam.put("comment", strComment);
        String jsonCommentObject = HttpUtils.sendPost("https://newsapp.example/api/comment.php", mParam);
        try {
            map = parseRet(jsonCommentObject);
        }
        catch (Exception e) {
            iRetCode = 3;
        }

        return map;
    }

    protected void onPostExecute(Map<String,Object> mData) {
        // A cancelled task, or a listener that has been collected, receives nothing.
        if(!this.isCancelled()) {
            if (listener != null && listener.get() != null) {
                listener.get().notifyChange(mData, iRetCode);
            }
        }
    }
}
