package com.sydevo.xinhua.people.fragment;

import android.support.v4.app.Fragment;

// SKELETON: filled by issue 4
public class PeopleMainFragment extends Fragment {
}
