/*
 * Asks the server to start password retrieval for an email address and reports the result to a
 * listener. doInBackground posts only the email and sets iRetCode to 1 once sendPost returns.
 * parseRetrievePassRetData then puts the outcome in the map's "status".
 */
package com.sydevo.xinhua.user.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserValidateAnswerTask extends AsyncTask<Void, Void, Map<String, Object>> {
    private WeakReference<INotifyCommon> listener;
    private String strEmail;
    /**
     * 1 after sendPost returns, or 2 if the reply is not valid JSON (the map is then null); it
     * does not reflect whether retrieval succeeded.
     */
    private int iRetCode = -1;


    public UserValidateAnswerTask(INotifyCommon listener,String strEmail){
        this.listener = new WeakReference<INotifyCommon>(listener);
        this.strEmail = strEmail;
    }

    private Map<String, Object> parseRetrievePassRetData(String strJsonData) throws JSONException {
        Map<String,Object> mUserInfo = new HashMap<String, Object>();
        if (strJsonData == null) {
            mUserInfo.put("status",-1);
            mUserInfo.put("message","找回失败，请重试！");
        } else {
            JSONObject jsonRetrievePassObject = new JSONObject(strJsonData);
            int iResult = jsonRetrievePassObject.getInt("code");
            if (iResult != 200) {
            	// Status 1 means the server refused, -1 means no reply, and 0 is success, unlike
            	// the 1-for-success of the login and profile tasks.
            	mUserInfo.put("status",1);
            	mUserInfo.put("message", "找回失败，" + jsonRetrievePassObject.getString("msg"));
            } else {
            	mUserInfo.put("status",0);
            }
        }
        return mUserInfo;
    }

    @Override
    protected Map<String, Object> doInBackground(Void... params) {
        Map<String,Object> userInfo=null;
        try {
            Map<String,String> mParam = new HashMap<String, String>();
            mParam.put("userEmail",strEmail);
            String jsonRetrievePassRetObject = HttpUtils.sendPost("https://portal.example/api/retrieve_password.php",mParam,1);
            iRetCode = 1;
            userInfo=parseRetrievePassRetData(jsonRetrievePassRetObject);
         } catch (JSONException e) {
            iRetCode = 2;
            userInfo=null;
        }

        return userInfo;
    }

    @Override
    protected void onPostExecute(Map<String, Object> userInfo) {
        // Skips delivery when the task was cancelled or the listener was collected.
        if ((!isCancelled()) && (listener != null) && (listener.get() != null))
        {
            listener.get().notifyChange(userInfo,iRetCode);
        }
    }
}
