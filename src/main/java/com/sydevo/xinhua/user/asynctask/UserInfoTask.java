/*
 * Fetches a user's profile from the server off the UI thread and hands the parsed result to a
 * listener. doInBackground posts the constructor values and passes the reply text to
 * parseUserInfoRetData, which fills a map and sets iRetCode as a side effect. onPostExecute then
 * reports both to the listener on the main thread. iRetCode ends as 1 on success, -1 when sendPost
 * returned null, the server's code on a non-200 reply, or 2 when the JSON could not be read, in
 * which case the map is null.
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

public class UserInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {
    /**
     * Held weakly so a listener that goes away while the request runs can be collected; the result
     * is then dropped.
     */
    private WeakReference<INotifyCommon> listener;
    private int iUserId;
    private String strUserLoginToken;
    private String strDeviceToken;
    /**
     * Written on the worker thread during parsing and read in onPostExecute after doInBackground
     * has returned.
     */
    private int iRetCode = -1;


	public UserInfoTask(INotifyCommon listener,int iUserId,String strUserLoginToken,String strDeviceToken){
		this.listener = new WeakReference<INotifyCommon>(listener);
        this.iUserId = iUserId;
        this.strUserLoginToken = strUserLoginToken;
        this.strDeviceToken = strDeviceToken;
	}

    private Map<String,Object> parseUserInfoRetData(String strJsonData) throws JSONException {
        Map<String,Object> mUserInfo = new HashMap<String, Object>();
        if (strJsonData == null) {
            iRetCode = -1;
            mUserInfo.put("status",-1);
            mUserInfo.put("message","获取信息失败");
        } else {
            JSONObject jsonUserInfoRetObject = new JSONObject(strJsonData);
            int iRet = jsonUserInfoRetObject.getInt("code");
            if (iRet != 200) {
                iRetCode = iRet;
                // On a non-200 reply the map's status is 1 and the listener gets the server's
                // code, e.g. a reply code of 403 gives status 1 and iRetCode 403.
                mUserInfo.put("status",1);
                mUserInfo.put("message", "获取失败" + jsonUserInfoRetObject.getString("msg"));
            } else {
                iRetCode = 1;
                mUserInfo.put("status",iRetCode);
                // getString throws JSONException when a key is missing, so a 200 reply lacking any
                // of these five fields yields a null map and code 2 instead of a partial map.
                mUserInfo.put("source",jsonUserInfoRetObject.getString("source"));
                mUserInfo.put("realname",jsonUserInfoRetObject.getString("realname"));
                mUserInfo.put("nickname", jsonUserInfoRetObject.getString("nickname"));
                mUserInfo.put("phone", jsonUserInfoRetObject.getString("phone"));
                mUserInfo.put("email", jsonUserInfoRetObject.getString("email"));
            }
        }
        return mUserInfo;
    }

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String,Object> userInfo=null;
		try {
            Map<String,String> mParam = new HashMap<String, String>();
            mParam.put("userID",String.valueOf(iUserId));
            mParam.put("loginToken",strUserLoginToken);
            mParam.put("deviceToken",strDeviceToken);
            mParam.put("deviceType","android");
            String jsonUserInfoRetObject = HttpUtils.sendPost("https://portal.example/api/userinfo.php",mParam);
            userInfo=parseUserInfoRetData(jsonUserInfoRetObject);
		} catch (JSONException e) {
            iRetCode = 2;
            userInfo=null;
		}

		return userInfo;
	}
	
    @Override
    protected void onPostExecute(Map<String, Object> userInfo) {
    	if ((!isCancelled()) && (listener != null) && (listener.get() != null))
    	{
    		listener.get().notifyChange(userInfo,iRetCode);
    	}
    }

}
