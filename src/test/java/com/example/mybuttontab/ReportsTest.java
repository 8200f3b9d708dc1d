/*
 * Robolectric tests of the B超检查 report list reached from the home tab's item6: posting a report,
 * replying, picture grids with the gallery, and refusals when nobody is logged in. The static
 * helpers chain: openList() starts MainActivity and the list, rows() waits until the list has an
 * adapter, open() clicks a row and waits for the expected number of replies, and reply() types and
 * submits a comment. Each test expects three reports after Harness.server() in setUp, so counts
 * and texts follow from that data plus what the test itself posts.
 */
package com.example.mybuttontab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.community.example.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	@Before
	public void setUp() {
		Harness.server();
		Harness.chooseMode(true, "2026-12-5");
	}

	static ListView rows(BChaoListActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.mListView);
		// The list fills asynchronously; an adapter being set marks the load done.
		Harness.waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	static BChaoListActivity openList() {
		MainActivity main = Harness.startMain();
		// item6 on the home tab opens the report list.
		main.findViewById(R.id.item6).performClick();
		return Harness.next(main, BChaoListActivity.class);
	}

	static BchaoReportDetailActivity open(BChaoListActivity list, int pos, int replies) {
		ListView lv = rows(list);
		// Clicks the visible child at pos, passing pos as both position and row id.
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		BchaoReportDetailActivity d = Harness.next(list, BchaoReportDetailActivity.class);
		ListView c = (ListView) d.findViewById(R.id.lv_comments);
		// replies is the comment count expected once the detail has loaded, so waiting on it also
		// waits for the load.
		Harness.waitFor(() -> c.getCount() == replies);
		return d;
	}

	static void reply(BchaoReportDetailActivity d, String text) {
		// The comment box appears only after btn_go_comment; the text is then sent with
		// img_btn_submit.
		d.findViewById(R.id.btn_go_comment).performClick();
		((EditText) d.findViewById(R.id.edt_comment_content)).setText(text);
		d.findViewById(R.id.img_btn_submit).performClick();
	}

	static String first(ListView lv) {
		return Harness.texts(lv.getChildAt(0));
	}

	@Test
	public void postReportThenReplyToIt() {
		Harness.login("mama02", "123456");
		BChaoListActivity list = openList();
		assertEquals("B超检查", ((TextView) list.findViewById(R.id.titlename)).getText().toString());
		// Three reports are listed before posting.
		assertEquals(3, rows(list).getCount());
		list.findViewById(R.id.addtopic).performClick();
		BChaoActivity add = Harness.next(list, BChaoActivity.class);
		((EditText) add.findViewById(R.id.content)).setText("孕30周B超，胎位正");
		// Publishing finishes the add screen and starts a fresh list, which then holds four rows
		// with the new report first.
		add.findViewById(R.id.publish).performClick();
		Harness.waitFor(add::isFinishing);
		BChaoListActivity again = Harness.next(add, BChaoListActivity.class);
		assertEquals(4, rows(again).getCount());
		// The new row shows the nickname, 刚刚, the content, the current time formatted by the
		// list's getStrTime and zero comments.
		assertEquals("糖糖妈\n刚刚\n孕30周B超，胎位正\n" + again.getStrTime("" + System.currentTimeMillis()) + "\n0评论数\n",
				first(rows(again)));
		BchaoReportDetailActivity d = open(again, 0, 0);
		reply(d, "祝顺利");
		ListView c = (ListView) d.findViewById(R.id.lv_comments);
		Harness.waitFor(() -> c.getCount() == 1);
		assertTrue(first(c).startsWith("糖糖妈\n刚刚\n祝顺利\n"));
	}

	@Test
	public void reportsWithAndWithoutImages() {
		BChaoListActivity list = openList();
		ListView lv = rows(list);
		// Row 0 has no picture, so its img view is GONE; row 2 carries a grid of two pictures.
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.img).getVisibility());
		assertEquals(2, ((GridView) lv.getChildAt(2).findViewById(R.id.noScrollgridview)).getCount());
		BchaoReportDetailActivity d = open(list, 0, 1);
		assertEquals(View.GONE, d.findViewById(R.id.img).getVisibility());
		String s = Harness.texts(d.getWindow().getDecorView());
		assertTrue(s, s.startsWith("报告详情\n准爸爸阿杰\n"));
		// Row 0's detail: content, date, one comment, then the reply from 小雨妈妈.
		assertTrue(s, s.contains("陪老婆做B超，羊水有点偏少，求指点\n2026-12-05\n1评论数\n全部回复\n小雨妈妈\n"));
		d = open(list, 2, 2);
		s = Harness.texts(d.getWindow().getDecorView());
		assertTrue(s, s.contains("孕12周NT检查，医生说一切正常\n2026-11-10\n2评论数\n全部回复\n准爸爸阿杰\n"));
		GridView g = (GridView) d.findViewById(R.id.noScrollgridview);
		assertEquals(View.VISIBLE, d.findViewById(R.id.img).getVisibility());
		assertEquals(2, g.getCount());
		// Clicking the second picture opens GalleryActivity1 titled 2/2, the one-based position
		// over the picture count.
		g.getChildAt(1).performClick();
		GalleryActivity1 gal = Harness.next(d, GalleryActivity1.class);
		assertEquals("2/2", ((TextView) gal.findViewById(R.id.titlename)).getText().toString());
	}

	@Test
	public void replyListedFirst() {
		Harness.login("baba03", "654321");
		BChaoListActivity list = openList();
		BchaoReportDetailActivity d = open(list, 2, 2);
		reply(d, "再复查一次吧");
		ListView c = (ListView) d.findViewById(R.id.lv_comments);
		// The new reply goes to the top, pushing the older NT reply to the second place.
		Harness.waitFor(() -> c.getCount() == 3);
		assertTrue(first(c).startsWith("准爸爸阿杰\n刚刚\n再复查一次吧\n"));
		assertTrue(Harness.texts(c.getChildAt(1)).contains("NT正常就放心了"));
		// A fresh list shows the new count 3评论数 on row 2.
		assertTrue(Harness.texts(rows(openList()).getChildAt(2)).contains("3评论数"));
	}

	@Test
	public void postsRefusedWithoutLogin() {
		BChaoListActivity list = openList();
		BchaoReportDetailActivity d = open(list, 2, 2);
		// A refused reply leaves the count at 2, so the count cannot be waited on; the observer
		// flags the adapter's next onChanged instead, which marks the reply as handled.
		boolean[] changed = { false };
		ListView c = (ListView) d.findViewById(R.id.lv_comments);
		c.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		reply(d, "恭喜");
		Harness.waitFor(() -> changed[0]);
		assertEquals(2, c.getCount());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.addtopic).performClick();
		BChaoActivity add = Harness.next(list, BChaoActivity.class);
		((EditText) add.findViewById(R.id.content)).setText("没登录也想发");
		add.findViewById(R.id.publish).performClick();
		Harness.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// A refused post keeps the add screen open and starts no activity.
		assertFalse(add.isFinishing());
		assertNull(shadowOf(add).getNextStartedActivity());
		// A fresh list still has three reports, and row 2 still two replies.
		ListView again = rows(openList());
		assertEquals(3, again.getCount());
		assertTrue(Harness.texts(again.getChildAt(2)).contains("2评论数"));
	}
}
