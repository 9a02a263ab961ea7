package com.sydevo.xinhua.newsdetail.activity;

import com.sydevo.xinhua.BaseActivity;

// SKELETON: filled by issue 5
public class AlbumNewsDetailActivity extends BaseActivity {
}
