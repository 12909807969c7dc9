/*
 * Shared setup and helpers for the app tests. Before each test it resets static connection state,
 * starts a StandInServer from the stubs data file on a free port, and stores its address where the
 * app reads it; after each test it disconnects and stops the server. startApp runs the launcher
 * through runStart and builds GrowPeerAppActivity, and the page helpers then act on
 * ToolbarAppFrame.activeInstance's current view. waitFor is the way all tests sync with
 * asynchronous work: it alternates real sleeps with advancing the main looper.
 */
package com.ez08.growpeer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.activity.StartActivity;
import com.ez08.bottom_toolbar.ToolbarAppFrame;
import com.ez08.business.LoadingDataLayout;
import com.ez08.framework.SharedPrefs;
import com.ez08.business.EzLoginer;
import com.ez08.support.EzApp;
import com.ez08.support.net.NetManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the server stand-in and, on request, the app from its launcher to the main frame. */
public abstract class AppTestBase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// These statics survive between tests; clearing them makes the start-up waits see fresh
		// values.
		NetManager.mDefaultIp = null;
		ToolbarAppFrame.activeInstance = null;
		// Port 0 lets the server pick a free port, which is read back with getPort below.
		server = new StandInServer(0, new File("stubs/server/data.txt"));
		server.start();
		SharedPrefs.putSharedPref(EzApp.zContext, "ip", "127.0.0.1");
		SharedPrefs.putSharedPref(EzApp.zContext, "port", server.getPort());
	}

	@After
	public void stopServer() {
		// Disconnects before the shutdown so the app does not keep a connection to a stopped
		// server.
		NetManager.disConnect();
		server.shutdown();
	}

	/**
	 * Checks the condition up to 500 times; each miss sleeps 10 ms of real time and runs 100 ms of
	 * main looper time. The worst case is about 5 s real and 50 s of looper time, and the
	 * condition is asserted once more at the end.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Runs StartActivity and returns the intent it starts, after the server address is known. */
	protected static Intent runStart() throws InterruptedException {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The launcher finds the server address in the background, and the main activity must not
		// be built before it is known.
		waitFor(() -> NetManager.mDefaultIp != null);
		if (!EzApp.SYS.getParamBooleanValue("noyindao", false)) {
			ViewPager pager = start.findViewById(R.id.viewpager);
			// Moves the pager to its last page, idles the looper so the page is created, then
			// clicks whichever page's guide button is visible.
			pager.setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View b = pager.getChildAt(i).findViewById(R.id.btn_viewpager);
				if (b.getVisibility() == View.VISIBLE) {
					b.performClick();
				}
			}
		}
		// The intent StartActivity started, used by startApp to build the main activity.
		return shadowOf(start).getNextStartedActivity();
	}

	/**
	 * Kept static so that tests can drive the main activity's lifecycle after startApp returns.
	 */
	protected static ActivityController<GrowPeerAppActivity> mainController;

	/** Starts the app from its launcher and waits until the main frame shows its home tab. */
	protected static GrowPeerAppActivity startApp() throws InterruptedException {
		Intent next = runStart();
		mainController = Robolectric.buildActivity(GrowPeerAppActivity.class, next).setup();
		GrowPeerAppActivity main = mainController.get();
		// Ready means a current view that is not the loading page, connection state 2, and a coder
		// key set, so tests do not act before the first page and the connection are both ready.
		waitFor(() -> ToolbarAppFrame.activeInstance != null && ToolbarAppFrame.activeInstance.getCurrentView() != null
				&& !(ToolbarAppFrame.activeInstance.getCurrentView() instanceof LoadingDataLayout)
				&& NetManager.mState == 2 && NetManager.mEzCoder.mKey != null);
		return main;
	}

	public static Object current() {
		return ToolbarAppFrame.activeInstance.getCurrentView();
	}

	/** Shows a page as the server would, with extras given as name, value pairs. */
	public static void open(String layout, String... extras) {
		Intent intent = new Intent("ez08.show.set.layout").putExtra("layout", layout);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		EzApp.showIntent(intent);
	}

	public static String text(Object page, int id) {
		return ((TextView) ((android.view.View) page).findViewById(id)).getText().toString();
	}

	/**
	 * Returns -1 when the list has no adapter yet; otherwise the adapter count minus header and
	 * footer views. For example, 12 entries with one header and one footer give 10.
	 */
	public static int rows(Object page) {
		ListView list = ((android.view.View) page).findViewById(R.id.pullLV);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static void type(int id, String value) {
		((EditText) ((View) current()).findViewById(id)).setText(value);
	}

	public static void click(int id) {
		((View) current()).findViewById(id).performClick();
	}

	public static void toast(String expected) throws InterruptedException {
		// Passes if a toast with exactly this text has been shown at any point, not only as the
		// latest toast.
		waitFor(() -> ShadowToast.showedToast(expected));
	}

	/** Logs in through the login page, as a user would. */
	public static void login(String mobile, String pwd) throws InterruptedException {
		// Shows the login page the way the server would and waits for it before typing.
		EzApp.showIntent(new Intent("ez08.show.login"));
		waitFor(() -> current() instanceof EzLoginer);
		type(R.id.et_mobile, mobile);
		type(R.id.et_pwd, pwd);
		click(R.id.login_btn);
	}


	/** The visible view tree: classes, ids and texts, one view a line. */
	public static String screen(View v) {
		StringBuilder sb = new StringBuilder();
		dump(v, "", sb);
		return sb.toString();
	}

	/**
	 * Skips views that are not VISIBLE together with their whole subtree, names only views with a
	 * positive id, and indents two spaces per level.
	 */
	private static void dump(View v, String indent, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		sb.append(indent).append(v.getClass().getSimpleName());
		if (v.getId() > 0) {
			sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof TextView) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
			}
		}
	}
}
