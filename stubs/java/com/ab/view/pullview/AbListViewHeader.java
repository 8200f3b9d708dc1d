// Stand-in for AndBase's AbListViewHeader: the refresh spinner above the list.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AbListViewHeader extends LinearLayout {
	private final ProgressBar bar;

	public AbListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(bar);
		setVisibility(GONE);
	}

	public void setHeaderProgressBarDrawable(Drawable d) {
		bar.setIndeterminateDrawable(d);
	}
}
