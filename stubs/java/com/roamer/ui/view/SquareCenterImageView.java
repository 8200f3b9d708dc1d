// Stand-in for SquareCenterImageView: a square, center-cropped ImageView.
package com.roamer.ui.view;

import android.content.Context;
import android.widget.ImageView;

public class SquareCenterImageView extends ImageView {
	public SquareCenterImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
