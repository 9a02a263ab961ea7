/*
 * Switches between two child screens, GovOpenCustomFragment and GovOnlineCustomFragment, inside
 * one content area. The two title TextViews act as tabs. A tap recolours both titles, marking the
 * chosen one green on white and the other dimmed on gray, then calls showFragment. showFragment
 * adds a child under its tag the first time it is needed, shows it and hides the other, so each
 * child keeps its state while hidden. onStart opens tab 0 once per fragment instance.
 */
package com.sydevo.xinhua.gov.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevo.huidong.R;

public class GovMainContainerFragment extends Fragment {
	private View rootView;
	
	private Context mContext;
	
	private TextView tvTitleGovMainOpen;
	
	private TextView tvTitleGovMainOnline;
	
	private GovOpenCustomFragment govContentFragmentOpen;
	
	private GovOnlineCustomFragment govContentFragmentOnline;
	
	/**
	 * Stays true for the life of this instance, so a later onStart, such as on returning from
	 * another activity, does not jump back to tab 0.
	 */
	private Boolean bInit = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.gov_main_fragment, null);
		
		mContext = getActivity();
		
		// children the child fragment manager restored after a recreation are shown again, not added twice
		govContentFragmentOpen = (GovOpenCustomFragment) getChildFragmentManager().findFragmentByTag("GovOpen");
		govContentFragmentOnline = (GovOnlineCustomFragment) getChildFragmentManager().findFragmentByTag("GovOnline");
		
		initView();

		return rootView;
	}
	
	private void initView() {
		tvTitleGovMainOpen = (TextView)rootView.findViewById(R.id.gov_main_content_title_open);
		
		tvTitleGovMainOnline = (TextView)rootView.findViewById(R.id.gov_main_content_title_online);
		
		tvTitleGovMainOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGovOpen();
			}
			
		});
		
		tvTitleGovMainOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGovOnline();
			}
			
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if(!bInit) {
			bInit = true;
			// Only the child is shown here; title colours at start come from the layout, since
			// showGovOpen is not called.
			showFragment(0);
		}
	}
	
	private void showGovOpen() {
		ColorStateList cslSelector = getResources().getColorStateList(R.color.app_bggreen);
		ColorStateList cslUnSelector = getResources().getColorStateList(R.color.app_bgblack_lighter);
		tvTitleGovMainOpen.setTextColor(cslSelector);
		tvTitleGovMainOnline.setTextColor(cslUnSelector);
		
		tvTitleGovMainOpen.setBackgroundColor(getResources().getColor(R.color.app_bgwhite));
		tvTitleGovMainOnline.setBackgroundColor(getResources().getColor(R.color.app_bggray));
		
		showFragment(0);
	}
	
	private void showGovOnline() {
		ColorStateList cslSelector = getResources().getColorStateList(R.color.app_bggreen);
		ColorStateList cslUnSelector = getResources().getColorStateList(R.color.app_bgblack_lighter);
		tvTitleGovMainOpen.setTextColor(cslUnSelector);
		tvTitleGovMainOnline.setTextColor(cslSelector);

		tvTitleGovMainOpen.setBackgroundColor(getResources().getColor(R.color.app_bggray));
		tvTitleGovMainOnline.setBackgroundColor(getResources().getColor(R.color.app_bgwhite));
		
		showFragment(1);
	}
	
	private void showFragment(int iIndex) {
		FragmentTransaction fTrans = getChildFragmentManager().beginTransaction();
		
		// Any index other than 0 or 1 matches no case, so the transaction is never committed and
		// nothing changes.
		switch(iIndex) {
		case 0:
			if(govContentFragmentOpen == null) {
				govContentFragmentOpen = new GovOpenCustomFragment();
				fTrans.add(R.id.gov_main_fragment_content, govContentFragmentOpen, "GovOpen");
			}
			
			fTrans.show(govContentFragmentOpen);
			// On the very first call the online child does not exist yet, hence the null check
			// before hiding it.
			if(govContentFragmentOnline != null) {
				fTrans.hide(govContentFragmentOnline);
			}
			// commitAllowingStateLoss lets a switch go through even after the activity has saved
			// its state; such a switch may be lost if the activity is later restored.
			fTrans.commitAllowingStateLoss();
			
			break;
			
		case 1:
			if(govContentFragmentOnline == null) {
				govContentFragmentOnline = new GovOnlineCustomFragment();
				fTrans.add(R.id.gov_main_fragment_content, govContentFragmentOnline, "GovOnline");
			}
			
			fTrans.show(govContentFragmentOnline);
			if(govContentFragmentOpen != null) {
				fTrans.hide(govContentFragmentOpen);
			}
			fTrans.commitAllowingStateLoss();
			
			break;
		}
	}
}
