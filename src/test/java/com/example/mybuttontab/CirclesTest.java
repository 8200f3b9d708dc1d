/*
 * Robolectric tests of the circle screens: listing, joining, pinning and leaving circles, topics
 * with pictures and replies, and paging with failed loads. Helpers locate views by id and row
 * title: tabs opens the circles tab, list picks the "my" or hot page by whether it has an R.id.hos
 * view, titles and row read rows by their title text, and pull sends a one-step drag. Asynchronous
 * results are awaited with Harness.waitFor before assertions.
 */
package com.example.mybuttontab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.umeng.community.example.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {
	@Before
	public void setUp() {
		Harness.server();
		// Every test here runs in pregnant mode, chosen before any activity starts.
		Harness.chooseMode(true, "2026-12-5");
	}

	/** Opens the circles tab; its pager holds my circles and hot circles. */
	static ViewPager tabs(MainActivity main) {
		main.findViewById(R.id.buttom_deynaimic).performClick();
		// idle() runs the posted work of the tab switch, so the pager exists before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewPager) main.findViewById(R.id.viewPager);
	}

	static ListView list(ViewPager vp, boolean hot) {
		int i = 0;
		while ((vp.getChildAt(i).findViewById(R.id.hos) != null) != hot) i++;
		return loaded((ListView) vp.getChildAt(i).findViewById(R.id.mListView));
	}

	static ListView loaded(final ListView lv) {
		// Waits only until an adapter is set, not for any particular row count.
		Harness.waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	/** The shown rows' R.id.title texts, top down. */
	static List<String> titles(ListView lv) {
		List<String> l = new ArrayList<>();
		// Only laid-out children are read, so rows scrolled off screen are left out, and rows
		// without a title view are skipped.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (text(lv.getChildAt(i), R.id.title) != null) l.add(text(lv.getChildAt(i), R.id.title));
		}
		return l;
	}

	static View row(ListView lv, String title) {
		int i = 0;
		while (!title.equals(text(lv.getChildAt(i), R.id.title))) i++;
		return lv.getChildAt(i);
	}

	static String text(View v, int id) {
		v = v.findViewById(id);
		// Returns null when v has no view with that id; titles uses this to skip such rows.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static int drawn(View v, int id) {
		ImageView iv = (ImageView) v.findViewById(id);
		// Uses the image's drawable, or its background when no drawable is set, and reports the
		// resource it was made from.
		return shadowOf(iv.getDrawable() != null ? iv.getDrawable() : iv.getBackground()).getCreatedFromResId();
	}

	static PopupWindow popup() {
		// Returns the popup most recently shown in the app, as recorded by Robolectric.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Drags a finger over v by dy pixels: down refreshes, up loads more. */
	static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// All three events share one timestamp, so the drag has no duration. ACTION_DOWN
			// (value 0) is placed at y = 200, and the move and up are placed dy lower. For dy =
			// 200 that is 200, 400, 400.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10, 200 + (a == 0 ? 0 : dy), 0));
		}
	}

	static <T extends Activity> T open(Class<T> c, String id) {
		// The title extra is always the same circle name; the id chooses which circle or topic is
		// loaded.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", id).putExtra("title", "孕期饮食");
		return Robolectric.buildActivity(c, it).setup().get();
	}

	private static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void j20MyCircles() {
		Harness.login("mama01", "123456");
		MainActivity main = Harness.startMain();
		ViewPager vp = tabs(main);
		ListView my = list(vp, false);
		// The age circle comes first, and its menu button is invisible.
		assertEquals("[2026年12月同龄圈, 合肥孕妈圈, 孕期饮食, 安徽省妇幼保健院]", titles(my).toString());
		assertEquals(View.INVISIBLE, row(my, "2026年12月同龄圈").findViewById(R.id.click).getVisibility());
		// The active tab label is white and the other one is #F99FC8, and they swap as the pager
		// changes page.
		assertEquals(Color.WHITE, color(main, R.id.my));
		main.findViewById(R.id.remen).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertEquals(Color.WHITE, color(main, R.id.remen));
		assertEquals(Color.parseColor("#F99FC8"), color(main, R.id.my));
		main.findViewById(R.id.my).performClick();
		assertEquals(0, vp.getCurrentItem());
		assertEquals(Color.WHITE, color(main, R.id.my));
		assertEquals(Color.parseColor("#F99FC8"), color(main, R.id.remen));
		// The row menu popup closes through its exit button, and click1 opens MoreCircleActivity.
		row(my, "孕期饮食").findViewById(R.id.click).performClick();
		PopupWindow w = popup();
		assertTrue(w.isShowing());
		w.getContentView().findViewById(R.id.exit).performClick();
		assertFalse(w.isShowing());
		my.findViewById(R.id.click1).performClick();
		Harness.next(main, MoreCircleActivity.class);
	}

	@Test
	public void j21FindCircles() {
		Harness.login("mama01", "123456");
		// Stores a city in userInfo, so the city circle list shows only circles of that city.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("address", "合肥").commit();
		MainActivity main = Harness.startMain();
		ViewPager vp = tabs(main);
		main.findViewById(R.id.remen).performClick();
		ListView hot = list(vp, true);
		assertEquals("[孕期饮食, 合肥孕妈圈, 北京孕妈圈, 安徽省妇幼保健院]", titles(hot).subList(0, 4).toString());
		vp.findViewById(R.id.city).performClick();
		CircleListActivity cl = Harness.next(main, CircleListActivity.class);
		final ListView lv = loaded((ListView) cl.findViewById(R.id.mListView));
		assertEquals("同城圈", text(cl, R.id.titlename));
		assertEquals("[合肥孕妈圈, 合肥宝妈交流圈]", titles(lv).toString());
		// Joining raises the row's member count to 1 and switches the join icon to "already".
		row(lv, "合肥宝妈交流圈").findViewById(R.id.click).performClick();
		Harness.waitFor(() -> text(row(lv, "合肥宝妈交流圈"), R.id.con1).equals("1"));
		assertEquals(R.drawable.already, drawn(row(lv, "合肥宝妈交流圈"), R.id.isjoin));
		vp.findViewById(R.id.more).performClick();
		MoreCircleActivity more = Harness.next(main, MoreCircleActivity.class);
		final ViewGroup bar = (ViewGroup) more.findViewById(R.id.linearLayout1);
		// The category bar has eight children, of which texts reads four labels. Child 4 selects
		// page 2 and turns red.
		Harness.waitFor(() -> bar.getChildCount() == 8);
		assertEquals("同龄圈\n同城圈\n医院圈\n孕育圈\n", Harness.texts(bar));
		bar.getChildAt(4).performClick();
		assertEquals(2, ((ViewPager) more.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(Color.RED, ((TextView) bar.getChildAt(4)).getCurrentTextColor());
	}

	@Test
	public void j22Topics() {
		Harness.login("mama01", "123456");
		MainActivity main = Harness.startMain();
		ListView my = list(tabs(main), false);
		// Position 3 is the circle's place in the list and matches the clicked row.
		my.performItemClick(row(my, "孕期饮食"), 3, 3);
		quanziActivity q = Harness.next(main, quanziActivity.class);
		final ListView lv = loaded((ListView) q.findViewById(R.id.mListView));
		View first = lv.getChildAt(0);
		// A topic row shows the author, title, text, circle, comment count and a further counter.
		assertEquals("准爸爸阿杰\n孕期能吃火锅吗\n清汤锅应该可以吧\n孕期饮食\n3评论数\n3\n", Harness.texts(first));
		((ViewGroup) first.findViewById(R.id.noScrollgridview)).getChildAt(1).performClick();
		GalleryActivity1 g = Harness.next(q, GalleryActivity1.class);
		assertEquals("2/3", text(g, R.id.titlename));
		((ViewPager) g.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("3/3", text(g, R.id.titlename));
		lv.performItemClick(first, 0, 0);
		final CommentActivity c = Harness.next(q, CommentActivity.class);
		loaded((ListView) c.findViewById(R.id.list2));
		Harness.waitFor(() -> text(c, R.id.title).length() > 0);
		assertEquals("准爸爸阿杰", text(c, R.id.nickname));
		c.findViewById(R.id.btn_go_comment).performClick();
		type(c, R.id.et_sendmessage, "少吃点没事");
		c.findViewById(R.id.btn_send).performClick();
		Harness.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The add-topic screen shows the circle's title. Publishing closes it, a refresh then puts
		// the new topic first, and the topic below shows four comments after the reply sent above.
		q.findViewById(R.id.addtopic).performClick();
		AddTopicActivity add = Harness.next(q, AddTopicActivity.class);
		assertEquals("孕期饮食", text(add, R.id.titlename));
		type(add, R.id.title, "孕期能吃辣吗");
		type(add, R.id.content, "特别想吃火锅");
		add.findViewById(R.id.publish).performClick();
		Harness.waitFor(add::isFinishing);
		pull(q.findViewById(R.id.mPullRefreshView), 200);
		Harness.waitFor(() -> titles(lv).get(0).equals("孕期能吃辣吗"));
		assertEquals("4评论数", text(lv.getChildAt(1), R.id.pinglin1));
	}

	@Test
	public void joinThenListAndNotLoggedIn() {
		final MainActivity main = Harness.startMain();
		ViewPager vp = tabs(main);
		main.findViewById(R.id.remen).performClick();
		final ListView hot = list(vp, true);
		// Without login, joining starts LoginActivity and leaves the icon in the not-joined state.
		row(hot, "北京孕妈圈").findViewById(R.id.click).performClick();
		Harness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		LoginActivity login = Harness.next(main, LoginActivity.class);
		assertEquals(R.drawable.addquanzi, drawn(row(hot, "北京孕妈圈"), R.id.isjoin));
		type(login, R.id.lgoin_accounts, "mama02");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.bt).performClick();
		Harness.waitFor(login::isFinishing);
		// After login, joining raises the count to 2, and reopening the tab lists the joined
		// circles under "my circles".
		row(hot, "安徽省妇幼保健院").findViewById(R.id.click).performClick();
		Harness.waitFor(() -> text(row(hot, "安徽省妇幼保健院"), R.id.con1).equals("2"));
		assertEquals(R.drawable.already, drawn(row(hot, "安徽省妇幼保健院"), R.id.isjoin));
		ListView my = list(tabs(main), false);
		assertEquals("[2026年12月同龄圈, 孕期饮食, 北京孕妈圈, 安徽省妇幼保健院]", titles(my).toString());
	}

	@Test
	public void pinAndExit() {
		Harness.login("mama01", "123456");
		MainActivity main = Harness.startMain();
		ListView my = list(tabs(main), false);
		View last = row(my, "安徽省妇幼保健院");
		int pos = my.getPositionForView(last);
		// The long-click listener is called directly. Pinning moves the row right below the first
		// circle.
		my.getOnItemLongClickListener().onItemLongClick(my, last, pos, pos);
		final PopupWindow w = popup();
		w.getContentView().findViewById(R.id.ding).performClick();
		Harness.waitFor(() -> !w.isShowing());
		assertEquals("[2026年12月同龄圈, 安徽省妇幼保健院, 合肥孕妈圈, 孕期饮食]", titles(my).toString());
		row(my, "合肥孕妈圈").findViewById(R.id.click).performClick();
		final PopupWindow w2 = popup();
		// Delete removes the circle from "my circles". It stays gone after the tab is reopened,
		// and the hot list shows its count as 0.
		w2.getContentView().findViewById(R.id.delete).performClick();
		Harness.waitFor(() -> !w2.isShowing());
		assertEquals("[2026年12月同龄圈, 安徽省妇幼保健院, 孕期饮食]", titles(my).toString());
		ViewPager vp = tabs(main);
		assertEquals("[2026年12月同龄圈, 安徽省妇幼保健院, 孕期饮食]", titles(list(vp, false)).toString());
		assertEquals("0", text(row(list(vp, true), "合肥孕妈圈"), R.id.con1));
	}

	@Test
	public void replyToReplyShowsQuote() {
		Harness.login("mama02", "123456");
		CommentActivity c = open(CommentActivity.class, "12");
		ListView lv = loaded((ListView) c.findViewById(R.id.list2));
		// A reply to a reply shows the replier, the name replied to and the text in
		// title_comment1.
		assertEquals("糖糖妈回复准爸爸阿杰:外面的火锅不太卫生，建议在家吃", text(lv.getChildAt(0), R.id.title_comment1));
		View mama01 = lv.getChildAt(2);
		// Tapping a row aims the reply at its author, whose name appears in the input hint. The
		// like button then shows zan_1.
		lv.performItemClick(mama01, 2, 2);
		assertTrue(((EditText) c.findViewById(R.id.et_sendmessage)).getHint().toString().contains("小雨妈妈"));
		mama01.findViewById(R.id.dianjizan).performClick();
		assertEquals(R.drawable.zan_1, drawn(mama01, R.id.dianjizan));
		type(c, R.id.et_sendmessage, "谢谢提醒");
		c.findViewById(R.id.btn_send).performClick();
		Harness.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The general comment button drops the reply target, so this message is a plain comment.
		// After reopening, it comes first and its by view is gone.
		c.findViewById(R.id.btn_go_comment).performClick();
		type(c, R.id.et_sendmessage, "我也想吃");
		c.findViewById(R.id.btn_send).performClick();
		Harness.waitFor(() -> ShadowToast.shownToastCount() == 2);
		lv = loaded((ListView) open(CommentActivity.class, "12").findViewById(R.id.list2));
		assertEquals("我也想吃", text(lv.getChildAt(0), R.id.title_comment));
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.by).getVisibility());
		assertEquals("糖糖妈回复小雨妈妈:清汤锅少吃点没问题", text(lv.getChildAt(1), R.id.title_comment1));
	}

	@Test
	public void paging() {
		quanziActivity q = open(quanziActivity.class, "12");
		final ListView lv = loaded((ListView) q.findViewById(R.id.mListView));
		final AbPullToRefreshView pv = (AbPullToRefreshView) q.findViewById(R.id.mPullRefreshView);
		assertEquals(10, lv.getCount());
		String top = Harness.texts(lv.getChildAt(0));
		// Load-more runs twice: the first adds two rows for twelve, and the second finds no more
		// and keeps twelve.
		for (int n : new int[] { 12, 12 }) {
			lv.setSelection(lv.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			pull(pv, -200);
			Harness.waitFor(() -> pv.getFooterView().getVisibility() == View.GONE);
			assertEquals(n, lv.getCount());
		}
		assertEquals("孕期早餐分享", titles(lv).get(titles(lv).size() - 1));
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A refresh goes back to the first ten rows, with the same top row and three pictures in
		// it.
		pull(pv, 200);
		Harness.waitFor(() -> pv.getHeaderView().getVisibility() == View.GONE);
		assertEquals(10, lv.getCount());
		View first = lv.getChildAt(0);
		assertEquals(top, Harness.texts(first));
		assertEquals(3, ((ViewGroup) first.findViewById(R.id.noScrollgridview)).getChildCount());
		// Clicking the row and then its like button raises its count to 4.
		lv.performItemClick(first, 0, 0);
		first.findViewById(R.id.dianjizan).performClick();
		assertEquals("4", text(first, R.id.zan1));
	}

	@Test
	public void failedPages() throws IOException {
		Harness.answer(500, "");
		quanziActivity q = open(quanziActivity.class, "12");
		// A failed first load shows the network-failure toast.
		Harness.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		Harness.standIn();
		final ListView lv = loaded((ListView) q.findViewById(R.id.mListView));
		final AbPullToRefreshView pv = (AbPullToRefreshView) q.findViewById(R.id.mPullRefreshView);
		pull(pv, 200);
		Harness.waitFor(() -> lv.getCount() == 10);
		// Each status, 500 and then 200, is tried with a refresh and a load-more that both get a
		// code 1 answer. Each time, both the header and the footer must close.
		for (int status : new int[] { 500, 200 }) {
			for (int dy : new int[] { 200, -200 }) {
				lv.setSelection(dy > 0 ? 0 : lv.getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				Harness.answer(status, "{\"code\":1}");
				pull(pv, dy);
				Harness.waitFor(() -> pv.getHeaderView().getVisibility() == View.GONE
						&& pv.getFooterView().getVisibility() == View.GONE);
				Harness.standIn();
			}
		}
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pv, -200);
		// A final load-more after standIn reaches twelve rows, so the failed attempts did not skip
		// page 2.
		Harness.waitFor(() -> lv.getCount() == 12);
	}

	@Test
	public void moreCirclesFailedAndRecreated() throws IOException {
		Harness.answer(500, "");
		// A failing first load shows the network toast. A second activity built afterwards loads
		// its list, and after recreate it still lists the four age circles.
		MoreCircleActivity m = Robolectric.buildActivity(MoreCircleActivity.class).setup().get();
		Harness.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		Harness.standIn();
		((ViewPager) m.findViewById(R.id.viewPager)).setCurrentItem(1);
		ActivityController<MoreCircleActivity> c = Robolectric.buildActivity(MoreCircleActivity.class).setup();
		loaded((ListView) c.get().findViewById(R.id.mListView));
		c.recreate();
		ListView lv = loaded((ListView) c.get().findViewById(R.id.mListView));
		assertEquals("[2026年09月同龄圈, 2026年10月同龄圈, 2026年11月同龄圈, 2026年12月同龄圈]", titles(lv).toString());
	}
}
