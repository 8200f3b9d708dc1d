/*
 * Shows a two-tab community page: two header TextViews sit above a CommunityViewPager fed by
 * FragmentTabAdapter1, and page records which tab is selected. Tapping a header asks the pager for
 * its page only if that page is not already marked selected. onPageSelected swaps the two tabs'
 * backgrounds and text colours and then updates page.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.db.zang;
import com.example.util.SharePreferenceUtil;
import com.umeng.comm.ui.widgets.CommunityViewPager;
import com.umeng.community.example.fragments.FragmentTabAdapter1;

import java.util.List;

@SuppressLint("ValidFragment")
public class FramentLoad5 extends Fragment implements  View.OnClickListener{

	private int bmpW;
	private List<View> views;
	View headerView;
	private View view,view1,view2,view3,view4;
	private CommunityViewPager viewPager;
	/**
	 * Holds the last index handled by onPageSelected, 0 or 1. It starts at 0 to match
	 * setCurrentItem(0).
	 */
	int page=0;
	float width,height;
	SharePreferenceUtil spf;
	private int[]tabIds;
	private TextView[] textView;
	private  int offset = 0; 
	/**
	 * The no-argument constructor lets the framework re-create the fragment from saved state.
	 */
	public  FramentLoad5(){

	}

	private int currIndex = 0; 
	zang db;
	Context context;
	/**
	 * The stored context is replaced by the host activity in onCreateView.
	 */
	public  FramentLoad5(Context context){
		this.context=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		  View view=inflater.inflate(R.layout.activity_mainquanzi, null);
		  context=getActivity();
		  // Index 0 is R.id.my and index 1 is R.id.remen, matching pager pages 0 and 1 in onClick
		  // and onPageSelected.
		  textView=new TextView[2];
		  tabIds=new int[]{R.id.my,R.id.remen};
		  for(int i=0;i<textView.length;i++){
			  textView[i]=(TextView)view.findViewById(tabIds[i]);
			  textView[i].setOnClickListener(this);
		  }
		  viewPager=(CommunityViewPager) view.findViewById(R.id.viewPager);
		  viewPager.setAdapter(new FragmentTabAdapter1(getChildFragmentManager()));
		  viewPager.setCurrentItem(0);
		  // Attached after setCurrentItem(0), so that initial call does not reach the listener and
		  // the first tab keeps its look from the layout.
		  viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		  return view;
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.my: 
			// Skips the request when page already says 0; the restyling then comes from
			// onPageSelected, not from here.
			if(page!=0){
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.remen:
			if(page!=1){
				viewPager.setCurrentItem(1);
			}
			break;
		default:
			break;
		}
		
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int i) {
			// Example: moving from page 0 to 1 gives tab 1 the selected background and white text,
			// returns tab 0 to its normal background and pink text because page was 0, then sets
			// page to 1. Any other index changes nothing.
			switch (i) {
			case 0:
				textView[0].setBackgroundResource(R.drawable.guanzhu_selected);
				textView[0].setTextColor(Color.parseColor("#ffffff"));
				if(page==1){
					textView[1].setBackgroundResource(R.drawable.huati_normal);
					textView[1].setTextColor(Color.parseColor("#F99FC8"));
				}
				page=0;
				break;
			case 1:
				textView[1].setBackgroundResource(R.drawable.huati_selected);
				textView[1].setTextColor(Color.parseColor("#ffffff"));
				if(page==0){
					textView[0].setBackgroundResource(R.drawable.guanzhu_normal);
					textView[0].setTextColor(Color.parseColor("#F99FC8"));
				}
				page=1;
				break;
			}
		}
	}
}
