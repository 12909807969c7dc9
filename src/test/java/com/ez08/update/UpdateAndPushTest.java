/*
 * Checks software updates and pushes from the test server end to end. AppTestBase supplies the
 * running app, the server, login and view helpers. In each test the server pushes something and
 * the test waits for the visible result. With the activity in front, an update shows an offer
 * dialog whose OK starts an ACTION_VIEW intent for the downloaded package. With the activity
 * destroyed, the update posts notification 0, whose intent reopens the offer. A message push leads
 * to notification 1, and a friend search push opens its page directly.
 */
package com.ez08.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ez08.business.MyDonations;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.UserInfo;
import com.common.chat.layout.FriendSearchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest extends AppTestBase {

	private static NotificationManager notifications() {
		return (NotificationManager) EzApp.zContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void anUpdateIsDownloadedAndOffered() throws Exception {
		GrowPeerAppActivity main = startApp();
		server.pushUpdate(0, "2.0");
		// The latest dialog may be a different one, so the wait also requires the OK button that
		// marks the update offer.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_ok) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.update_ok).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The file the install intent points at must hold exactly the server's package bytes,
		// which checks that the download was written in full.
		assertArrayEquals(server.updatePackage(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The offer dialog is expected to close once the install has been started.
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void anUpdateWithTheAppInTheBackgroundIsNotifiedAndOpensTheOffer() throws Exception {
		ActivityController<GrowPeerAppActivity> controller = Robolectric.buildActivity(GrowPeerAppActivity.class, runStart()).setup();
		waitFor(() -> com.ez08.bottom_toolbar.ToolbarAppFrame.activeInstance != null);
		// Taking the activity through pause, stop and destroy leaves the app with no activity in
		// front, the case where the update is announced by a notification.
		controller.pause().stop().destroy();
		server.pushUpdate(0, "2.1");
		waitFor(() -> shadowOf(notifications()).getNotification(0) != null);
		Notification n = shadowOf(notifications()).getNotification(0);
		// The notification's PendingIntent keeps the intent it will start, and building an
		// activity from that intent plays the part of the user's tap.
		Intent opened = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("ez08.sys.softupdate", opened.getAction());
		Robolectric.buildActivity(GrowPeerAppActivity.class, opened).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_ok) != null);
	}

	@Test
	public void aMessagePushIsStoredNotifiedAndOpensMyDonations() throws Exception {
		GrowPeerAppActivity main = startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		server.push("ez08.czydy.message.push", "content", "您的捐赠已送达");
		waitFor(() -> shadowOf(notifications()).getNotification(1) != null);
		Intent opened = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
		assertEquals("ez08.czydy.message.push", opened.getAction());
		// Handing the saved intent to onNewIntent plays the tap on notification 1 into the
		// activity that is already running.
		main.onNewIntent(opened);
		waitFor(() -> current() instanceof MyDonations);
	}

	@Test
	public void aFriendSearchPushOpensTheSearchWithItsKeys() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		server.push("ez08.friend.search", "mobile", "13800000002", "key", "第二");
		waitFor(() -> current() instanceof FriendSearchLayout);
		// One more idle after the page appears lets work it posted, such as filling in the search
		// input, run before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen((android.view.View) current()).contains("搜索"));
		assertEquals("13800000002", text(current(), R.id.searchInput));
	}
}
