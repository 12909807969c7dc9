/*
 * Tests app start-up and app-wide behavior: the guide pages leading to the main frame, skipping
 * the guide once it has been seen, tab switching, start-up with no server address, and messages
 * pushed by the server (toast, menu, layout file update, dropped connection). Most tests start the
 * app through AppTestBase, then use server.push or dropClients and wait for the visible effect.
 */
package com.ez08.growpeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez08.activity.StartActivity;
import com.ez08.bottom_toolbar.ToolbarAppFrame;
import com.ez08.business.AccountPublicity;
import com.ez08.business.Home;
import com.ez08.business.MyDonations;
import com.ez08.support.EzApp;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

	/** The start job; the README's start command runs it and it prints the screen. */
	@Test
	public void guidePagesLeadToTheMainFrame() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The guide is a pager of 3 pages.
		assertEquals(3, ((ViewPager) start.findViewById(R.id.viewpager)).getAdapter().getCount());
		Intent next = runStart();
		assertEquals(GrowPeerAppActivity.class.getName(), next.getComponent().getClassName());
		// Going through the guide stores noyindao as true, which guideIsSkippedOnceSeen relies on.
		assertTrue(EzApp.SYS.getParamBooleanValue("noyindao", false));

		GrowPeerAppActivity main = startApp();
		ToolbarAppFrame frame = ToolbarAppFrame.activeInstance;
		// The bottom toolbar holds 4 items, and the home tab is shown first.
		assertEquals(4, ((ViewGroup) frame.findViewById(R.id.toolbar)).getChildCount());
		assertTrue(frame.getCurrentView() instanceof Home);
		waitFor(() -> ((TextView) frame.findViewById(R.id.tvTitle)).getText().length() > 0);
		// Prints the visible view tree of the main window to standard output.
		System.out.println(screen(main.getWindow().getDecorView()));
	}

	@Test
	public void guideIsSkippedOnceSeen() {
		// With the flag already set, StartActivity finishes at once and starts the main activity.
		EzApp.SYS.setParamValue("noyindao", true);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(start.isFinishing());
		assertEquals(GrowPeerAppActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabClickShowsThatTabsPage() throws Exception {
		startApp();
		ToolbarAppFrame.activeInstance.findViewById(R.id.toolbar_item2).performClick();
		waitFor(() -> ToolbarAppFrame.activeInstance.getCurrentView() instanceof AccountPublicity);
	}

	@Test
	public void noServerAddressEndsWithoutCrash() throws Exception {
		// Wipes the share_data preferences before launch; the test then expects no default address
		// to be set and no crash.
		EzApp.zContext.getSharedPreferences("share_data", 0).edit().clear().commit();
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Catches uncaught exceptions from any thread during start-up into a list; the earlier
		// handler is restored in finally even if setup throws.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			Robolectric.buildActivity(StartActivity.class).setup();
			// Background start-up work runs on other threads, so 1500 ms of real time passes
			// before the results are checked.
			Thread.sleep(1500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(NetManager.mDefaultIp);
		assertTrue(crashes.toString(), crashes.isEmpty());
	}

	@Test
	public void pushedToastIsShown() throws Exception {
		startApp();
		server.push("ez08.show.toast", "msg", "服务器消息");
		waitFor(() -> "服务器消息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void layoutAndMenuSentByTheServerAreShown() throws Exception {
		GrowPeerAppActivity main = startApp();
		server.push("ez08.show.set.menu", "menu", "page.menu");
		RoboMenu menu = new RoboMenu();
		// The menu arrives asynchronously, so the menu is prepared again on each poll until it
		// holds the single pushed item.
		waitFor(() -> {
			main.mPage.prepareOptionsMenu(menu);
			return menu.size() == 1 && "首页".equals(menu.getItem(0).getTitle().toString())
					&& "ez08.show.main".equals(menu.getItem(0).getIntent().getAction());
		});
		final byte[] compiled;
		// Reads the compiled form of a layout from the resource archive produced by the build,
		// since a pushed layout file must be in compiled form.
		try (ZipFile apk = new ZipFile("target/resources.ap_")) {
			compiled = apk.getInputStream(apk.getEntry("res/layout/ez_need_registe.xml")).readAllBytes();
		}
		// Pushes that layout under the name of the account publicity page with expire -1, so the
		// tab shown next loads it instead of its usual layout.
		server.push("ez08.file.update", "name", "lt_account_publicity.xml", "content", compiled, "expire", -1L);
		// The pushed file is stored asynchronously; the test waits until EzRes returns the same
		// bytes.
		waitFor(() -> java.util.Arrays.equals(compiled, EzRes.getBytes("lt_account_publicity.xml")));
		ToolbarAppFrame.activeInstance.findViewById(R.id.toolbar_item2).performClick();
		waitFor(() -> screen(ToolbarAppFrame.activeInstance.getCurrentView()).contains("该功能需要登录后使用"));
	}

	@Test
	public void aLostConnectionShowsTheBannerAndReconnectsStillLoggedIn() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		View banner = ToolbarAppFrame.activeInstance.findViewById(R.id.net_state_prompter);
		server.dropClients();
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		// Moves the main looper clock past the reconnect delay by one whole second; for example, a
		// delay of 3000 ms gives 4 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(NetManager.RECONNECT_DELAY / 1000 + 1));
		waitFor(() -> NetManager.mState == 2 && banner.getVisibility() == View.GONE);
		// Loading the user's own donations after reconnecting shows that the login is still in
		// effect.
		open("lt_my_donations.xml");
		waitFor(() -> current() instanceof MyDonations && rows(current()) == 4);
	}
}
