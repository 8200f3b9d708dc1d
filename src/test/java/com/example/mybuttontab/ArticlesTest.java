package com.example.mybuttontab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.util.DrawToStr;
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

	private static MainActivity start(boolean pregnant, boolean articlesTab) {
		Harness.chooseMode(pregnant, "2026-6-1");
		MainActivity main = Harness.startMain();
		if (articlesTab) {
			main.findViewById(R.id.buttom_constact).performClick();
		}
		return main;
	}

	/** The view of pager page pos on the articles tab. */
	private static View page(MainActivity main, int pos) {
		String tag = "android:switcher:" + R.id.viewPager + ":" + pos;
		Harness.waitFor(() -> {
			Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
			return tab.getView() != null && tab.getChildFragmentManager().findFragmentByTag(tag) != null;
		});
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
		return tab.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits until the list under v shows n rows. */
	private static ListView rows(View v, int n) {
		ListView l = (ListView) v.findViewById(R.id.mListView);
		Harness.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		return l;
	}

	/** A finger drag of dy px over the pull view under v (up after scrolling to the end); waits for its spinner to end. */
	private static void pull(View v, float dy) {
		AbPullToRefreshView p = (AbPullToRefreshView) v.findViewById(R.id.mPullRefreshView);
		ListView l = (ListView) p.findViewById(R.id.mListView);
		if (dy < 0 && l != null) {
			l.setSelection(l.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		drag(p, 0, dy);
		assertTrue(p.getHeaderView().isShown() || p.getFooterView().isShown());
		Harness.waitFor(() -> !p.getHeaderView().isShown() && !p.getFooterView().isShown());
	}

	private static void drag(View p, float dx, float dy) {
		float x = p.getWidth() / 2f, y = p.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T open(Activity from, ListView l, int pos, Class<T> cls) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		return Harness.next(from, cls);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static jiluActivity jilu(String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), jiluActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(jiluActivity.class, it).setup().get();
	}

	private static int icon(Activity a) {
		return shadowOf(a.findViewById(R.id.shouzang).getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeTabListsHotArticles() {
		View home = start(true, false).findViewById(R.id.frame);
		ListView l = rows(home, 3);
		assertEquals("产后恢复全攻略\n2026-10-25\n0评论数\n新手爸妈必读的育儿经\n2026-10-24\n0评论数\n本周最热：孕期体重管理\n2026-10-23\n0评论数\n",
				Harness.texts(l));
		pull(home, 300);
		rows(home, 3);
		pull(home, -300);
		rows(home, 3);
		ArticalActivity a = open(l.getContext() instanceof Activity ? (Activity) l.getContext() : null, l, 1, ArticalActivity.class);
		assertEquals("新手爸妈必读的育儿经", text(a, R.id.titlename));
	}

	@Test
	public void articlesTabInBothModes() {
		MainActivity main = start(true, true);
		View tabs = main.findViewById(R.id.container);
		assertEquals("孕期知识\n营养饮食\n胎教早教\n分娩准备\n", Harness.texts((View) tabs.findViewById(R.id.text1).getParent()));
		assertTrue(Harness.texts(rows(page(main, 0), 10)).startsWith("孕晚期如何数胎动"));
		tabs.findViewById(R.id.text2).performClick();
		assertTrue(Harness.texts(rows(page(main, 1), 3)).startsWith("孕期能吃螃蟹吗"));
		assertEquals(Color.RED, ((TextView) tabs.findViewById(R.id.text2)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) tabs.findViewById(R.id.text1)).getCurrentTextColor());
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewPager);
		drag(pager, pager.getWidth() * 0.8f, 0);
		Harness.waitFor(() -> pager.getCurrentItem() == 0);
		assertEquals(Color.RED, ((TextView) tabs.findViewById(R.id.text1)).getCurrentTextColor());

		main = start(false, true);
		tabs = main.findViewById(R.id.container);
		assertEquals("备孕知识\n孕前检查\n备孕饮食\n排卵受孕\n男性备孕\n调理身体\n心理调适\n",
				Harness.texts(tabs.findViewById(R.id.horizontal)));
		View p0 = page(main, 0);
		assertTrue(Harness.texts(rows(p0, 3)).startsWith("备孕期间能喝咖啡吗"));
		pull(p0, 300);
		rows(p0, 3);
		pull(p0, -300);
		rows(p0, 3);
		tabs.findViewById(R.id.text7).performClick();
		assertTrue(Harness.texts(rows(page(main, 6), 3)).startsWith("夫妻如何一起备孕"));
	}
}
