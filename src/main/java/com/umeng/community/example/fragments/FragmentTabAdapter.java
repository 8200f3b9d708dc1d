/*
 * Supplies a view pager with four tabs, where each position from 0 to 3 becomes
 * CustomFragment.newInstnce with that same position, so a tab's content depends only on its index.
 */
package com.umeng.community.example.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentTabAdapter extends FragmentPagerAdapter {
 
    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
 
    @Override
    public int getCount() {
    	//栏目个数
        return 4;
    }
 
    //具体需要显示的内容
    private Fragment getFragment(int position) {
        return CustomFragment.newInstnce(position);
    }
 
}
