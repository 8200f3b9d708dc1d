/*
 * Robolectric tests of the article screens: the home hot list, the articles tab pager,
 * ArticalActivity and jiluActivity. Each test starts the app through Harness in one of two modes,
 * drives the screens with clicks and synthetic touch drags, and waits with Harness.waitFor until
 * asynchronous loads settle before asserting. The helpers build on each other: start opens
 * MainActivity, page finds a pager fragment by its tag, rows waits for a row count, pull drives
 * pull-to-refresh through drag, and open clicks a row and returns the started activity.
 */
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
import com.umeng.community.example.MainActivity;

import java.io.IOException;
import java.lang.reflect.Field;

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

	/**
	 * The pregnant flag selects the mode passed to Harness.chooseMode. When articlesTab is true,
	 * the bottom button that brings up the articles tab is clicked.
	 */
	private static MainActivity start(boolean pregnant, boolean articlesTab) {
		Harness.chooseMode(pregnant, "2026-6-1");
		MainActivity main = Harness.startMain();
		if (articlesTab) {
			main.findViewById(R.id.buttom_constact).performClick();
		}
		return main;
	}

	/** Pager page pos of the articles tab. */
	private static Fragment page(MainActivity main, int pos) {
		// FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so page
		// pos can be found without access to the adapter.
		String tag = "android:switcher:" + R.id.viewPager + ":" + pos;
		// Waits until the tab fragment has a view and the pager has attached the page. Both appear
		// only after later main-loop turns.
		Harness.waitFor(() -> {
			Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
			return tab.getView() != null && tab.getChildFragmentManager().findFragmentByTag(tag) != null;
		});
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
		return tab.getChildFragmentManager().findFragmentByTag(tag);
	}

	/** Waits until the list under v shows n rows. */
	private static ListView rows(View v, int n) {
		ListView l = (ListView) v.findViewById(R.id.mListView);
		// Counts adapter rows rather than child views, so rows scrolled off screen still count.
		Harness.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		return l;
	}

	/** A finger drag of dy px over the pull view under v (scrolled to that end first); waits for its spinner to end. */
	private static void pull(View v, float dy) {
		AbPullToRefreshView p = (AbPullToRefreshView) v.findViewById(R.id.mPullRefreshView);
		ListView l = (ListView) p.findViewById(R.id.mListView);
		if (l != null) {
			// Scrolls to the last row for an upward drag and to the first row for a downward drag,
			// so the drag starts at the edge it pulls from. idle() applies the scroll before the
			// drag begins.
			l.setSelection(dy < 0 ? l.getCount() - 1 : 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		drag(p, 0, dy);
		// The header or footer must be visible right after the drag, which shows the pull was
		// taken. The wait then makes sure the load has ended, whether it succeeded or failed,
		// before the next step.
		assertTrue(p.getHeaderView().isShown() || p.getFooterView().isShown());
		Harness.waitFor(() -> !p.getHeaderView().isShown() && !p.getFooterView().isShown());
	}

	private static void drag(View p, float dx, float dy) {
		// Starts at the view's centre and moves in four equal steps 10 ms apart, then lifts 50 ms
		// after the down. For dy = 300, the moves land at +75, +150, +225 and +300 px.
		float x = p.getWidth() / 2f, y = p.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private static <T extends Activity> T open(Activity from, ListView l, int pos, Class<T> cls) {
		// A fresh row view is built only to pass as the clicked view. Both the position and the id
		// are pos.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		return Harness.next(from, cls);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Starts jiluActivity directly with the given id extra. In these tests "1" brings up the
	 * browsing history and "2" the favourites, as their titles show.
	 */
	private static jiluActivity jilu(String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), jiluActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(jiluActivity.class, it).setup().get();
	}

	private static int icon(Activity a) {
		// Reads which resource the favourite button's background was made from, to tell the two
		// favourite icons apart.
		return shadowOf(a.findViewById(R.id.shouzang).getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeTabListsHotArticles() {
		MainActivity main = start(true, false);
		View home = main.findViewById(R.id.frame);
		// The home tab lists three hot articles, each showing its title, date and comment count.
		ListView l = rows(home, 3);
		assertEquals("产后恢复全攻略\n2026-10-25\n0评论数\n新手爸妈必读的育儿经\n2026-10-24\n0评论数\n本周最热：孕期体重管理\n2026-10-23\n0评论数\n",
				Harness.texts(l));
		// Both a refresh and a load-more must leave exactly the same three rows.
		pull(home, 300);
		rows(home, 3);
		pull(home, -300);
		rows(home, 3);
		// Row 1 opens the second article, so list positions map straight to rows.
		ArticalActivity a = open(main, l, 1, ArticalActivity.class);
		assertEquals("新手爸妈必读的育儿经", text(a, R.id.titlename));
	}

	@Test
	public void articlesTabInBothModes() {
		// In pregnant mode, page 0 shows ten rows under a strip of four category tabs.
		MainActivity main = start(true, true);
		assertTrue(Harness.texts(rows(page(main, 0).getView(), 10)).startsWith("孕晚期如何数胎动"));
		View tabs = main.findViewById(R.id.container);
		assertEquals("孕期知识\n营养饮食\n胎教早教\n分娩准备\n", Harness.texts((View) tabs.findViewById(R.id.text1).getParent()));
		// Tapping the second tab moves to page 1, turns that label red and turns the first label
		// black.
		tabs.findViewById(R.id.text2).performClick();
		assertTrue(Harness.texts(rows(page(main, 1).getView(), 3)).startsWith("孕期能吃螃蟹吗"));
		assertEquals(Color.RED, ((TextView) tabs.findViewById(R.id.text2)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) tabs.findViewById(R.id.text1)).getCurrentTextColor());
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewPager);
		// A rightward drag of 80% of the pager's width swipes back to page 0, whose label becomes
		// red again.
		drag(pager, pager.getWidth() * 0.8f, 0);
		Harness.waitFor(() -> pager.getCurrentItem() == 0);
		assertEquals(Color.RED, ((TextView) tabs.findViewById(R.id.text1)).getCurrentTextColor());

		// In the other mode there are seven categories in a horizontal strip. Refresh and
		// load-more both keep three rows, and tab seven opens page 6.
		main = start(false, true);
		View p0 = page(main, 0).getView();
		assertTrue(Harness.texts(rows(p0, 3)).startsWith("备孕期间能喝咖啡吗"));
		tabs = main.findViewById(R.id.container);
		assertEquals("备孕知识\n孕前检查\n备孕饮食\n排卵受孕\n男性备孕\n调理身体\n心理调适\n",
				Harness.texts(tabs.findViewById(R.id.horizontal)));
		pull(p0, 300);
		rows(p0, 3);
		pull(p0, -300);
		rows(p0, 3);
		tabs.findViewById(R.id.text7).performClick();
		assertTrue(Harness.texts(rows(page(main, 6).getView(), 3)).startsWith("夫妻如何一起备孕"));
	}

	@Test
	public void articleShowsCommentsAndFavourite() {
		MainActivity main = start(true, true);
		View p = page(main, 0).getView();
		rows(p, 10);
		// Load-more brings page 2, which gives twelve rows. Row 11 is the last one and has three
		// comments.
		pull(p, -300);
		ArticalActivity a = open(main, rows(p, 12), 11, ArticalActivity.class);
		TextView content = (TextView) a.findViewById(R.id.content_text);
		// The content loads asynchronously. The header line joins the title, the category, the
		// trimmed date and the comment count.
		Harness.waitFor(() -> content.length() > 0);
		assertEquals("孕早期要注意的十件事 孕期知识 2026-10-02 3", text(a, R.id.title_name) + " " + text(a, R.id.news_lum) + " "
				+ text(a, R.id.date).trim() + " " + text(a, R.id.tv_comment_count));
		assertTrue(text(a, R.id.content_text).contains("本文来自「孕期知识」栏目"));
		// The HTML content holds an image span. Once the picture arrives, the span's drawable
		// bounds reach 32 px wide.
		ImageSpan img = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
		assertEquals("http://203.0.113.10:8080/src/news1_1.png", img.getSource());
		Harness.waitFor(() -> img.getDrawable().getBounds().width() == 32);
		ListView c = (ListView) a.findViewById(R.id.lv_comments);
		Harness.waitFor(() -> c.getAdapter().getCount() == 3);
		// Comment times differ between runs, so rows are matched against a date-and-minute pattern
		// instead of fixed text.
		String date = "\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n";
		assertTrue(Harness.texts(c).matches("小雨妈妈" + date + "孕早期真的要小心\n准爸爸阿杰" + date + "转给老婆看看\n糖糖妈" + date + "写得很实用，收藏了\n"));

		// After login, the comment button shows the input bar. A sent comment appears at the top
		// of four rows, and a success toast is shown.
		Harness.login("mama02", "123456");
		a.findViewById(R.id.btn_go_comment).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_2).getVisibility());
		((EditText) a.findViewById(R.id.edt_comment_content)).setText("很有帮助");
		a.findViewById(R.id.img_btn_submit).performClick();
		Harness.waitFor(() -> c.getAdapter().getCount() == 4);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Harness.texts(c).matches("糖糖妈" + date + "很有帮助\n小雨妈妈(?s).*"));

		// Each tap on the favourite button switches its icon between the two drawables.
		assertEquals(R.drawable.shoucang, icon(a));
		a.findViewById(R.id.shouzang).performClick();
		assertEquals(R.drawable.yishoucang, icon(a));
		a.findViewById(R.id.shouzang).performClick();
		assertEquals(R.drawable.shoucang, icon(a));
	}

	@Test
	public void historyAndFavouritesReopenArticles() {
		MainActivity main = start(true, false);
		ListView l = rows(main.findViewById(R.id.frame), 3);
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		// Keeps the url extra of the first article, so the test can later check that the
		// favourites list reopens the same one.
		String url = shadowOf(main).peekNextStartedActivity().getStringExtra("url");
		// Favourites the first article and then views the third one. History should then hold two
		// entries and favourites one.
		Harness.next(main, ArticalActivity.class).findViewById(R.id.shouzang).performClick();
		open(main, l, 2, ArticalActivity.class);

		jiluActivity h = jilu("1");
		ListView hl = (ListView) h.findViewById(R.id.listview);
		// History lists both viewed articles in the order checked below, while favourites lists
		// only the first article.
		Harness.waitFor(() -> hl.getChildCount() == 2);
		assertEquals("浏览记录\n产后恢复全攻略\n本周最热：孕期体重管理\n", Harness.texts(h.getWindow().getDecorView()));
		jiluActivity f = jilu("2");
		ListView fl = (ListView) f.findViewById(R.id.listview);
		Harness.waitFor(() -> fl.getChildCount() == 1);
		assertEquals("我的收藏\n产后恢复全攻略\n", Harness.texts(f.getWindow().getDecorView()));
		// Tapping the favourite starts ArticalActivity with the saved url, and the icon shows the
		// article as already favourited.
		fl.performItemClick(fl.getChildAt(0), 0, 0);
		assertEquals(url, shadowOf(f).peekNextStartedActivity().getStringExtra("url"));
		ArticalActivity a = Harness.next(f, ArticalActivity.class);
		Harness.waitFor(() -> text(a, R.id.title_name).equals("产后恢复全攻略"));
		assertEquals(R.drawable.yishoucang, icon(a));
	}

	@Test
	public void listsPageForwardAndBack() throws Exception {
		MainActivity main = start(true, true);
		Fragment f = page(main, 0);
		View p = f.getView();
		rows(p, 10);
		pull(p, -300);
		rows(p, 12);
		pull(p, -300); // page 3 is empty: the list stays, the page steps back
		// Reads the fragment's private currentPage field by reflection. After the empty page 3 it
		// must be back at 2, so the next load-more asks for page 3 again.
		Field page = f.getClass().getDeclaredField("currentPage");
		page.setAccessible(true);
		assertEquals(2, page.getInt(f));
		assertEquals(12, rows(p, 12).getCount());
		pull(p, 300); // page 1 replaces the rows
		rows(p, 10);
		assertEquals(1, page.getInt(f));
		// Loading more after the refresh brings back the same twelve rows, with the same last row
		// as before.
		pull(p, -300);
		ListView l = rows(p, 12);
		assertEquals("孕早期要注意的十件事\n2026-10-02\n3评论数\n", Harness.texts(l.getAdapter().getView(11, null, l)));
	}

	@Test
	public void commentsNeedLoginAndReloadWithoutRepeats() {
		// Opens article 2 directly; it has a single comment.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ArticalActivity.class).putExtra("id", "2")
				.putExtra("title", "孕吐严重怎么办");
		ArticalActivity a = Robolectric.buildActivity(ArticalActivity.class, it).setup().get();
		ListView c = (ListView) a.findViewById(R.id.lv_comments);
		Harness.waitFor(() -> c.getAdapter().getCount() == 1);
		View root = a.getWindow().getDecorView();
		// A refresh followed by an empty load-more must keep that one comment without repeating
		// it.
		pull(root, 300);
		pull(root, -300); // page 2 is empty
		assertEquals("小雨妈妈", Harness.texts(c).split("\n")[0]);
		assertEquals(1, c.getAdapter().getCount());
		// Without login, submitting shows a login toast, hides the comment bar and adds no
		// comment.
		a.findViewById(R.id.btn_go_comment).performClick();
		((EditText) a.findViewById(R.id.edt_comment_content)).setText("没登录");
		a.findViewById(R.id.img_btn_submit).performClick();
		Harness.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.layout_2).getVisibility());
		assertEquals(1, c.getAdapter().getCount());
	}

	@Test
	public void listsOfJiluFollowTheFavouriteFlag() {
		// With no records yet, both lists are hidden and the shouji view shows instead.
		for (String id : new String[] { "1", "2" }) {
			jiluActivity j = jilu(id);
			assertEquals(View.GONE, j.findViewById(R.id.listview).getVisibility());
			assertEquals(View.VISIBLE, j.findViewById(R.id.shouji).getVisibility());
		}
		MainActivity main = start(true, false);
		ArticalActivity a = open(main, rows(main.findViewById(R.id.frame), 3), 0, ArticalActivity.class);
		// Favouriting adds one favourite. Unfavouriting empties the favourites again, while
		// history keeps its one viewed article.
		a.findViewById(R.id.shouzang).performClick();
		assertEquals(1, ((ListView) jilu("2").findViewById(R.id.listview)).getAdapter().getCount());
		a.findViewById(R.id.shouzang).performClick();
		assertEquals(View.VISIBLE, jilu("2").findViewById(R.id.shouji).getVisibility());
		assertEquals(1, ((ListView) jilu("1").findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void hotListRecoversFromFailedAndEmptyAnswers() throws IOException {
		// With status 500 answers in place, both the first load and a refresh fail, yet the
		// spinner still ends.
		Harness.answer(500, "");
		MainActivity main = start(true, false);
		View home = main.findViewById(R.id.frame);
		pull(home, 300); // the refresh fails too: its spinner still ends
		Harness.standIn();
		pull(home, 300); // the first rows come with a refresh
		ListView l = rows(home, 3);
		// A failed load-more keeps the existing rows. An answer with status 0 and an empty
		// newsList then empties the list, and the next refresh after standIn fills it again.
		Harness.answer(500, "");
		pull(home, -300);
		Harness.answer(200, "{\"status\":0,\"newsList\":[]}");
		pull(home, 300); // the category is empty now
		Harness.waitFor(() -> l.getChildCount() == 0);
		Harness.standIn();
		pull(home, 300);
		assertEquals("产后恢复全攻略", text(open(main, rows(home, 3), 0, ArticalActivity.class), R.id.titlename));
	}

	@Test
	public void articleListRecoversFromFailedLoads() throws IOException {
		// The same recovery on an articles page: a failed first load and refresh leave the page
		// empty until a later refresh gives ten rows.
		Harness.answer(500, "");
		MainActivity main = start(true, true);
		View p = page(main, 0).getView();
		pull(p, 300);
		Harness.standIn();
		pull(p, 300);
		rows(p, 10);
		Harness.answer(500, "");
		pull(p, -300); // load-more fails: page 2 is asked for again next time
		Harness.standIn();
		pull(p, -300);
		// Twelve rows show that the retried page 2 arrived exactly once.
		assertEquals("孕早期要注意的十件事", text(open(main, rows(p, 12), 11, ArticalActivity.class), R.id.titlename));
	}
}
