/*
 * Fetches one page of a channel's index content on a background thread and builds a
 * SubPageContentDataStruct of banners, grouped articles and child channels. doInBackground posts
 * the channel, page and section flags, and parseRet turns the reply into the struct. onPostExecute
 * gives it, with iRetCode, to the listener if the task was not cancelled and the listener is still
 * reachable. Each section is read inside its own try block, so a missing or malformed section
 * leaves the others intact and the struct is still returned.
 */
package com.sydevo.xinhua.base.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页内容
 */
public class IndexPageContentDetailTask extends
		AsyncTask<Void, Void, SubPageContentDataStruct> {
	/**
	 * Status sent with the result: 1 on success, 2 when the reply's code is not 200, and 3 when
	 * the reply cannot be parsed.
	 */
	private int iRetCode = 1;
	private int iPage = 0;
	private int iChannelId = 0;
	/**
	 * Held weakly so a running task does not keep the listener alive; a collected listener gets no
	 * callback.
	 */
	private WeakReference<INotifyGovOpen> listener;

	public IndexPageContentDetailTask(INotifyGovOpen listener, int iPage,
			int iChannelId) {
		this.listener = new WeakReference<INotifyGovOpen>(listener);
		this.iPage = iPage;
		this.iChannelId = iChannelId;
	}

	private SubPageContentDataStruct parseRet(String strJsonData)
			throws JSONException {
		SubPageContentDataStruct subPageData = new SubPageContentDataStruct();
		JSONObject jsonData = new JSONObject(strJsonData);
		int iRet = jsonData.getInt("code");
		// The server's own code is not passed on; every non-200 reply maps to 2 with a null
		// result.
		if (iRet != 200) {
			iRetCode = 2;
			return null;
		}
		String strTitle = null;
		String strNewsType = null;
		Boolean bAllowComment = false;
		int iNewsId = 0;
		// A missing or non-numeric allowComment leaves comments off instead of failing the whole
		// parse.
		try {
			bAllowComment = jsonData.getInt("allowComment") == 1 ? true : false;
		} catch (Exception e) {
		}
		subPageData.bComment = bAllowComment;
		// One try guards the whole banner loop, so a bad item at index k keeps banners 0 to k-1
		// and drops it and every later one.
		try {
			JSONArray jsonBannerArr = jsonData.getJSONArray("banner");
			if (jsonBannerArr != null && jsonBannerArr.length() > 0) {
				for (int i = 0; i < jsonBannerArr.length(); i++) {
					JSONObject jsonBannerItem = jsonBannerArr.getJSONObject(i);
					strTitle = jsonBannerItem.getString("title");
					iNewsId = jsonBannerItem.getInt("id");
					strNewsType = jsonBannerItem.getString("type");
					String strImageUrl = "";
					JSONArray jsonBannerItemUrlArr = jsonBannerItem
							.getJSONArray("image");
					// Only the first image of a banner is used; an empty array leaves the URL as
					// "".
					if ((jsonBannerItemUrlArr != null)
							&& (jsonBannerItemUrlArr.length() > 0)) {
						strImageUrl = jsonBannerItemUrlArr.getString(0);
					}
					BannerImageDataStruct bannerItem = new BannerImageDataStruct(
							strTitle, strImageUrl, iNewsId, strNewsType);
					subPageData.addBannerItem(bannerItem);
				}
			}
		} catch (Exception e) {
		}
		String strDesc;
		String strType;
		int iType;
		String strData;
		String strDate;
		String strShowType;
		String strVideoUrl;
		int iGroup;
		int iArticleId;
		try {
			JSONArray jsonNewsArr = jsonData.getJSONArray("article");
			if (jsonNewsArr != null && jsonNewsArr.length() > 0) {
				for (int i = 0; i < jsonNewsArr.length(); i++) {
					// an article that lacks a field is left out; the ones after it are still read
					try {
						JSONObject jsonNewsItem = jsonNewsArr.getJSONObject(i);
						strTitle = jsonNewsItem.getString("title");
						strDesc = jsonNewsItem.getString("abstract");
						strType = jsonNewsItem.getString("type");
						strDate = jsonNewsItem.getString("time");
						strShowType = jsonNewsItem.getString("display");
						iGroup = jsonNewsItem.getInt("group");
						iArticleId = jsonNewsItem.getInt("id");
						iType = getType(strType);
						strData = "";
						strVideoUrl = null;
						// Codes come from getType. "text" (0) reads no extra field and keeps
						// strData empty, "link" (3) stores the link string, and richtext, video
						// and album store the image array as JSON text, for example
						// ["a.jpg","b.jpg"].
						switch (iType) {
						case 1:
							strData = jsonNewsItem.getJSONArray("image").toString();
							break;
						case 2:
							strVideoUrl = jsonNewsItem.getString("video");
							strData = jsonNewsItem.getJSONArray("image").toString();
							break;
						case 3:
							strData = jsonNewsItem.getString("link");
							break;
						case 4:
							strData = jsonNewsItem.getJSONArray("image").toString();
							break;
						}
						// Unknown type strings map to -1 and are skipped without error.
						if (iType != -1) {
							NewsItemDataStruct newsItem = new NewsItemDataStruct(
									strType, iGroup, iArticleId, strTitle, strDesc,
									strDate, strData, strShowType);
							subPageData.addNewsItem(iGroup, newsItem);
							if (iType == 2) {
								newsItem.setVideoUrl(strVideoUrl);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
		int iChildId;
		String strImage;
		int iArticleCount;
		// As with banners, a failure at child k keeps the children before it and drops the rest; a
		// missing children array adds none.
		try {
			JSONArray jsonChildArray = jsonData.getJSONArray("children");
			for (int iChild = 0; iChild < jsonChildArray.length(); iChild++) {
				JSONObject jsonChildItemObject = jsonChildArray
						.getJSONObject(iChild);
				iChildId = jsonChildItemObject.getInt("id");
				strTitle = jsonChildItemObject.getString("title");
				strImage = jsonChildItemObject.getString("image");
				iArticleCount = jsonChildItemObject.getInt("article_count");
				ChildItemDataStruct cItem = new ChildItemDataStruct(iChildId,
						strTitle, strImage, iArticleCount);
				subPageData.addChildItem(cItem);

			}
		} catch (Exception e) {
		}

		return subPageData;
	}

	/**
	 * Maps an article type string to the code used by the switch in parseRet; null or any other
	 * string gives -1.
	 */
	private int getType(String strType) {
		if ((strType != null) && (strType.equals("text"))) {
			return 0;
		} else if ((strType != null) && (strType.equals("richtext"))) {
			return 1;
		} else if ((strType != null) && (strType.equals("video"))) {
			return 2;
		} else if ((strType != null) && (strType.equals("link"))) {
			return 3;
		} else if ((strType != null) && (strType.equals("album"))) {
			return 4;
		} else {
			return -1;
		}
	}

	@Override
	protected SubPageContentDataStruct doInBackground(Void... params) {
		SubPageContentDataStruct result = null;
		Map<String, String> mParam = new HashMap<String, String>();
		// Asks for page iPage in pages of 20, with banner set to 1 and info, article and children
		// set to 0; parseRet still reads every section the reply contains.
		mParam.put("channelID", String.valueOf(iChannelId));
		mParam.put("page", String.valueOf(iPage));
		mParam.put("pageSize", String.valueOf(20));
		mParam.put("info", String.valueOf(0));
		mParam.put("banner", String.valueOf(1));
		mParam.put("article", String.valueOf(0));
		mParam.put("children", String.valueOf(0));
		String jsonChannelRetObject = HttpUtils.sendPost(
				"http://news-server.example/api/channel.php",
				mParam);
		try {
			result = parseRet(jsonChannelRetObject);
		} catch (Exception e) {
			// Any exception that escapes parseRet, such as a reply that is not JSON or lacks code,
			// yields 3 and a null result.
			iRetCode = 3;
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(SubPageContentDataStruct result) {
		// Nothing is delivered after a cancel, even though the request and parse have already run.
		if (!isCancelled()) {
			if (listener != null && listener.get() != null) {
				listener.get().notifyChange(result, iRetCode);
			}
		}
	}
}
