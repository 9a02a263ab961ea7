/*
 * Registers a new account by posting email, nickname, real name, gender, phone and password, then
 * reports the outcome to a listener. Here the outcome lives in the map's "status" rather than in
 * iRetCode. parseUserRegisterRetData writes 1 for code 200, the server's code for any other reply,
 * and -1 when sendPost returned null.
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

public class UserRegisterTask extends AsyncTask<Void, Void, Map<String, Object>> {
    private WeakReference<INotifyCommon> listener;
    private String strUsername;
    private String strPassword;
    private String strName;
    private String strGender;
    private String strMobile;
    private String strEmail;
    private String strAnswer;
    /**
     * Set to 1 once the request returns, whatever the reply says, and to 2 only when the reply
     * cannot be parsed, in which case the map is null.
     */
    private int iRetCode = -1;


	public UserRegisterTask(INotifyCommon listener,String name,String psw,String realname,String gender,
                            String mobile,String email,String answer){
		this.listener = new WeakReference<INotifyCommon>(listener);
        strUsername = name;
        strPassword = psw;
        strName = realname;
        strGender = gender;
        strMobile = mobile;
        strEmail = email;
        strAnswer = answer;
	}

    private Map<String,Object> parseUserRegisterRetData(String strJsonData) throws JSONException {
        Map<String,Object> mUserInfo = new HashMap<String, Object>();
        if (strJsonData == null) {
            mUserInfo.put("status",-1);
            mUserInfo.put("message","注册失败");
        } else {
            JSONObject jsonUserRegisterRetObject = new JSONObject(strJsonData);
            int iRet = jsonUserRegisterRetObject.getInt("code");
            if (iRet == 200) {
                mUserInfo.put("status",1);
                mUserInfo.put("message", "注册成功");
            } else {
                // Failure replies pass the server's code and message through unchanged, e.g. code
                // 409 gives status 409 with the server's msg; a reply without "msg" throws and
                // ends in code 2.
                mUserInfo.put("status",iRet);
                mUserInfo.put("message",jsonUserRegisterRetObject.getString("msg"));
            }
        }
        return mUserInfo;
    }

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String,Object> userInfo=null;
		try {
            Map<String,String> mParam = new HashMap<String, String>();
            mParam.put("userEmail", strEmail);
            // The username from the constructor is sent as the nickname, and the real name as
            // userRealname.
            mParam.put("userNickname", strUsername);
            mParam.put("userRealname", strName);
            mParam.put("strGender", strGender);
            mParam.put("userPhone", strMobile);
            mParam.put("userPwd", strPassword);
            String jsonUserRegisterRetObject = HttpUtils.sendPost("https://portal.example/api/register.php",mParam,1);
            // Set before parsing, so a JSONException below still overwrites it with 2.
            iRetCode = 1;
            userInfo=parseUserRegisterRetData(jsonUserRegisterRetObject);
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
