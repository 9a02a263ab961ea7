/*
 * Asks the server for the newest app version on a background thread and gives the parsed fields
 * and a status code to a listener on the main thread. doInBackground posts the request and calls
 * parseRet, which either fills a map or records in iRetCode why it could not. onPostExecute then
 * passes both on.
 */
package com.sydevo.xinhua.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版本检测
 */
public class GetVersionTask extends AsyncTask<Void, Void, Map<String, Object>> {
	/**
	 * Status sent with the result: it stays 1 on success, takes the server's own code when that is
	 * not 200, and becomes 3 when the reply cannot be parsed.
	 */
	private int iRetCode = 1;
	private WeakReference<INotifyCommon> listener;

	public GetVersionTask(INotifyCommon listener) {
		this.listener = new WeakReference<INotifyCommon>(listener);
	}

	private Map<String, Object> parseRet(String strJsonData) throws JSONException {
		Map<String, Object> mRet = null;
		JSONObject jsonRetObject = new JSONObject(strJsonData);
		int iRet = jsonRetObject.getInt("code");
		if (iRet != 200) {
			iRetCode = iRet;
			return null;
		}
		mRet = new HashMap<String, Object>();
		String strNewVersion = jsonRetObject.get("version").toString();
		String strUrl = jsonRetObject.get("url").toString();
		String strDesc = jsonRetObject.get("desc").toString();
		// Integer.parseInt on the text form accepts both 1 and "1"; a value such as "yes" throws,
		// and doInBackground turns that into code 3 with a null map.
		int iForce = Integer.parseInt(jsonRetObject.get("force").toString());
		mRet.put("version", strNewVersion);
		mRet.put("url", strUrl);
		mRet.put("desc", strDesc);
		mRet.put("force", iForce);
		return mRet;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String, Object> result = null;
		String jsonVersionRetObject = HttpUtils.sendPost("http://news-server.example/api/version.php", "");
		try {
			result = parseRet(jsonVersionRetObject);
		} catch (Exception e) {
			// Any parse failure lands here, including a reply that is not JSON or lacks one of the
			// four fields.
			iRetCode = 3;
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		// The listener is held weakly, so if it has already been collected, or the task was
		// cancelled, the result is dropped.
		if (!isCancelled()) {
			if (listener != null && listener.get() != null) {
				listener.get().notifyChange(result, iRetCode);
			}
		}
	}
}
