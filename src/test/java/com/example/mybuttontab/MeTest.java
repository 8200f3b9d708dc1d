package com.example.mybuttontab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.umeng.community.example.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	@Before
	public void setUp() {
		Harness.server();
		Harness.chooseMode(true, "2024-1-5");
	}

	@Test
	public void j24() throws Exception {
		MainActivity main = Harness.startMain();
		main.findViewById(R.id.buttom_setting1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("OUT1 " + Harness.texts(main.findViewById(R.id.container)));
		main.findViewById(R.id.denglu).performClick();
		LoginActivity login = Harness.next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.lgoin_accounts)).setText("mama01");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.bt).performClick();
		Harness.waitFor(login::isFinishing);
		main.findViewById(R.id.buttom_news).performClick();
		main.findViewById(R.id.buttom_setting1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(2000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("OUT2 " + Harness.texts(main.findViewById(R.id.container)));
		android.widget.ImageView iv = (android.widget.ImageView) main.findViewById(R.id.circleImage);
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap();
		System.out.println("OUT3 " + b.getWidth() + " " + Integer.toHexString(b.getPixel(1, 1)) + " " + Integer.toHexString("head1".hashCode() & 0xFFFFFF));
	}
}
