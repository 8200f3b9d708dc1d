/*
 * Converts between a Drawable and text. drawableToByte draws the drawable onto a bitmap of its own
 * size, compresses it as PNG and Base64-encodes the bytes. byteToDrawable decodes the text back
 * into bitmap bytes and wraps the result in a BitmapDrawable.
 */
package com.example.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a drawable into a Base64 PNG string and back, so pictures can travel as text.
 */
public class DrawToStr {

	public String drawableToByte(Drawable drawable) {
		// Drawables with no intrinsic size report -1, so each side is raised to at least 1 pixel
		// to keep createBitmap from throwing.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
				Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// DEFAULT adds line breaks to long output; decoding with DEFAULT below accepts them.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public Drawable byteToDrawable(String str) {
		byte[] data = Base64.decode(str, Base64.DEFAULT);
		// For bytes that are not an image, decodeByteArray returns null and the drawable wraps no
		// bitmap.
		return new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length));
	}
}
