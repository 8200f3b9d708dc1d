package com.example.mybuttontab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.umeng.community.example.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
	@Before
	public void setUp() {
		Harness.server();
	}

	private static MainActivity start(boolean pregnant) {
		Harness.chooseMode(pregnant, "2026-6-1");
		return Harness.startMain();
	}

	/** The pager page pos of the articles tab. */
	private static View page(MainActivity main, int pos) {
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
		return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pos).getView();
	}

	/** Waits until the list under v shows n rows. */
	private static ListView rows(View v, int n) {
		ListView l = (ListView) v.findViewById(R.id.mListView);
		Harness.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		return l;
	}

	/** A finger drag of dy pixels over the pull view under v, then waits for its spinners to end. */
	private static void pull(View v, float dy) {
		AbPullToRefreshView p = (AbPullToRefreshView) v.findViewById(R.id.mPullRefreshView);
		float x = p.getWidth() / 2f, y = p.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
		assertTrue(p.getHeaderView().isShown() || p.getFooterView().isShown());
		Harness.waitFor(() -> !p.getHeaderView().isShown() && !p.getFooterView().isShown());
	}

	private static <T extends android.app.Activity> T click(android.app.Activity from, ListView l, int pos, Class<T> cls) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		return Harness.next(from, cls);
	}

	@Test
	public void homeTabListsHotArticles() {
		MainActivity main = start(true);
		ListView l = rows(main.findViewById(R.id.frame), 3);
		System.out.println(Harness.texts(l) + " children " + l.getChildCount() + " h " + l.getHeight());
		pull(l.getRootView().findViewById(R.id.frame), 300);
		pull(l.getRootView().findViewById(R.id.frame), -300);
		System.out.println(Harness.texts(l));
	}

	@Test
	public void articleAndComment() {
		Harness.chooseMode(true, "2026-6-1");
		Harness.login("mama01", "123456");
		MainActivity main = Harness.startMain();
		ListView l = rows(main.findViewById(R.id.frame), 3);
		ArticalActivity a = click(main, l, 0, ArticalActivity.class);
		TextView content = (TextView) a.findViewById(R.id.content_text);
		Harness.waitFor(() -> content.getText().length() > 0);
		ImageSpan[] img = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
		Harness.waitFor(() -> img[0].getDrawable().getBounds().width() > 0);
		System.out.println(Harness.texts(a.getWindow().getDecorView()));
		a.findViewById(R.id.btn_go_comment).performClick();
		((EditText) a.findViewById(R.id.edt_comment_content)).setText("很有帮助");
		a.findViewById(R.id.img_btn_submit).performClick();
		ListView c = (ListView) a.findViewById(R.id.lv_comments);
		Harness.waitFor(() -> c.getAdapter().getCount() == 1);
		System.out.println(Harness.texts(a.getWindow().getDecorView()) + ShadowToast.getTextOfLatestToast());
	}
}
