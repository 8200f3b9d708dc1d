/*
 * Replaces emoticon codes in text with pictures. The shared instance loads the assets/emoji table
 * once into emojiMap, one "code,name" pair per line. getExpressionString then scans a string for
 * bracketed codes and lays an ImageSpan over each code the table knows. The drawable is found by
 * its resource name at display time.
 */
package com.example.emotion;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons: codes such as [微笑] listed in assets/emoji with their drawable names are shown as
 * pictures.
 */
public class FaceConversionUtil {
	private static FaceConversionUtil instance = new FaceConversionUtil();
	/**
	 * Matches one bracketed run with no brackets inside it. In "hi[微笑]!" the match is "[微笑]", from
	 * index 2 to 6.
	 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private Map<String, String> emojiMap = new HashMap<String, String>();

	public static FaceConversionUtil getInstace() {
		return instance;
	}

	/**
	 * Synchronized, and it returns early once the map is filled, so concurrent callers load the
	 * table once. If reading fails and the map stays empty, the next call reads the file again.
	 */
	public synchronized void getFileText(Context context) {
		if (!emojiMap.isEmpty()) {
			return;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");
				// The text before the first comma is the code and the text after it is the
				// drawable name. A repeated code keeps its last name.
				emojiMap.put(parts[0], parts[1]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SpannableString getExpressionString(Context context, String str) {
		// Ensures the table is loaded before the first lookup, so callers need no separate setup
		// call.
		getFileText(context);
		SpannableString spannable = new SpannableString(str);
		Matcher matcher = CODE.matcher(str);
		while (matcher.find()) {
			String name = emojiMap.get(matcher.group());
			// Codes missing from the table stay as plain text.
			if (name != null) {
				int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
				// The span covers exactly the matched brackets, and EXCLUSIVE_EXCLUSIVE keeps text
				// typed at either edge from joining the picture.
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
