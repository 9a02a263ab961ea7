/*
 * Fetches the list of welcome-screen image entries for the phone device class on a background
 * thread. It delivers them as a string array to a weakly held listener on the main thread,
 * together with a status code. parseRet fills iRetCode before onPostExecute reads it.
 */
package com.sydevo.xinhua.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyWelcome;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Welcome Screen
 */
public class GetWelcomeScreenTask extends AsyncTask<Void, Void, String[]> {
	/**
	 * 1 on success; on a non-200 reply it becomes the server's code, and on a parse failure it
	 * becomes 3.
	 */
	private int iRetCode = 1;
	private WeakReference<INotifyWelcome> listener;

	public GetWelcomeScreenTask(INotifyWelcome listener) {
		this.listener = new WeakReference<INotifyWelcome>(listener);
	}

	private String[] parseRet(String strJsonData) throws JSONException {
		String[] result = null;
		JSONObject jsonRetObject = new JSONObject(strJsonData);
		int iRet = jsonRetObject.getInt("code");
		if (iRet != 200) {
			iRetCode = iRet;
			return null;
		}
		// A missing images array throws here and ends as code 3; an empty array gives a
		// zero-length result, not null, with code 1.
		JSONArray jsonImageArr = jsonRetObject.getJSONArray("images");
		result = new String[jsonImageArr.length()];
		for (int i = 0; i < jsonImageArr.length(); i++) {
			// Each element is kept as its text form, so a nested object would arrive as its JSON
			// text.
			result[i] = jsonImageArr.get(i).toString();
		}
		return result;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		String[] result = null;
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("deviceClass", "phone");
		String jsonCoverRetObject = HttpUtils.sendPost("http://news-server.example/api/app_cover.php", mParam);
		try {
			result = parseRet(jsonCoverRetObject);
		} catch (Exception e) {
			// Covers both malformed JSON and a reply whose code or images field is missing.
			iRetCode = 3;
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String[] result) {
		if (!isCancelled()) {
			// The callback is skipped when the task was cancelled or the listener has been
			// collected.
			if (listener != null && listener.get() != null) {
				listener.get().notifyChange(result, iRetCode);
			}
		}
	}
}
