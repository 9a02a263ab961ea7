package com.sydevo.xinhua.user.activity;

import com.sydevo.xinhua.BaseActivity;

// SKELETON: filled by issue 7
public class UserCenterActivity extends BaseActivity {
}
