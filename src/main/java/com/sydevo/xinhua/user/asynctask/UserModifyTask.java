/*
 * Updates a user's nickname, real name and phone on the server and tells a listener how it went.
 * doInBackground posts the id, login token and the three new values. parseUserModifyRetData then
 * reads the reply code, sets iRetCode and builds the result map, and onPostExecute delivers the
 * map and code on the main thread. iRetCode is 1 on success, -1 when sendPost returned null, the
 * server's code otherwise, or 2 with a null map if the reply is not valid JSON.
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

public class UserModifyTask extends AsyncTask<Void, Void, Map<String, Object>> {
    /**
     * Weak reference so a closed listener can be collected; its notification is then skipped.
     */
    private WeakReference<INotifyCommon> listener;
    private int iUserId;
    private String strUserLoginToken;
    private String strUserNickName;
    private String strUserRealName;
    private String strUserPhone;
    private int iRetCode = -1;


	public UserModifyTask(INotifyCommon listener,int iUserId,String strToken,String strNickName,String strRealName,String strPhone){
		this.listener = new WeakReference<INotifyCommon>(listener);
        this.iUserId = iUserId;
        strUserLoginToken = strToken;
        strUserNickName = strNickName;
        strUserRealName = strRealName;
        strUserPhone = strPhone;
	}

    private Map<String,Object> parseUserModifyRetData(String strJsonData) throws JSONException {
        Map<String,Object> mUserInfo = new HashMap<String, Object>();
        if (strJsonData == null) {
            iRetCode = -1;
            mUserInfo.put("status",-1);
            mUserInfo.put("message","获取信息失败");
        } else {
            JSONObject jsonUserModifyRetObject = new JSONObject(strJsonData);
            int iRet = jsonUserModifyRetObject.getInt("code");
            if (iRet != 200) {
                iRetCode = iRet;
                // Status stays 1 on failure, the same as on success, so callers must check
                // iRetCode.
                mUserInfo.put("status",1);
                mUserInfo.put("message", "获取失败" + jsonUserModifyRetObject.getString("msg"));
            } else {
                iRetCode = 1;
                mUserInfo.put("status",iRetCode);
                // The success map echoes the values this task sent rather than anything from the
                // reply, so a null argument comes back as null.
                mUserInfo.put("nick",strUserNickName);
                mUserInfo.put("real",strUserRealName);
                mUserInfo.put("phone",strUserPhone);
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
            mParam.put("userNickname",strUserNickName);
            mParam.put("userRealname",strUserRealName);
            mParam.put("userPhone",strUserPhone);
            // Uses the two-argument sendPost, as the profile and password requests do.
            String jsonUserModifyRetObject = HttpUtils.sendPost("https://portal.example/api/edit_user.php",mParam);
            userInfo=parseUserModifyRetData(jsonUserModifyRetObject);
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
