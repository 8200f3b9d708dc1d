/*
 * Robolectric tests of the home-page service screens, each fed by the stub server that
 * Harness.server() resets: check-ups, the blood table, recipes, what may be eaten, nutrients and
 * customer service. home() saves a pregnant mode 14 weeks back, starts MainActivity and clicks an
 * entry. Each test then follows list to detail with Harness.next, using loaded() to wait for data
 * and rows() to render every adapter position. Web detail screens are checked in two steps: the
 * WebView's last loaded URL is compared, then the same URL is fetched directly to check the page.
 * Other tests open a screen straight from an Intent with extras, to look at row flags, recycled
 * cells, list toggles and the current-week marker.
 */
package com.example.mybuttontab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.community.example.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {
	@Before
	public void setUp() {
		Harness.server();
	}

	private static String weeksAgo(int w) {
		// Unpadded "yyyy-M-d", the same form that the date pickers save.
		return LocalDate.now().minusWeeks(w).format(DateTimeFormatter.ofPattern("yyyy-M-d"));
	}

	private static MainActivity home(int entry) {
		// Fourteen weeks back places the current week inside the second check-up, as
		// checkUpMarkedForTheCurrentWeek asserts.
		Harness.chooseMode(true, weeksAgo(14));
		MainActivity main = Harness.startMain();
		main.findViewById(entry).performClick();
		return main;
	}

	private static AdapterView<?> loaded(Activity a, int id, int rows) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(id);
		// Waits for an adapter with at least rows items. With rows = 0, it only waits for an
		// adapter to be attached.
		Harness.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() >= rows);
		return l;
	}

	private static View row(AdapterView<?> l, int i) {
		// Each row is rendered afresh with no convertView, so the result does not depend on which
		// children the AdapterView has laid out.
		return l.getAdapter().getView(i, null, l);
	}

	private static String rows(AdapterView<?> l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			sb.append(Harness.texts(row(l, i)));
		}
		return sb.toString();
	}

	private static void click(AdapterView<?> l, int i) {
		// Position and id are both passed as i, so a listener that reads either one sees the same
		// index.
		l.performItemClick(row(l, i), i, i);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int res(View v) {
		// Gives the drawable resource id the background was created from, so it can be compared
		// with R.drawable constants.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Fetched directly from the test, and anything but HTTP 200 fails here before the body is
		// read.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String page(Activity a, String url) throws Exception {
		// Checks that the screen loaded exactly this URL before the page content itself is
		// checked.
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		return fetch(url);
	}

	@Test
	public void j3CheckUps() {
		YunchanActivity list = Harness.next(home(R.id.jiancha), YunchanActivity.class);
		// Waits for all 13 rows; the count is asserted again so that extra rows would also fail.
		AdapterView<?> l = loaded(list, R.id.mListView, 13);
		assertEquals(13, l.getAdapter().getCount());
		assertTrue(rows(l).startsWith("第1次产检\n孕1-12周：建档，确认宫内妊娠\n第2次产检\n"));
		click(l, 3);
		YunjianActivity d = Harness.next(list, YunjianActivity.class);
		// The detail screen shows 无 in cha3 until its data arrives, and the wait ends once cha3
		// shows anything else.
		Harness.waitFor(() -> !"无".equals(text(d, R.id.cha3)));
		assertEquals("第4次产检\n常规检查\n血压、体重、宫高、腹围、胎心\n化验检查\n无\n辅助检查\n四维彩超\n",
				Harness.texts(d.getWindow().getDecorView()));
	}

	@Test
	public void j10BloodTable() {
		XueYeReporterActivity a = Harness.next(home(R.id.item3), XueYeReporterActivity.class);
		AdapterView<?> l = loaded(a, R.id.list1, 11);
		assertEquals(11, l.getAdapter().getCount());
		String s = rows(l);
		assertTrue(s, s.startsWith("项目(单位)\n参考值\n白细胞计数WBC(10^9/L)\n4.0-10.0\n红细胞计数RBC(10^12/L)\n3.5-5.0\n"));
	}

	@Test
	public void j11Recipes() throws Exception {
		FootKindActivity kinds = Harness.next(home(R.id.shipu), FootKindActivity.class);
		// yq3 opens the category list titled 孕中期. Each later title comes from the row that was
		// clicked.
		kinds.findViewById(R.id.yq3).performClick();
		CaipuActivity cats = Harness.next(kinds, CaipuActivity.class);
		assertEquals("孕中期", text(cats, R.id.titlename));
		AdapterView<?> l = loaded(cats, R.id.mListView, 2);
		assertEquals("补钙\n孕中期补钙菜\n补铁\n预防贫血\n", rows(l));
		click(l, 0);
		CaipuImageActivity grid = Harness.next(cats, CaipuImageActivity.class);
		AdapterView<?> g = loaded(grid, R.id.gridview, 2);
		assertEquals("补钙", text(grid, R.id.titlename));
		assertEquals("虾皮豆腐\n牛奶炖蛋\n", rows(g));
		click(g, 1);
		CaipuCookActivity cook = Harness.next(grid, CaipuCookActivity.class);
		assertEquals("牛奶炖蛋", text(cook, R.id.titlename));
		// The cook page for the second dish of the first category is requested with id=10.
		String html = page(cook, "http://203.0.113.1:8080/yunyu/cook/getCookByIdView?id=10");
		assertTrue(html, html.contains("<h2>牛奶炖蛋</h2>") && html.contains("孕中期补钙菜"));
	}

	@Test
	public void recycledRecipeCellDropsOldPicture() {
		// Opened directly with the extras that the category screen would pass.
		CaipuImageActivity a = open(CaipuImageActivity.class, "title", "补钙", "id", "5");
		AdapterView<?> g = loaded(a, R.id.gridview, 2);
		ImageView cell = (ImageView) g.getChildAt(0).findViewById(R.id.image);
		Harness.waitFor(() -> cell.getDrawable() != null
				&& shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.image_empty);
		Drawable pic = cell.getDrawable();
		// Reuses cell 0's view as the convertView for position 1. A new drawable shows that a
		// recycled cell does not keep the previous picture.
		g.getAdapter().getView(1, g.getChildAt(0), g);
		assertNotSame(pic, cell.getDrawable());
	}

	@Test
	public void j12CanIEat() throws Exception {
		EatActivity eat = Harness.next(home(R.id.can), EatActivity.class);
		assertEquals("能不能吃", text(eat, R.id.titlename));
		AdapterView<?> g = loaded(eat, R.id.gridview, 6);
		assertEquals("主食\n肉蛋类\n水产\n蔬菜\n水果\n零食饮品\n", rows(g));
		click(g, 1);
		eatKind_listActivity foods = Harness.next(eat, eatKind_listActivity.class);
		assertEquals("肉蛋类", text(foods, R.id.titlename));
		AdapterView<?> l = loaded(foods, R.id.listview, 3);
		assertEquals("鸡蛋\n产妇\n孕妇\n婴儿\n猪肝\n产妇\n孕妇\n婴儿\n生牛肉\n产妇\n孕妇\n婴儿\n", rows(l));
		click(l, 1);
		canEatUrlActivity web = Harness.next(foods, canEatUrlActivity.class);
		assertEquals("猪肝", text(web, R.id.titlename));
		String html = page(web, "http://203.0.113.10:8080/yunyu/canEat/getCanEatGrainByIdView?id=5");
		assertTrue(html, html.contains("<h2>猪肝</h2>") && html.contains("婴儿：不能吃"));
	}

	@Test
	public void j13Nutrients() {
		EatActivity eat = Harness.next(home(R.id.item4), EatActivity.class);
		assertEquals("营养成分", text(eat, R.id.titlename));
		AdapterView<?> g = loaded(eat, R.id.gridview, 4);
		assertEquals("谷薯类\n蔬菜类\n水果类\n肉蛋奶\n", rows(g));
		click(g, 3);
		NumtriChengfengActivity foods = Harness.next(eat, NumtriChengfengActivity.class);
		assertEquals("肉蛋奶", text(foods, R.id.titlename));
		AdapterView<?> f = loaded(foods, R.id.gridview, 2);
		assertEquals("鸡蛋\n牛奶\n", rows(f));
		click(f, 1);
		foodNumtriActivity food = Harness.next(foods, foodNumtriActivity.class);
		AdapterView<?> micro = loaded(food, R.id.list1, 3);
		assertEquals("牛奶\n补钙首选\n", text(food, R.id.tv) + "\n" + text(food, R.id.info) + "\n");
		assertEquals("钙\n104mg\n铁\n0.3mg\n锌\n0.42mg\n", rows(micro));
		assertEquals("热量\n54kcal\n蛋白质\n3.0g\n脂肪\n3.2g\n碳水化合物\n3.4g\n",
				rows((AdapterView<?>) food.findViewById(R.id.list2)));
	}

	@Test
	public void j14CustomerService() {
		ServiceActivity a = Harness.next(home(R.id.item5), ServiceActivity.class);
		AdapterView<?> l = loaded(a, R.id.mListView, 3);
		assertEquals("孕育小助手\n800001001\n营养师小王\n800001002\n产科护士小李\n800001003\n", rows(l));
		click(l, 1);
		// Before the chat app is present, a row click only shows a toast and starts nothing.
		assertEquals("您没有安装qq，请安装新版qq", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		// Registering a package under the name the screen checks for makes the next click start a
		// chat.
		shadowOf(a.getPackageManager()).installPackage(qq);
		click(l, 1);
		// Row 1's number 800001002 ends up as the uin in the ACTION_VIEW URI.
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001002", chat.getDataString());
	}

	private static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras are read as key/value pairs, so an even number of strings is required.
		for (int i = 0; i < extras.length; i += 2) {
			it.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	private static String marked(String date) {
		Harness.chooseMode(true, date);
		// Saves the mode with the given date, then opens the check-up list directly and collects
		// the titles of the rows whose im3 marker is visible.
		AdapterView<?> l = loaded(open(YunchanActivity.class), R.id.mListView, 13);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View r = row(l, i);
			if (r.findViewById(R.id.im3).getVisibility() == View.VISIBLE) {
				sb.append(((TextView) r.findViewById(R.id.tv1)).getText());
			}
		}
		return sb.toString();
	}

	@Test
	public void checkUpMarkedForTheCurrentWeek() {
		assertEquals("第1次产检", marked(weeksAgo(0)));
		assertEquals("第2次产检", marked(weeksAgo(14)));
		assertEquals("第5次产检", marked(weeksAgo(27)));
		// Week 41 still falls in the 13th check-up, while at 45 weeks no row is marked.
		assertEquals("第13次产检", marked(weeksAgo(41)));
		assertEquals("", marked(weeksAgo(45)));
		assertEquals("", marked(""));
	}

	@Test
	public void foodFlagsAndEmptyList() {
		AdapterView<?> l = loaded(open(eatKind_listActivity.class, "name", "主食", "id", "1"), R.id.listview, 3);
		int ok = R.drawable.icon_mark_03, no = R.drawable.forbin;
		View millet = row(l, 0), coix = row(l, 2);
		assertEquals("薏米", ((TextView) coix.findViewById(R.id.listname)).getText());
		assertArrayEquals(new int[] { ok, ok, ok }, new int[] { res(millet.findViewById(R.id.im1)),
				res(millet.findViewById(R.id.im2)), res(millet.findViewById(R.id.im3)) });
		// im1 maternal, im2 pregnant, im3 baby: 薏米 is allowed only after birth
		assertArrayEquals(new int[] { ok, no, no }, new int[] { res(coix.findViewById(R.id.im1)),
				res(coix.findViewById(R.id.im2)), res(coix.findViewById(R.id.im3)) });
		// An unknown category gives an attached but empty adapter.
		AdapterView<?> none = loaded(open(eatKind_listActivity.class, "name", "无", "id", "99"), R.id.listview, 0);
		assertEquals(0, none.getAdapter().getCount());
	}

	@Test
	public void nutrientListsToggle() {
		foodNumtriActivity a = open(foodNumtriActivity.class, "title", "牛奶", "id", "8-补钙首选");
		ListView micro = (ListView) loaded(a, R.id.list1, 3), nutri = (ListView) a.findViewById(R.id.list2);
		ImageView x1 = (ImageView) a.findViewById(R.id.xia1), x2 = (ImageView) a.findViewById(R.id.xia2);
		// Each arrow toggles only its own list and its own icon: top while the list is hidden, xia
		// while it is shown.
		x1.performClick();
		assertEquals(View.GONE, micro.getVisibility());
		assertEquals(R.drawable.top, res(x1));
		assertEquals(View.VISIBLE, nutri.getVisibility());
		x2.performClick();
		assertEquals(View.GONE, nutri.getVisibility());
		// Clicking again restores micro. list2 stays hidden, so x2 keeps the top icon.
		x1.performClick();
		assertEquals(View.VISIBLE, micro.getVisibility());
		assertEquals(R.drawable.xia, res(x1));
		assertEquals(R.drawable.top, res(x2));
	}
}
