/*
 * Robolectric tests that drive the first-run choice of mode and the tool screens reached from
 * MainActivity: fetal-movement counting, ovulation, child height, blood pressure, fetal weight and
 * glucose tolerance. open() saves a pregnant mode so MainActivity stays up, and firstRun() saves
 * nothing so MainActivity hands over to SelectKindActivity. The other helpers type into fields,
 * click, and read back the latest toast, drag the PickerView columns of a date popup and format
 * expected dates. What the screens save is checked through the same "messageSet" preferences that
 * spf() reads. Each test first calls Harness.server(), so no proxy port or login carries over from
 * an earlier test.
 */
package com.example.mybuttontab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.util.SharePreferenceUtil;
import com.umeng.community.example.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunAndToolsTest {
	@Before
	public void setUp() {
		// Runs before every test: it resets the stub server, points the backend at it again and
		// clears the session and logged-in user.
		Harness.server();
	}

	static SharePreferenceUtil spf() {
		// Same preference file name that Harness.chooseMode writes, so the assertions read exactly
		// what the screens stored.
		return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "messageSet");
	}

	/**
	 * Every call saves the mode again and builds a new MainActivity, so opening a screen a second
	 * time reloads whatever it saved before. Harness.next throws an AssertionError when the click
	 * started some other activity.
	 */
	static <T extends Activity> T open(int entry, Class<T> cls) {
		Harness.chooseMode(true, "2025-1-1");
		MainActivity main = Harness.startMain();
		main.findViewById(entry).performClick();
		return Harness.next(main, cls);
	}

	static String text(Activity a, int... ids) {
		// Joins the texts of the given views with single spaces, e.g. ids for "110mmHg" and "正常"
		// give "110mmHg 正常". At least one id is required, because substring(1) on an empty result
		// would throw.
		String s = "";
		for (int id : ids) {
			s += " " + ((TextView) a.findViewById(id)).getText();
		}
		return s.substring(1);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns the last toast of the whole test, which is not necessarily from this click, so
		// callers only check clicks that are expected to show one.
		return ShadowToast.getTextOfLatestToast();
	}

	static String sure(PopupWindow w) {
		// Confirms the popup through its own sure button, which lives in the popup's content view
		// rather than in the activity.
		w.getContentView().findViewById(R.id.sure).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags a popup picker by n items (n > 0: later items). */
	static void drag(PopupWindow w, int id, int n) {
		PickerView pv = (PickerView) w.getContentView().findViewById(id);
		// The target y assumes n times 40 density-scaled pixels per item. At density 1.0, n = 2
		// gives 100 − 80 = 20, an upward drag of 80 pixels, and a negative n drags downward by the
		// same rule.
		float y = 100 - n * 40 * pv.getResources().getDisplayMetrics().density;
		// Down, move and up are all sent with time 0 and x 0, so only the vertical distance can
		// matter to the picker.
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
	}

	static String ymd(Calendar c) {
		// Month and day are not zero-padded, and Calendar.MONTH is zero-based, so 5 March 2025
		// gives "2025-3-5". This is the form the picker writes into the date fields, which is
		// unlike span().
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	static <T extends Activity> T firstRun(int kind, Class<T> cls) {
		MainActivity main = Harness.startMain();
		// Nothing has been saved yet, so MainActivity must finish at once and start
		// SelectKindActivity. A second firstRun in one test also relies on the earlier flow never
		// completing.
		assertTrue(main.isFinishing());
		SelectKindActivity sk = Harness.next(main, SelectKindActivity.class);
		sk.findViewById(kind).performClick();
		return Harness.next(sk, cls);
	}

	static Object articles(MainActivity main) {
		main.findViewById(R.id.buttom_constact).performClick();
		// Idling the main looper lets the pending fragment transaction commit before the container
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void firstRunPregnant() {
		HuaiYunActivity h = firstRun(R.id.huaiyun, HuaiYunActivity.class);
		h.findViewById(R.id.change).performClick();
		h.findViewById(R.id.yuedate).performClick();
		// The expected date is one month back. In January, c moves to December of the previous
		// year, so the year column is dragged −1 and the month column 11 − 0 = 11.
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH);
		c.add(Calendar.MONTH, -1);
		drag(h.window, R.id.minute_pv, c.get(Calendar.YEAR) - y);
		drag(h.window, R.id.second_pv, c.get(Calendar.MONTH) - m);
		sure(h.window);
		assertEquals(ymd(c), text(h, R.id.yuedate));
		h.findViewById(R.id.changename).performClick();
		MainActivity main = Harness.next(h, MainActivity.class);
		assertEquals(ymd(c), spf().getYunchan());
		// Confirming in pregnant mode stores the due-date text under yunchan and sets shouye to
		// true. The articles tab then shows FramentLoad1.
		assertTrue(spf().getShouye());
		assertTrue(articles(main) instanceof FramentLoad1);
	}

	@Test
	public void firstRunTrying() {
		WantBabyActivity w = firstRun(R.id.beiyun, WantBabyActivity.class);
		w.findViewById(R.id.change).performClick();
		sure(w.window);
		String today = ymd(Calendar.getInstance());
		assertEquals(today, text(w, R.id.yuqi));
		type(w, R.id.zhouqi1, "5");
		type(w, R.id.zhouqi2, "28");
		w.findViewById(R.id.sure).performClick();
		MainActivity main = Harness.next(w, MainActivity.class);
		// Trying mode stores date, period length and cycle length joined by '&', and sets shouye
		// to false, which selects Framentwant.
		assertEquals(today + "&5&28", spf().getYunchan1());
		assertFalse(spf().getShouye());
		assertTrue(articles(main) instanceof Framentwant);
	}

	@Test
	public void fetalMovements() {
		TaidongActivity t = open(R.id.tai, TaidongActivity.class);
		assertEquals("60:00", text(t, R.id.time));
		t.findViewById(R.id.tai).performClick();
		// A tap before the timer is started is not counted.
		assertEquals("0", text(t, R.id.cishu));
		t.findViewById(R.id.start).performClick();
		assertEquals("暂停", text(t, R.id.start));
		t.findViewById(R.id.tai).performClick();
		t.findViewById(R.id.tai).performClick();
		t.findViewById(R.id.start).performClick();
		assertEquals("开始", text(t, R.id.start));
		t = open(R.id.tai, TaidongActivity.class);
		// The reopened list holds one record: a date-time, an elapsed time of 00:00 or 00:01 (the
		// regex allows for the clock ticking once) and the tap count 2.
		assertTrue(Harness.texts(t.findViewById(R.id.mListView)).matches("[-0-9: ]+\n00:0[01]\n2\n"));
		t.findViewById(R.id.jsq).performClick();
		assertTrue(text(Harness.next(t, JishiqiActivity.class), R.id.tv).contains("胎动计数的具体做法"));
	}

	@Test
	public void ovulation() {
		luanqiActivity l = open(R.id.pailuan, luanqiActivity.class);
		l.findViewById(R.id.popview).performClick();
		sure(l.window);
		Calendar c = Calendar.getInstance();
		assertEquals(ymd(c), text(l, R.id.popview));
		type(l, R.id.zhouqi, "28");
		l.findViewById(R.id.jisuan).performClick();
		// With a 28-day cycle and today as the date, the asserted fertile windows are days 9–18
		// and 37–46, exactly one cycle apart. Both windows start at cycle − 19, and ovulationRules
		// bears this out with 16 giving −3.
		assertEquals(span(c, 9, 18) + "\n" + span(c, 37, 46), text(l, R.id.pailuan));
		assertEquals(span(c, -9, 8) + "\n" + span(c, 19, 36), text(l, R.id.anquan));
	}

	static String span(Calendar c, int from, int to) {
		// Unlike ymd(), span() zero-pads month and day and joins both ends with 至. It works on
		// clones so the caller's Calendar is left as it was.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar a = (Calendar) c.clone(), b = (Calendar) c.clone();
		a.add(Calendar.DATE, from);
		b.add(Calendar.DATE, to);
		return f.format(a.getTime()) + "至" + f.format(b.getTime());
	}

	@Test
	public void childHeight() {
		tallActivity t = open(R.id.tall, tallActivity.class);
		type(t, R.id.fathertall, "175");
		type(t, R.id.mathertall, "160");
		t.findViewById(R.id.jisuan).performClick();
		// The 1e-6 tolerance means the shown text must parse to exactly these three-decimal
		// values, first with the default sex and then after choosing female.
		assertEquals(172.424, Double.parseDouble(text(t, R.id.childtall)), 1e-6);
		t.findViewById(R.id.radioFemale).performClick();
		t.findViewById(R.id.jisuan).performClick();
		assertEquals(162.599, Double.parseDouble(text(t, R.id.childtall)), 1e-6);
	}

	static XueyaDetail pressure(String low, String high) {
		XueYaActivity x = open(R.id.xueya, XueYaActivity.class);
		type(x, R.id.ed1, low);
		type(x, R.id.ed2, high);
		// The calculate button on this screen has the id R.id.xueya, the same id as the
		// MainActivity entry that opened it.
		x.findViewById(R.id.xueya).performClick();
		return Harness.next(x, XueyaDetail.class);
	}

	@Test
	public void bloodPressure() {
		XueyaDetail d = pressure("70", "110");
		assertEquals("110mmHg 正常 70mmHg 正常", text(d, R.id.addtop, R.id.xian, R.id.addtop1, R.id.xian1));
	}

	static fayudetail weight(String week, String bpd, String ac, String fl) {
		fayuActivity f = open(R.id.tizh, fayuActivity.class);
		type(f, R.id.ed1, week);
		type(f, R.id.ed2, bpd);
		type(f, R.id.ed3, ac);
		type(f, R.id.ed4, fl);
		f.findViewById(R.id.xueya).performClick();
		final fayudetail d = Harness.next(f, fayudetail.class);
		// The detail screen fills its range fields after the activity is shown, so the main looper
		// is pumped until R.id.left has text.
		Harness.waitFor(() -> !text(d, R.id.left).isEmpty());
		return d;
	}

	@Test
	public void fetalWeight() {
		fayudetail d = weight("36", "9", "30", "7");
		assertEquals("2670.03g 2391g 3235g 正常", text(d, R.id.addtop, R.id.left, R.id.right, R.id.xian));
		assertTrue(text(d, R.id.show).contains("发育正常"));
	}

	@Test
	public void glucoseTolerance() {
		PutaotangActivity p = open(R.id.item2, PutaotangActivity.class);
		type(p, R.id.fathertall, "4.5");
		// This screen reuses the height field ids for the three glucose readings. "10" comes back
		// as "10.0", so the readings are shown as decimals.
		type(p, R.id.mathertall, "10");
		type(p, R.id.mathertal2, "8.4");
		p.findViewById(R.id.jisuan).performClick();
		assertEquals("你饭后葡萄糖含量为4.5目前正常一小时后检查为10.0目前偏高两小时后为8.4:正常", text(p, R.id.tvsh));
	}

	@Test
	public void firstRunDateRules() {
		HuaiYunActivity h = firstRun(R.id.huaiyun, HuaiYunActivity.class);
		assertEquals("请选预产期", click(h, R.id.changename));
		h.findViewById(R.id.change).performClick();
		h.findViewById(R.id.yuedate).performClick();
		// The picker opens on today, which is rejected with a toast. None of the rejected picks
		// below changes the date shown on the screen.
		assertEquals("您刚来月经，还没有怀孕！", sure(h.window));
		drag(h.window, R.id.minute_pv, 1);
		assertEquals("您输入末次月经时间还没到来！", sure(h.window));
		// After the +1 drag, −2 lands one year before the current year, and that pick is rejected
		// as too far back.
		drag(h.window, R.id.minute_pv, -2);
		assertEquals("恭喜你的宝宝已经出生！", sure(h.window));
		assertEquals(ymd(Calendar.getInstance()), text(h, R.id.yuedate));

		WantBabyActivity w = firstRun(R.id.beiyun, WantBabyActivity.class);
		assertEquals("请选上次月经时间", click(w, R.id.sure));
		w.findViewById(R.id.change).performClick();
		drag(w.window, R.id.minute_pv, 1);
		assertEquals("您输入末次月经时间还没到来！", sure(w.window));
		drag(w.window, R.id.minute_pv, -1);
		sure(w.window);
		// Once a date is accepted, the confirm button checks the period length and then the cycle
		// length, one message for each.
		assertEquals("请选经期时长", click(w, R.id.sure));
		type(w, R.id.zhouqi1, "5");
		assertEquals("请选月经周期", click(w, R.id.sure));
		// Because setup never completed, the flag that Harness.chooseMode sets is still false.
		assertFalse(spf().getCreateIcon1());
	}

	@Test
	public void ovulationRules() {
		luanqiActivity l = open(R.id.pailuan, luanqiActivity.class);
		assertEquals("请输入周期", click(l, R.id.jisuan));
		type(l, R.id.zhouqi, "15");
		// A cycle of 15 is refused, so the smallest accepted value is 16, which is used below.
		assertEquals("月经周期需大于15", click(l, R.id.jisuan));
		type(l, R.id.zhouqi, "28.5");
		// A non-integer cycle gives the same prompt as an empty field, and no result is written.
		assertEquals("请输入周期", click(l, R.id.jisuan));
		assertEquals("", text(l, R.id.pailuan));
		l.findViewById(R.id.popview).performClick();
		sure(l.window);
		type(l, R.id.zhouqi, "16");
		l.findViewById(R.id.jisuan).performClick();
		Calendar c = Calendar.getInstance();
		assertEquals(span(c, -3, 6) + "\n" + span(c, 13, 22), text(l, R.id.pailuan));
		assertEquals(span(c, -9, -4) + "\n" + span(c, 7, 12), text(l, R.id.anquan));
		l.findViewById(R.id.popview).performClick();
		// Moving the year column back one shifts every window by exactly one year, which is why c
		// is moved by −1 year below.
		drag(l.window, R.id.minute_pv, -1);
		sure(l.window);
		l.findViewById(R.id.jisuan).performClick();
		c.add(Calendar.YEAR, -1);
		assertEquals(span(c, -3, 6) + "\n" + span(c, 13, 22), text(l, R.id.pailuan));
		l.findViewById(R.id.popview).performClick();
		drag(l.window, R.id.minute_pv, 1);
		// Cancel closes the popup without applying the +1 drag, so the date and windows from the
		// previous pick stay.
		l.window.getContentView().findViewById(R.id.cancle).performClick();
		l.findViewById(R.id.jisuan).performClick();
		assertEquals(ymd(c), text(l, R.id.popview));
		assertEquals(span(c, -3, 6) + "\n" + span(c, 13, 22), text(l, R.id.pailuan));
	}

	@Test
	public void pickerDayFollowsMonth() {
		WantBabyActivity w = firstRun(R.id.beiyun, WantBabyActivity.class);
		w.findViewById(R.id.change).performClick();
		Calendar c = Calendar.getInstance();
		drag(w.window, R.id.minute_pv, -1);
		// Selects December whatever the current month is; from month index m the distance is 11 −
		// m.
		drag(w.window, R.id.second_pv, 11 - c.get(Calendar.MONTH));
		// Dragging the day 31 items lands on the last day of December, the 31st.
		drag(w.window, R.id.day_pv, 31);
		// Moving to November, which has 30 days, pulls the selected day down to 30, as the
		// asserted "-11-30" shows.
		drag(w.window, R.id.second_pv, -1);
		sure(w.window);
		assertEquals((c.get(Calendar.YEAR) - 1) + "-11-30", text(w, R.id.yuqi));
	}

	@Test
	public void taidongTimerStopsOnLeave() throws Exception {
		Harness.chooseMode(true, "2025-1-1");
		MainActivity main = Harness.startMain();
		main.findViewById(R.id.tai).performClick();
		ActivityController<TaidongActivity> c = Robolectric.buildActivity(TaidongActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		c.get().findViewById(R.id.start).performClick();
		// Setting the clock to 00:01 puts the countdown one tick from its end, and the test then
		// leaves the screen.
		c.get().time.setText("00:01");
		c.get().onBackPressed();
		c.pause().stop().destroy();
		// Waits in real time past the tick that would end the countdown. An empty saved record
		// list shows that leaving the screen stopped the timer before it could save.
		Thread.sleep(2000);
		assertEquals("", spf().getJson1());
	}

	@Test
	public void taidongRecords() {
		// Saved records have the form "&date time---seconds---taps". 600 seconds is listed as
		// 10:00.
		spf().setJson1("&2024-05-01 08:00:00---600---5");
		final TaidongActivity t = open(R.id.tai, TaidongActivity.class);
		assertEquals("2024-05-01 08:00:00\n10:00\n5\n", Harness.texts(t.findViewById(R.id.mListView)));
		t.findViewById(R.id.start).performClick();
		t.findViewById(R.id.tai).performClick();
		t.findViewById(R.id.tai).performClick();
		// The countdown is forced near its end. The wait below ends once the button label returns
		// to 开始, after which the clock shows 60:00 again.
		t.time.setText("00:01");
		Harness.waitFor(() -> "开始".equals(text(t, R.id.start)));
		assertEquals("60:00", text(t, R.id.time));
		// The finished session is appended after the existing record, with 1 second elapsed and 2
		// taps.
		assertTrue(spf().getJson1().matches("&2024-05-01 08:00:00---600---5&[-0-9: ]+---1---2"));
		String rows = Harness.texts(open(R.id.tai, TaidongActivity.class).findViewById(R.id.mListView));
		assertTrue(rows, rows.startsWith("2024-05-01 08:00:00\n10:00\n5\n") && rows.endsWith("00:01\n2\n"));
	}

	@Test
	public void pressureThresholds() {
		XueyaDetail d = pressure("59", "120");
		assertEquals("偏高 偏低", text(d, R.id.xian, R.id.xian1));
		// An out-of-range reading right-aligns the R.id.change layout. Only the horizontal gravity
		// bits are compared.
		assertEquals(Gravity.RIGHT, ((LinearLayout) d.findViewById(R.id.change)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// 60 and 119 are both normal, so the limits sit between 59/60 for the low reading and
		// 119/120 for the high one.
		assertEquals("正常 正常", text(pressure("60", "119"), R.id.xian, R.id.xian1));
	}

	@Test
	public void weightVerdicts() {
		fayudetail d = weight("20", "9", "30", "7");
		// The same measurements at week 20 give an upper range of 381g and the verdict 偏重.
		assertEquals("381g 偏重", text(d, R.id.right, R.id.xian));
		d = weight("40", "5", "20", "4");
		assertEquals("613.75g 偏瘦", text(d, R.id.addtop, R.id.xian));
		assertTrue(text(d, R.id.show).contains("偏轻"));
	}

	@Test
	public void emptyFieldsRefused() {
		fayuActivity f = open(R.id.tizh, fayuActivity.class);
		assertEquals("请输入周期", click(f, R.id.xueya));
		type(f, R.id.ed1, "30");
		assertEquals("请输入双颈顶BPD", click(f, R.id.xueya));
		type(f, R.id.ed2, "8");
		assertEquals("请输入腹  围    AC", click(f, R.id.xueya));
		type(f, R.id.ed3, "27");
		assertEquals("请输入股  骨 长 FL", click(f, R.id.xueya));
		type(f, R.id.ed4, "6.5");
		// A decimal femur length is refused with the same prompt as an empty one, while whole
		// numbers such as "7" are accepted.
		assertEquals("请输入股  骨 长 FL", click(f, R.id.xueya));
		XueYaActivity x = open(R.id.xueya, XueYaActivity.class);
		type(x, R.id.ed1, "70");
		assertEquals("请输入数据", click(x, R.id.xueya));
		assertNull(shadowOf(x).getNextStartedActivity());
		// A decimal high reading is refused as well, and no detail screen is started.
		type(x, R.id.ed2, "110.5");
		assertEquals("请输入数据", click(x, R.id.xueya));
		assertNull(shadowOf(x).getNextStartedActivity());
		tallActivity t = open(R.id.tall, tallActivity.class);
		type(t, R.id.fathertall, "175");
		assertEquals("请输入父母的身高信息", click(t, R.id.jisuan));
		type(t, R.id.mathertall, "160.5");
		assertEquals("请输入父母的身高信息", click(t, R.id.jisuan));
		PutaotangActivity p = open(R.id.item2, PutaotangActivity.class);
		type(p, R.id.fathertall, "4.5");
		type(p, R.id.mathertall, "9");
		assertEquals("请输入葡萄糖耐量信息", click(p, R.id.jisuan));
		// A lone "." counts as missing input, while "4.5" and "8.4" are accepted in this same
		// screen.
		type(p, R.id.mathertal2, ".");
		assertEquals("请输入葡萄糖耐量信息", click(p, R.id.jisuan));
	}
}
