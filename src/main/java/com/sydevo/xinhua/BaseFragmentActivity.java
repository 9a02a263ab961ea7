package com.sydevo.xinhua;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the screens that host fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
