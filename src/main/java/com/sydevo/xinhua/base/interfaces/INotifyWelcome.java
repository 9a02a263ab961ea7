/*
 * Callback contract delivering a string array with an integer command code.
 */
package com.sydevo.xinhua.base.interfaces;

public interface INotifyWelcome {
	public void notifyChange(String[] strData, int iCmd);
}
