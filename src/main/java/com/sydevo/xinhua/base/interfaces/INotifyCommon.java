/*
 * Callback contract delivering a result map together with an integer command code.
 */
package com.sydevo.xinhua.base.interfaces;

import java.util.Map;

public interface INotifyCommon {
	public void notifyChange(Map<String, Object> mResult, int iCmd);
}
