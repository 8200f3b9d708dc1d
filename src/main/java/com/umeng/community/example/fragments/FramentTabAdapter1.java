/*
 * Supplies a view pager with seven tabs and shifts each position by 5 before calling
 * CustomFragment.newInstnce, so positions 0 to 6 become 5 to 11; tab 2 gets 7.
 */
package com.umeng.community.example.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FramentTabAdapter1 extends FragmentPagerAdapter {
 
    public FramentTabAdapter1(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
 
    @Override
    public int getCount() {
    	//栏目个数
        return 7;
    }
 
    //具体需要显示的内容
    private Fragment getFragment(int position) {
        return CustomFragment.newInstnce(position+5);
    }
 
}
