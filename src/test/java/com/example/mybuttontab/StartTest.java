/*
 * Robolectric test of MainActivity's bottom tabs and its double back press exit. It walks the five
 * buttons in order, idling the main looper after each click so the fragment change has run before
 * the container is checked, and keeps the previous button to see it enabled again. The walk ends
 * on buttom_news, the home tab, and two back presses in a row then go straight to onKeyDown.
 */
package com.example.mybuttontab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.umeng.community.example.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Harness.server();
		Harness.chooseMode(true, "2026-6-1");
	}

	/** J1: the home tab first, each bottom button shows its tab and is disabled while shown, back twice exits. */
	@Test
	public void tabsSwitchAndBackTwiceExits() {
		MainActivity main = Harness.startMain();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FramentLoadYunchan);
		// The home button starts disabled because its tab is already showing.
		assertFalse(main.findViewById(R.id.buttom_news).isEnabled());
		// tabs and shown are parallel: button i must bring up a fragment of class i.
		int[] tabs = { R.id.buttom_constact, R.id.buttom_deynaimic, R.id.buttom_setting, R.id.buttom_setting1,
				R.id.buttom_news };
		Class<?>[] shown = { FramentLoad1.class, FramentLoad5.class, CommunityMainFragment.class, FramentLoad4.class,
				FramentLoadYunchan.class };
		int previous = R.id.buttom_news;
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
			assertFalse(main.findViewById(tabs[i]).isEnabled());
			assertTrue(main.findViewById(previous).isEnabled());
			previous = tabs[i];
		}

		// The first back press only shows 在按一次退出 and keeps the activity; the second, sent right
		// after, finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
