package com.sydevo.stubs;

import java.util.Map;

/**
 * STAND-IN for portal.example. SKELETON: filled by its issue.
 */
class PortalApi {
	static Object handle(String strPath, Map<String, String> mParams) throws Exception {
		return null;
	}
}
