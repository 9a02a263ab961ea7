package com.sydevo.xinhua.travel.activity;

import com.sydevo.xinhua.BaseFragmentActivity;

// SKELETON: filled by issue 4
public class TravelMainActivity extends BaseFragmentActivity {
}
