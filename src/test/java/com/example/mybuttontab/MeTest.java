/*
 * Robolectric tests of the me tab and the screens reached from it: login and logout, the profile
 * screen with nickname, avatar from album or camera, pregnancy state and date, cache cleaning and
 * the disclaimer, plus the community tab's login. Every test begins with Harness.server() and
 * Harness.chooseMode with a fixed date, reaches MainActivity through me() or complete(), drives
 * views by clicks and uses Harness.waitFor for work that finishes later. The field main is shared
 * by the helpers: me() creates it, and pixel() and back() read it, so a test must open the tab
 * before calling them. Login state is checked in three places: Contant.jsessionid, CommConfig's
 * loginedUser and the userInfo preferences.
 */
package com.example.mybuttontab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.util.Contant;
import com.example.util.SharePreferenceUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.community.example.MainActivity;
import com.umeng.community.example.custom.CustonLoginActivity;
import com.umeng.community.example.custom.SimpleLoginImpl;
import com.umeng.community.example.custom.UILImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * Null until me() or Harness.startMain() sets it; me() reuses it, so a test that starts
	 * MainActivity itself (as locationListenerReleased does) keeps that instance.
	 */
	MainActivity main;

	@Before
	public void setUp() {
		Harness.server();
		// The date given here is the one dateRange expects to see in the profile's date field
		// before anything is picked.
		Harness.chooseMode(true, "2024-1-5");
	}

	@Test
	public void j23CommunityLogin() {
		main = Harness.startMain();
		// buttom_setting is the community tab (StartTest maps it to CommunityMainFragment); its
		// login entry is found by its visible text through byText.
		main.findViewById(R.id.buttom_setting).performClick();
		Harness.waitFor(() -> byText(main.findViewById(R.id.container), "登录") != null);
		// By the time the community tab shows, the three SDK managers must hold the app's image
		// loader, its login implementation and some location SDK.
		assertTrue(ImageLoaderManager.getInstance().getCurrentSDK() instanceof UILImageLoader);
		assertTrue(LoginSDKManager.getInstance().getCurrentSDK() instanceof SimpleLoginImpl);
		assertNotNull(LocationSDKManager.getInstance().getCurrentSDK());
		byText(main.findViewById(R.id.container), "登录").performClick();
		// Login goes through the app's own LoginActivity; typeLogin returns only once that screen
		// finishes.
		typeLogin(Harness.next(main, LoginActivity.class), "baba03", "654321");
		// After login the container's texts reduce to the user's nickname; Harness.texts ends each
		// text with a newline.
		assertEquals("准爸爸阿杰\n", Harness.texts(main.findViewById(R.id.container)));
		assertEquals("baba03", CommConfig.getConfig().loginedUser.id);
		// The static login listener must be null once the login has completed.
		assertNull(CustonLoginActivity.sLoginListener);
	}

	@Test
	public void j24LoginAndLogout() {
		me();
		// denglu is the login label of the me tab; clicking it while logged out opens
		// LoginActivity.
		main.findViewById(R.id.denglu).performClick();
		typeLogin(Harness.next(main, LoginActivity.class), "mama01", "123456");
		assertNotNull(Contant.jsessionid);
		// Leaving for the home tab and coming back rebuilds the me tab, so the texts checked next
		// come from a fresh view.
		main.findViewById(R.id.buttom_news).performClick();
		me();
		String shown = Harness.texts(main.findViewById(R.id.container));
		// The dump is the failure message; only the start (title, nickname, city) and the trailing
		// logout entry are checked.
		assertTrue(shown, shown.startsWith("我的\n小雨妈妈\n合肥\n") && shown.endsWith("退出登录\n"));
		// The expected centre colour is the hash code of "head1" with its alpha byte forced to FF,
		// so it compares with an opaque ARGB pixel.
		Harness.waitFor(() -> pixel(R.id.circleImage) == ("head1".hashCode() | 0xFF000000));
		main.findViewById(R.id.shouzang).performClick();
		// The collection entry starts jiluActivity with the string extra id "2" for mama01.
		assertEquals("2", Harness.next(main, jiluActivity.class).getIntent().getStringExtra("id"));
		// Logout must reset the label to 未登陆, hide the logout button and clear both the session id
		// and the community login.
		main.findViewById(R.id.outLogin).performClick();
		assertEquals("未登陆", ((TextView) main.findViewById(R.id.denglu)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.outLogin).getVisibility());
		assertNull(Contant.jsessionid);
		assertNull(CommConfig.getConfig().loginedUser);
		// After logout the record entry leads to the login screen again.
		main.findViewById(R.id.jilu).performClick();
		Harness.next(main, LoginActivity.class);
	}

	@Test
	public void j25Profile() throws Exception {
		// complete() logs mama02 in and opens CompleteActivity, whose nickname field then holds
		// 糖糖妈.
		CompleteActivity c = complete("mama02");
		EditText nick = (EditText) c.findViewById(R.id.nickname);
		assertEquals("糖糖妈", nick.getText().toString());
		// A solid blue 40 by 40 PNG in the app's files dir is the picture the album pick will
		// return.
		File f = new File(c.getFilesDir(), "pick.png");
		writeImage(f, Color.BLUE);
		Robolectric.buildContentProvider(PickProvider.class).create("pick");
		PickProvider.path = f.getPath();
		c.findViewById(R.id.circleImage).performClick();
		// The avatar click opens a dialog; choose_album starts a picker for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pick/1")));
		// The upload ends asynchronously; a non-empty path preference marks its end, and only then
		// is the success toast checked.
		Harness.waitFor(() -> !prefs().getString("path", "").isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("上传成功"));
		nick.setText("新昵称");
		// Returning through back() must carry both the edited nickname and the new avatar to the
		// me tab.
		back(c);
		assertEquals("新昵称", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
		// Width 40 shows the uploaded picture has replaced the earlier avatar, since writeImage
		// made it 40 pixels wide.
		Harness.waitFor(() -> bitmap(main, R.id.circleImage).getWidth() == 40);
		// The blue channel may be up to 20 away from 255 to allow for decoding and scaling.
		assertEquals(255, Color.blue(pixel(R.id.circleImage)), 20);
		main.findViewById(R.id.complete).performClick();
		c = Harness.next(main, CompleteActivity.class);
		c.findViewById(R.id.zt).performClick();
		// zt opens a popup list; its item 0 is 備孕 state 备孕中, chosen by clicking position 0.
		PopupWindow spin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) spin.getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals("备孕中", ((TextView) c.findViewById(R.id.zt)).getText().toString());
		// Choosing 备孕中 also starts WantBabyActivity from the profile screen.
		Harness.next(c, WantBabyActivity.class);
	}

	@Test
	public void j26DisclaimerAndCache() throws Exception {
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
		// 2048 zero bytes in the cache dir give a known size to display.
		new FileOutputStream(junk).write(new byte[2048]);
		Harness.login("mama01", "123456");
		me();
		// 2048 / 1024 = 2.0, printed with one decimal and the unit KB; an empty cache prints
		// 0.0Byte.
		assertEquals("2.0KB", ((TextView) main.findViewById(R.id.size)).getText().toString());
		main.findViewById(R.id.clean).performClick();
		assertEquals("0.0Byte", ((TextView) main.findViewById(R.id.size)).getText().toString());
		// Cleaning must delete the file itself, not only reset the label.
		assertFalse(junk.exists());
		// recent opens RecentChatActivity, which shows the disclaimer text.
		main.findViewById(R.id.recent).performClick();
		RecentChatActivity r = Harness.next(main, RecentChatActivity.class);
		assertTrue(Harness.texts(r.findViewById(R.id.tv)).startsWith("APP免责声明"));
	}

	@Test
	public void refusedLogin() {
		// LoginActivity is built on its own, without MainActivity, and first only the account is
		// filled in.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.lgoin_accounts)).setText("mama01");
		a.findViewById(R.id.bt).performClick();
		// A missing password is refused at once with the enter-account-and-password toast.
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.login_password)).setText("wrong");
		a.findViewById(R.id.bt).performClick();
		// The wrong password is refused later, so the test waits for the error toast instead of
		// reading it at once.
		Harness.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login must keep the screen open and store neither a username preference nor a
		// session id.
		assertFalse(a.isFinishing());
		assertEquals("", prefs().getString("username", ""));
		assertNull(Contant.jsessionid);
	}

	@Test
	public void loggedOutMeTab() {
		me();
		String shown = Harness.texts(main.findViewById(R.id.container));
		// Logged out, the tab lists 我的 then 未登陆 and no logout entry.
		assertTrue(shown, shown.startsWith("我的\n未登陆\n") && !shown.contains("退出登录"));
		// Every one of these controls must open LoginActivity while nobody is logged in;
		// Harness.next is called after each click so each is checked on its own.
		for (int id : new int[] { R.id.nickname, R.id.circleImage, R.id.jilu, R.id.shouzang, R.id.complete, R.id.recent, R.id.clean }) {
			main.findViewById(id).performClick();
			Harness.next(main, LoginActivity.class);
		}
	}

	@Test
	public void nicknameRoundTrip() {
		CompleteActivity c = complete("mama01");
		EditText nick = (EditText) c.findViewById(R.id.nickname);
		// Return is tried after a click on the nickname field; the screen must refuse with 请设置昵称！
		// and stay open.
		nick.performClick();
		c.findViewById(R.id.retu).performClick();
		assertEquals("请设置昵称！", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
		nick.setText("雨后");
		back(c);
		// The new nickname reaches the userInfo preferences asynchronously.
		Harness.waitFor(() -> "雨后".equals(prefs().getString("nickname", "")));
		// After a logout and a fresh login the preference must still read 雨后.
		main.findViewById(R.id.outLogin).performClick();
		Harness.login("mama01", "123456");
		assertEquals("雨后", prefs().getString("nickname", ""));
	}

	@Test
	public void uploadedAvatarServedBack() throws Exception {
		CompleteActivity c = complete("mama01");
		// External storage is marked mounted before the camera choice, whose output file is named
		// by EXTRA_OUTPUT.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		c.findViewById(R.id.circleImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		Intent cam = shadowOf(c).getNextStartedActivityForResult().intent;
		// The test writes a green picture at the EXTRA_OUTPUT path, doing the camera's part, then
		// returns RESULT_OK with no data intent because the picture is found by that path.
		writeImage(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
		shadowOf(c).receiveResult(cam, Activity.RESULT_OK, null);
		Harness.waitFor(() -> !prefs().getString("path", "").isEmpty());
		back(c);
		main.findViewById(R.id.complete).performClick();
		// A second profile screen must load the uploaded avatar: 40 pixels wide and green at its
		// centre (20, 20).
		CompleteActivity again = Harness.next(main, CompleteActivity.class);
		Harness.waitFor(() -> bitmap(again, R.id.circleImage).getWidth() == 40);
		assertEquals(255, Color.green(bitmap(again, R.id.circleImage).getPixel(20, 20)), 20);
	}

	@Test
	public void dateRange() {
		CompleteActivity c = complete("mama01");
		assertEquals("2024-1-5", ((TextView) c.findViewById(R.id.choose)).getText().toString());
		c.findViewById(R.id.choose).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The picker opens on today, so confirming at once is refused as a period that has just
		// started.
		pop.findViewById(R.id.sure).performClick();
		assertEquals("您刚来月经，还没有怀孕！", ShadowToast.getTextOfLatestToast());
		// One year later lies in the future; two years back from there, last year, counts as the
		// baby already born.
		drag(pop, R.id.minute_pv, 1);
		pop.findViewById(R.id.sure).performClick();
		assertEquals("您输入末次月经时间还没到来！", ShadowToast.getTextOfLatestToast());
		drag(pop, R.id.minute_pv, -2);
		pop.findViewById(R.id.sure).performClick();
		assertEquals("恭喜你的宝宝已经出生！", ShadowToast.getTextOfLatestToast());
		// The target t is 100 days ago; the year picker now stands on last year, so 1 + t.year -
		// this year moves it to this year, or keeps last year when t falls there; on 2026-6-1, t
		// is 2026-2-21 and the drag is 1.
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DATE, -100);
		drag(pop, R.id.minute_pv, 1 + t.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
		// Drags of -12 and -31 bring the month and day pickers to their first entries, so the next
		// drags count from January (Calendar.MONTH is zero-based) and from day 1; for 2026-2-21
		// they are +1 and +20.
		drag(pop, R.id.second_pv, -12);
		drag(pop, R.id.second_pv, t.get(Calendar.MONTH));
		drag(pop, R.id.day_pv, -31);
		drag(pop, R.id.day_pv, t.get(Calendar.DATE) - 1);
		pop.findViewById(R.id.sure).performClick();
		// Year, one-based month and day without padding, e.g. 2026-2-21; the same string must be
		// saved in the messageSet preferences read through getYunchan.
		String d = t.get(Calendar.YEAR) + "-" + (t.get(Calendar.MONTH) + 1) + "-" + t.get(Calendar.DATE);
		assertEquals(d, ((TextView) c.findViewById(R.id.choose)).getText().toString());
		assertEquals(d, new SharePreferenceUtil(c, "messageSet").getYunchan());
	}

	/** With GPS off the me tab listens to the network provider only while its view lives. */
	@Test
	public void locationListenerReleased() {
		main = Harness.startMain();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off the tab has to use the network provider.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		me();
		// The tab is opened, left and opened again; if the first view's listener stayed registered
		// there would be two, so exactly one proves it was removed.
		main.findViewById(R.id.buttom_news).performClick();
		me();
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
	}

	/** Logs in, opens the me tab and its profile screen. */
	private CompleteActivity complete(String user) {
		Harness.login(user, "123456");
		me();
		main.findViewById(R.id.complete).performClick();
		return Harness.next(main, CompleteActivity.class);
	}

	/** Leaves the profile through its return button and hands its result to the me tab. */
	private void back(CompleteActivity c) {
		c.findViewById(R.id.retu).performClick();
		// retu must finish the profile; a refused return, as with an empty nickname, fails here.
		assertTrue(c.isFinishing());
		// Robolectric does not pass a finished activity's result back by itself; receiveResult
		// finds the request by the intent that started CompleteActivity and hands over the code
		// and data the profile set.
		shadowOf(main).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	private void me() {
		// Starts MainActivity only on first use, so repeated calls switch tabs within one
		// activity.
		if (main == null) {
			main = Harness.startMain();
		}
		main.findViewById(R.id.buttom_setting1).performClick();
		// The tab's view appears after the click is processed; denglu being found marks it ready.
		Harness.waitFor(() -> main.findViewById(R.id.denglu) != null);
	}

	private void typeLogin(LoginActivity a, String user, String pwd) {
		((EditText) a.findViewById(R.id.lgoin_accounts)).setText(user);
		((EditText) a.findViewById(R.id.login_password)).setText(pwd);
		a.findViewById(R.id.bt).performClick();
		// A finished login screen means the login succeeded; a refused login keeps the screen open
		// (see refusedLogin), so this wait is not met.
		Harness.waitFor(a::isFinishing);
	}

	private int pixel(int id) {
		Bitmap b = bitmap(main, id);
		// Centre pixel; for a 40 by 40 image that is (20, 20).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static Bitmap bitmap(Activity a, int id) {
		// Throws ClassCastException unless the ImageView holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	private static SharedPreferences prefs() {
		// The preferences file where the tests find the app's username, nickname and avatar path
		// keys.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private static void writeImage(File f, int color) throws Exception {
		// 40 by 40, the width the tests later use to recognise the avatar; parent folders are made
		// because the camera path may point into folders that do not exist yet.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		f.getParentFile().mkdirs();
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
	}

	/** Drags a picker by n items (positive: later items) and lifts the finger. */
	private static void drag(View pop, int id, int n) {
		PickerView pv = (PickerView) pop.findViewById(id);
		// One picker item is taken as 40 dp converted to pixels; at density 1, n = 2 puts the
		// finger at y = -80.
		float h = 40 * pv.getResources().getDisplayMetrics().density;
		// DOWN at 0, then MOVE and UP at the same offset, so the picker settles where the finger
		// lifts.
		pv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, -n * h, 0));
		pv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -n * h, 0));
	}

	private static View byText(View v, String text) {
		// Depth first in child order: the view itself is tested before its children and the first
		// match wins; null when no TextView holds exactly that text.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test in the loop condition makes views that are not groups skip the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = byText(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** The gallery: answers the picked image's file path. */
	public static class PickProvider extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance; the test sets it before the
		 * pick result arrives.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Any uri gives one row holding path under the single column the caller asks for; the
			// row has one value, so the projection must name exactly one column.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path });
			return c;
		}

		/**
		 * true marks the provider as loaded; the other operations do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
