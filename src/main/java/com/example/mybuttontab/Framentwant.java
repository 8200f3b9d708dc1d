/*
 * Shows seven text tabs in a horizontally scrolling strip above a CommunityViewPager fed by
 * FramentTabAdapter1. Each tab is made a quarter of the stored screen width wide, so about four
 * fit at once. Tapping tab i asks the pager for page i. onPageSelected scrolls the strip toward
 * the chosen end and moves the red highlight, with flag tracking the tab to reset.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.SharePreferenceUtil;
import com.umeng.comm.ui.widgets.CommunityViewPager;
import com.umeng.community.example.fragments.FramentTabAdapter1;

import java.util.List;

@SuppressLint("ValidFragment")
public class Framentwant extends Fragment{
	private ImageView imageView;
	private int bmpW;
	private List<View> views;
	View headerView;
	private View view;
	private CommunityViewPager viewPager;
	/**
	 * Index of the tab currently shown red. It starts at 0 to match tab 0's red and the initial
	 * page 0.
	 */
	int flag=0;
	private TextView[] textView;
	private int[]tabIds;
	Context context;
	SharePreferenceUtil spf;
	float width,height;
	HorizontalScrollView horizontal;
	@Override
	@SuppressLint("NewApi")
	public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		context=getActivity();
		view=inflater.inflate(R.layout.layout_bingli1, null);
			spf=new SharePreferenceUtil(context, "messageSet");
			textView=new TextView[7];
			// Tab i stands for pager page i, so the adapter must supply at most seven pages for
			// flag to stay inside textView.
			tabIds=new int[]{R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5,R.id.text6,R.id.text7};
			horizontal=(HorizontalScrollView)view.findViewById(R.id.horizontal);
			width=spf.getWidth();
			height=spf.getHeight();
			for(int i=0;i<textView.length;i++){
				textView[i]=(TextView)view.findViewById(tabIds[i]);
				// The cast requires each tab's parent to be a LinearLayout. For example, a stored
				// width of 1080 gives each tab 270, so four tabs span that width and the other
				// three need scrolling.
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) textView[i].getLayoutParams();
				linearParams.width =(int) (width/4);
				textView[i].setLayoutParams(linearParams);
				textView[i].setOnClickListener(new MyOnClickListener(i));
			}
			textView[0].setTextColor(Color.RED);
		  InitImageView();
		  // Runs after textView is filled, because the page listener it installs indexes that
		  // array.
		  InitViewPager();
		  return view;
	}
	
	/**
	 * 初始化ViewPager
	 */
	@SuppressLint("NewApi")
	private void InitViewPager() {
		viewPager=(CommunityViewPager) view.findViewById(R.id.viewPager);
		viewPager.setAdapter(new FramentTabAdapter1(getChildFragmentManager()));
		viewPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so that initial call does not reach the listener.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView(){

	}
	
	private int offset = 0;
	private int currIndex = 0;
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	 
		/**
		 * Computed once when the listener is built, from offset and bmpW as they are at that
		 * moment.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
	 
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	 
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// Pages 4 to 6 jump the strip to its right end and pages 0 to 2 to its left end. Page
			// 3 matches neither test and leaves the strip where it is; for example, selecting page
			// 5 shows the right end.
			if(viewPager.getCurrentItem()>3){
				horizontal.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				horizontal.scrollBy(0, (int)spf.getWidth()/4);
			}
			if(viewPager.getCurrentItem()<3){
				horizontal.fullScroll(HorizontalScrollView.FOCUS_LEFT);
				horizontal.scrollBy(0, (int)spf.getWidth()/4);
			}
			// Resets the old tab before reading the new index; from page 2 to 6, tab 2 turns
			// black, flag becomes 6 and tab 6 turns red.
			textView[flag].setTextColor(Color.BLACK);
			flag=viewPager.getCurrentItem();
			textView[flag].setTextColor(Color.RED);
			
		}
	}
	/**
	 * 头标点击监听
	 *
	 */
	public class MyOnClickListener implements View.OnClickListener{
	 
		private int index=0;
	 
		public MyOnClickListener(int i){
			index=i;
		}
		@Override
		public void onClick(View v) {
			// Only moves the pager; the scrolling and recolouring follow from onPageSelected.
			viewPager.setCurrentItem(index);
		}
	};
	}
