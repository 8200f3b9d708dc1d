/*
 * A four-page pager: page index pos becomes a CustomFragmentMycircle built with the string pos +
 * 1, so pages 0 to 3 get "1" to "4".
 */
package com.umeng.community.example.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.unity.MoreItem;

import java.util.ArrayList;

public class MoreCircleAdapter extends FragmentPagerAdapter{
	ArrayList<MoreItem> items;
	public MoreCircleAdapter(FragmentManager mgr,ArrayList<MoreItem> items) {
		super(mgr);
		this.items = items;
	}
	@Override
	public Fragment getItem(int pos) {
		return getFragment(pos);
	}
	@Override
	public int getCount() {
		return 4;
	}
	private Fragment getFragment(int pos) {
		return CustomFragmentMycircle.newInstnce(pos + 1 + "");
	}
}
