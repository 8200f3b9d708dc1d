// Stand-in for AndBase's AbListViewFooter: the load-more spinner below the list.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AbListViewFooter extends LinearLayout {
	private final ProgressBar bar;

	public AbListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(bar);
		setVisibility(GONE);
	}

	public void setFooterProgressBarDrawable(Drawable d) {
		bar.setIndeterminateDrawable(d);
	}
}
