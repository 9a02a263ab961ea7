/*
 * Callback contract delivering one SubPageContentDataStruct with an integer command code.
 */
package com.sydevo.xinhua.base.interfaces;

import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;

public interface INotifyGovOpen {
	public void notifyChange(SubPageContentDataStruct lCommData, int iCmd);
}
