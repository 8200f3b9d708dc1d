/*
 * Shows four text tabs above a CommunityViewPager whose pages come from FragmentTabAdapter,
 * keeping the tab of the current page red and the others black. Tapping tab i asks the pager for
 * page i, and the pager's onPageSelected callback does all the recolouring, using flag to find the
 * tab to reset.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.util.SharePreferenceUtil;
import com.umeng.comm.ui.widgets.CommunityViewPager;
import com.umeng.community.example.fragments.FragmentTabAdapter;

import java.util.List;

@SuppressLint("ValidFragment")
public class FramentLoad1 extends Fragment{
	private ImageView imageView;
	private int bmpW;
	private List<View> views;
	View headerView;
	private View view,view1,view2,view3,view4;
	private CommunityViewPager viewPager;
	/**
	 * Index of the tab currently shown red. It starts at 0 to match the red set on tab 0 and the
	 * initial page 0.
	 */
	int flag=0;
	private TextView[] textView;
	private int[]tabIds;
	Context context;
	SharePreferenceUtil spf;
	float width,height;
	@Override
	@SuppressLint("NewApi")
	public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		context=getActivity();
		view=inflater.inflate(R.layout.layout_bingli, null);
			spf=new SharePreferenceUtil(context, "messageSet");
			textView=new TextView[4];
			// Tab i stands for pager page i: both the click listeners and onPageSelected index
			// textView by page number.
			tabIds=new int[]{R.id.text1,R.id.text2,R.id.text3,R.id.text4};
			width=spf.getWidth();
			height=spf.getHeight();
			for(int i=0;i<textView.length;i++){
				textView[i]=(TextView)view.findViewById(tabIds[i]);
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
		viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so that initial call does not reach
		// it.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView(){

	}
	
	private int offset = 0;
	private int currIndex = 0;
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	 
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
			// Resets the old tab before reading the new index. For example, going from page 0 to 2
			// turns tab 0 black, sets flag to 2 and turns tab 2 red. The adapter must supply at
			// most four pages, since flag indexes the four-element textView.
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
			// Only moves the pager; the colour change follows from onPageSelected.
			viewPager.setCurrentItem(index);
		}
	};
	}
