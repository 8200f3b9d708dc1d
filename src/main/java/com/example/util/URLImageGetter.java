/*
 * Supplies pictures to Html.fromHtml without blocking the caller. getDrawable returns an empty
 * URLDrawable at once and starts a plain thread that downloads and decodes the URL. The thread
 * then posts to the main-looper handler, which puts the real drawable inside the placeholder and
 * sets the TextView's text again so the span is measured anew.
 */
package com.example.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Html image getter: returns an empty drawable at once and fills it when the picture has been
 * downloaded, then lays the TextView out again so the picture takes its room.
 */
public class URLImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;
	/**
	 * Bound to the main looper, so the update posted from the download thread runs on the UI
	 * thread whichever thread created this getter.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public URLImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		new Thread() {
			public void run() {
				// try-with-resources closes the stream whether decoding succeeds or not.
				try (InputStream in = new URL(source).openStream()) {
					final Drawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
					handler.post(new Runnable() {
						public void run() {
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							urlDrawable.drawable = drawable;
							// Until this point the placeholder has zero size. Copying the
							// picture's bounds gives the span its full width and height.
							urlDrawable.setBounds(drawable.getBounds());
							// Setting the same text again forces a new layout, so the line holding
							// the image grows to the new height.
							textView.setText(textView.getText());
						}
					});
				} catch (Exception e) {
					// A failure is only printed. The placeholder then keeps its empty bounds and
					// draws nothing.
					e.printStackTrace();
				}
			}
		}.start();
		return urlDrawable;
	}

	static class URLDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			// The inner drawable stays null until the download has finished, so nothing is drawn
			// before then.
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
