/*
 * Shared test steps for both test classes. server() resets the stub server and the login, and
 * answer() switches the JVM's http.proxyPort to a local HttpServer that gives a fixed reply until
 * standIn() or server() switches it back. chooseMode() writes the same preferences the first run
 * would, and next() builds the activity that a click has just asked for. waitFor() pumps the
 * Robolectric main looper until a condition holds, and texts() flattens the visible text under a
 * view for whole-screen assertions.
 */
package com.example.mybuttontab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.stub.StubServer;
import com.example.util.Contant;
import com.example.util.SharePreferenceUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.community.example.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared test steps: the server stand-in, the saved mode, starting screens and waiting for answers. */
public final class Harness {
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private Harness() {
	}

	/** Starts (once) and resets the server stand-in, and forgets the login; the JVM's proxy settings then point at it. */
	public static StubServer server() {
		StubServer s = StubServer.start();
		s.reset();
		standIn();
		// Clearing the session id and the configured user keeps a login from one test from
		// affecting the next.
		Contant.jsessionid = null;
		CommConfig.getConfig().loginedUser = null;
		return s;
	}

	/**
	 * Created on the first answer() call and left running for the rest of the JVM. status and body
	 * are volatile because the handler reads them on the HttpServer's threads while tests write
	 * them.
	 */
	private static HttpServer failing;
	private static volatile int status;
	private static volatile byte[] body;

	/** From now on every backend call gets code and text, as a failing server would, until standIn(). */
	public static void answer(int code, String text) throws IOException {
		if (failing == null) {
			// Binding to port 0 on loopback lets the system pick a free local port. The chosen
			// port is read back below.
			failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			failing.createContext("/", ex -> {
				// The body is read once into a local, so the length sent and the bytes written
				// always agree.
				byte[] b = body;
				// For HttpExchange, a length of −1 means no response body, so an empty text sends
				// headers only.
				ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			failing.start();
		}
		status = code;
		body = text.getBytes(StandardCharsets.UTF_8);
		// Only the port property is changed, so every later request reaches the failing server
		// until standIn().
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
	}

	/** Points the backend at the server stand-in again. */
	public static void standIn() {
		System.setProperty("http.proxyPort", String.valueOf(StubServer.start().port()));
	}

	/** Saves a chosen mode as the first run does, so that the app opens on MainActivity. */
	public static void chooseMode(boolean pregnant, String date) {
		SharePreferenceUtil spf = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "messageSet");
		// With this flag set, MainActivity stays open instead of starting the first-run screen.
		// Leaving it unset is what firstRun() relies on.
		spf.setCreateIcon1(true);
		spf.setShouye(pregnant);
		spf.setYunchan(date);
	}

	public static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds and shows the activity that from has just started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Reading the next started intent removes it from the shadow's queue, so each started
		// activity can be claimed only once.
		Intent it = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started, or when something other than cls was started, and names
		// the intent it found.
		if (it == null || !cls.getName().equals(it.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + it);
		}
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** Logs in through LoginActivity as a user would; fails unless it closes. */
	public static void login(String username, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.lgoin_accounts)).setText(username);
		((EditText) a.findViewById(R.id.login_password)).setText(password);
		a.findViewById(R.id.bt).performClick();
		waitFor(a::isFinishing);
	}

	/** Runs the main looper until cond holds (loopj and the image loaders answer on it); fails after 10 s. */
	public static void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 10000;
		try {
			// Each round runs the tasks queued on the main looper, where answers from background
			// loaders are posted. It then sleeps 20 ms so those threads can make progress. The
			// deadline is wall-clock time.
			while (!cond.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// A last idle runs tasks posted together with the change that made cond true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews (buttons included) under v, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Order is depth-first, parent before children. Empty TextViews add no line.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
