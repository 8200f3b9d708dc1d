// Stand-in for the Umeng community SDK's CommunityViewPager.
package com.umeng.comm.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Adds nothing to ViewPager; both constructors only call the superclass.
 */
public class CommunityViewPager extends ViewPager {
	public CommunityViewPager(Context context) {
		super(context);
	}

	public CommunityViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
