/*
 * Changes a signed-in user's password by posting the user id, login token and new password, and
 * returns only the outcome to the listener. doInBackground sends the request and calls
 * parseUserModifyPassRetData, which sets iRetCode while filling a small map. onPostExecute
 * delivers both on the main thread.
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

public class UserModifyPassTask extends AsyncTask<Void, Void, Map<String, Object>> {
    private WeakReference<INotifyCommon> listener;
    private int iUserId;
    private String strUserLoginToken;
    private String strUserPass;
    /**
     * 1 on success, -1 when sendPost returned null, the server's code on a non-200 reply, and 2
     * when the reply is not valid JSON; read by onPostExecute after the worker thread is done.
     */
    private int iRetCode = -1;


	public UserModifyPassTask(INotifyCommon listener,int iUserId,String strToken,String strUserPass){
		this.listener = new WeakReference<INotifyCommon>(listener);
        this.iUserId = iUserId;
        strUserLoginToken = strToken;
        this.strUserPass = strUserPass;
	}

    private Map<String,Object> parseUserModifyPassRetData(String strJsonData) throws JSONException {
        Map<String,Object> mUserInfo = new HashMap<String, Object>();
        if (strJsonData == null) {
            iRetCode = -1;
            mUserInfo.put("status",-1);
            mUserInfo.put("message","获取信息失败");
        } else {
            JSONObject jsonUserModifyPassRetObject = new JSONObject(strJsonData);
            int iRet = jsonUserModifyPassRetObject.getInt("code");
            if (iRet != 200) {
                iRetCode = iRet;
                // Status is 1 for both this failure and success, so only iRetCode tells them
                // apart.
                mUserInfo.put("status",1);
                mUserInfo.put("message", "获取失败" + jsonUserModifyPassRetObject.getString("msg"));
            } else {
                iRetCode = 1;
                // A success map carries nothing but the status.
                mUserInfo.put("status",iRetCode);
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
            mParam.put("userPwd",strUserPass);
            String jsonUserModifyPassRetObject = HttpUtils.sendPost("https://portal.example/api/edit_password.php",mParam);
            userInfo=parseUserModifyPassRetData(jsonUserModifyPassRetObject);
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
