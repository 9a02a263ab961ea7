package com.sydevo.xinhua;

import android.app.Activity;

/**
 * Common base of the plain screens.
 */
public class BaseActivity extends Activity {
}
