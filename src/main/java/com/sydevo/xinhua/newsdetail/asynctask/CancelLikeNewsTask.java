/*
 * Asks the server, in the background, to withdraw the current user's like of an article.
 * doInBackground posts the article ID with the login token and user ID read from the shared
 * user-info singleton. parseRet turns the JSON reply into a result map and the iRetCode field.
 * onPostExecute then passes both to the listener on the main thread.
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

public class CancelLikeNewsTask extends AsyncTask<Void,Void,Map<String,Object>> {
    /**
     * Weak, so a pending request does not keep the listener alive; once the listener has been
     * collected, the result is dropped.
     */
    private WeakReference<INotifyCommon> listener;
    /**
     * 1 means success, 3 means the reply could not be parsed, and any other value is the server's
     * own non-200 code. It is written on the background thread and read in onPostExecute.
     */
    private int iRetCode;
    private int iArticleId;

    public CancelLikeNewsTask(INotifyCommon listener, int iArticleId) {
        this.iRetCode = 1;

        this.listener = new WeakReference<INotifyCommon>(listener);
        this.iArticleId = iArticleId;
    }
    /**
     * Returns null on code 200; otherwise returns a map whose "data" entry is the server's "msg"
     * text. For example, {"code":403,"msg":"x"} gives {data="x"} with iRetCode 403. A reply
     * without "code" throws.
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

        UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
        Map<String, String> mParam = new HashMap<String, String>();
        mParam.put("articleID", String.valueOf(iArticleId));
        mParam.put("loginToken", userInfo.strToken);
        mParam.put("userID", String.valueOf(userInfo.iUserId));
        String jsonLikeObject = HttpUtils.sendPost("https://newsapp.example/api/like_cancel.php", mParam);
        try {
            map = parseRet(jsonLikeObject);
        }
        catch (Exception e) {
            iRetCode = 3;
        }

        return map;
    }

    protected void onPostExecute(Map<String,Object> mData) {
        // Delivers only when the task is not cancelled and the listener is still reachable.
        if(!this.isCancelled()) {
            if (listener != null && listener.get() != null) {
                listener.get().notifyChange(mData, iRetCode);
            }
        }
    }
}
