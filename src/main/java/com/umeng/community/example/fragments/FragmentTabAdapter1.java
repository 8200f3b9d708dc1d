/*
 * Supplies a view pager with two circle tabs: position 0 is a MyCircleFrament and position 1 a
 * HotCircleFrament, each created new on every call to getFragment.
 */
package com.umeng.community.example.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentTabAdapter1 extends FragmentPagerAdapter {
 
    public FragmentTabAdapter1(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
 
    @Override
    public int getCount() {
    	//栏目个数
        return 2;
    }
 
    //具体需要显示的内容
    private Fragment getFragment(int position) {
    	  Fragment fragment=null;
          if (position==0) {
         // 实例化我关注的圈子示例
        	  fragment=new MyCircleFrament();
          }
          else if (position==1) {
         // 实例化热门圈子实例
        	  fragment=new HotCircleFrament();
          }
          else{
        	  // The pager asks only for positions below getCount, so with a count of 2 this branch
        	  // is reached only if the count is raised.
        	  fragment = CustomFragment.newInstnce(position);
          }
 
        return fragment;
    }
 
}
