package com.example.mybuttontab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.umeng.community.example.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {
	@Before
	public void setUp() {
		Harness.server();
		Harness.chooseMode(true, "2026-12-5");
	}

	static ViewPager tabs(MainActivity main) {
		main.findViewById(R.id.buttom_deynaimic).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewPager) main.findViewById(R.id.viewPager);
	}

	static ListView list(ViewPager vp, boolean hot) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			View page = vp.getChildAt(i);
			if ((page.findViewById(R.id.hos) != null) == hot) {
				final ListView lv = (ListView) page.findViewById(R.id.mListView);
				Harness.waitFor(() -> lv.getAdapter() != null);
				return lv;
			}
		}
		throw new AssertionError("no page");
	}

	static long t0 = System.currentTimeMillis();
	static void T(String s) { System.out.println("T " + (System.currentTimeMillis() - t0) + " " + s); }

	@Test
	public void explore() throws Exception {
		T("start");
		Harness.login("mama01", "123456");
		T("login");
		MainActivity main = Harness.startMain();
		T("main");
		ViewPager vp = tabs(main);
		T("tabs");
		ListView my = list(vp, false);
		T("my");
		ListView hot = list(vp, true);
		T("hot");
		int pos = my.getCount() - 2;
		View row = my.getChildAt(pos - my.getFirstVisiblePosition());
		my.getOnItemLongClickListener().onItemLongClick(my, row, pos, pos);
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		w.getContentView().findViewById(R.id.ding).performClick();
		Harness.waitFor(() -> !w.isShowing());
		T("ding");
		System.out.println("MY2 " + Harness.texts(my).replace('\n', '|'));
		main.findViewById(R.id.buttom_deynaimic).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		vp = (ViewPager) main.findViewById(R.id.viewPager);
		my = list(vp, false);
		System.out.println("MY3 " + Harness.texts(my).replace('\n', '|'));
		T("end");
	}
}
