package com.sydevo.xinhua.utils.photoview.log;

/**
 * Logger interface that enables the user to change how logs are handled.
 */
public interface Logger {

	/**
	 * These signatures match android.util.Log: a tag, a message, an optional Throwable, and an int
	 * result.
	 */
	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);
}
