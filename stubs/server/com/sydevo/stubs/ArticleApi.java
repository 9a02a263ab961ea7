package com.sydevo.stubs;

import java.util.Map;

/**
 * STAND-IN for newsapp.example. SKELETON: filled by its issue.
 */
class ArticleApi {
	static Object handle(String strPath, Map<String, String> mParams) throws Exception {
		return null;
	}
}
