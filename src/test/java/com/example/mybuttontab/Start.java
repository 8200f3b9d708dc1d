/*
 * Runs the app once for a person to read: it prints the texts of each screen it passes to standard
 * output and asserts nothing.
 */
package com.example.mybuttontab;

import android.app.Activity;

import com.example.stub.StubServer;
import com.umeng.community.example.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the server stand-in and MainActivity under Robolectric, printing each screen's texts.
 * On a first run it takes the user's path: 怀孕, 用末次月经计算 with today's date, 确 定, then the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity finishing right after setup is the first-run case, where it has moved on to
		// SelectKindActivity.
		if (shown.isFinishing()) {
			SelectKindActivity kind = Harness.next(shown, SelectKindActivity.class);
			print(kind);
			kind.findViewById(R.id.huaiyun).performClick();
			HuaiYunActivity huaiyun = Harness.next(kind, HuaiYunActivity.class);
			print(huaiyun);
			huaiyun.findViewById(R.id.change).performClick();
			huaiyun.findViewById(R.id.changename).performClick();
			shown = Harness.next(huaiyun, MainActivity.class);
		}
		// Gives the home tab three seconds of wall time before its texts are printed.
		final long end = System.currentTimeMillis() + 3000;
		Harness.waitFor(() -> System.currentTimeMillis() > end);
		print(shown);
	}

	private static void print(Activity a) {
		// Each screen prints as a line "== " plus its class name, then the texts of its whole
		// window.
		System.out.println("== " + a.getClass().getSimpleName() + "\n" + Harness.texts(a.getWindow().getDecorView()));
	}
}
