/*
 * Logs in with an account name and password and returns the user's session data to a listener.
 * doInBackground posts them with the device token, then hands the reply to parseUserLoginRetData,
 * which fills the map and sets iRetCode. onPostExecute reports both on the main thread. iRetCode
 * is 1 on success, -1 when sendPost returned null, the server's code on a non-200 reply, and 2
 * with a null map when the JSON is unreadable.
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

public class UserLoginTask extends AsyncTask<Void, Void, Map<String, Object>> {
    private WeakReference<INotifyCommon> listener;
    private String strUserName;
    private String strUserPass;
    private String strDeviceToken;
    private int iRetCode = -1;


	public UserLoginTask(INotifyCommon listener,String strName,String strPass,String strToken){
		this.listener = new WeakReference<INotifyCommon>(listener);
        strUserName = strName;
        strUserPass = strPass;
        strDeviceToken = strToken;
	}

    private Map<String,Object> parseUserLoginRetData(String strJsonData) throws JSONException {
        Map<String,Object> mUserInfo = new HashMap<String, Object>();
        if (strJsonData == null) {
            iRetCode = -1;
            mUserInfo.put("status",-1);
            mUserInfo.put("message","登录失败");
        } else {
            JSONObject jsonLoginObject = new JSONObject(strJsonData);
            int iRet = jsonLoginObject.getInt("code");
            if (iRet != 200) {
                iRetCode = iRet;
                // Status is 1 both here and on success, so the listener must tell them apart by
                // iRetCode, e.g. 401 versus 1.
                mUserInfo.put("status",1);
                mUserInfo.put("message", "登录失败"+jsonLoginObject.getString("msg"));
            } else {
                iRetCode = 1;
                mUserInfo.put("status",iRetCode);
                // Unlike the third-party login, email is required here: a reply missing any of
                // these keys throws, and the task returns null with code 2.
                mUserInfo.put("userid",jsonLoginObject.getString("userID"));
                mUserInfo.put("logintoken",jsonLoginObject.getString("loginToken"));
                mUserInfo.put("realname", jsonLoginObject.getString("realname"));
                mUserInfo.put("phone", jsonLoginObject.getString("phone"));
                mUserInfo.put("nickname", jsonLoginObject.getString("nickname"));
                mUserInfo.put("email", jsonLoginObject.getString("email"));
                mUserInfo.put("avatar", jsonLoginObject.getString("avatar"));
                mUserInfo.put("sex",String.valueOf(0));
                // Marks the session as a password login.
                mUserInfo.put("source","self");
            }
        }
        return mUserInfo;
    }

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String,Object> userInfo=null;
		try {
            Map<String,String> mParam = new HashMap<String, String>();
            // The name given to the constructor is sent as the email field.
            mParam.put("userEmail",strUserName);
            mParam.put("userPwd",strUserPass);
            mParam.put("deviceType","android");
            mParam.put("deviceToken", strDeviceToken);
            String jsonUserLoginRetObject = HttpUtils.sendPost("https://portal.example/api/login_self.php",mParam,1);
            userInfo=parseUserLoginRetData(jsonUserLoginRetObject);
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
