/*
 * Shows an indeterminate spinner as the whole content of a dialog with no title bar.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Waiting dialog: a spinning progress bar without a title.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
		// This call must come before setContentView, because Android rejects window feature
		// requests made after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
	}
}
