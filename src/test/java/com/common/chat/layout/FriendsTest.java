/*
 * Robolectric tests for contacts and friend search against the test server. They cover the
 * contacts sync and pull-to-refresh, a search that finds no user, one user or several, adding a
 * friend, and inviting a number that has no account by SMS. Every test logs in as 13800000001
 * first.
 */
package com.common.chat.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.UserInfo;
import com.support.framework.CommonPullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTestBase {

	private GrowPeerAppActivity loggedIn() throws InterruptedException {
		GrowPeerAppActivity main = startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		return main;
	}

	/**
	 * Opens the search page with type 0, types the query and clicks search; the caller then waits
	 * for whichever page the result leads to.
	 */
	private static void search(String what) throws InterruptedException {
		open("friend_search_layout.xml", "type", "0");
		waitFor(() -> current() instanceof FriendSearchLayout);
		type(R.id.searchInput, what);
		click(R.id.searchButton);
	}

	@Test
	public void contactsComeFromTheServerAndPullRefreshes() throws Exception {
		loggedIn();
		ContactsLayout.lastSyncTime = 0;
		open("contacts_layout.xml", "itemLayout", "contacts_item.xml");
		// Two contacts must come from the server. List child 0 is not a contact row, so names are
		// read from children 1 and 2.
		waitFor(() -> current() instanceof ContactsLayout && ((ContactsLayout) current()).contacts.size() == 2);
		CommonPullListView list = ((View) current()).findViewById(R.id.listView);
		assertEquals("成长小助手", text(list.getChildAt(1), R.id.nameText));
		assertEquals("第二用户", text(list.getChildAt(2), R.id.nameText));

		// Adds a third relation on the server only after the first load, so it can show up only
		// through a refresh.
		Chat_relate("10001", "10003");
		long t = SystemClock.uptimeMillis();
		// The drag goes from y=10 to y=600 in fifteen 40-pixel move steps, and then lifts; the
		// refresh must then bring the list to three contacts.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 600; y += 40) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		waitFor(() -> ((ContactsLayout) current()).contacts.size() == 3);
	}

	/** Makes the second user a friend of the first on the server, as another client would. */
	private void Chat_relate(String cid, String target) {
		java.util.Map<String, String> rel = new java.util.LinkedHashMap<>();
		rel.put("cid", cid);
		rel.put("target", target);
		rel.put("relation", "friend");
		server.records().add(rel);
		rel.put("kind", "rel");
	}

	@Test
	public void searchFindsNoneOneOrMany() throws Exception {
		loggedIn();
		search("13800000099");
		// A number with no account leads to FriendSearchNull, and the result text there starts
		// with the searched number.
		waitFor(() -> current() instanceof FriendSearchNull);
		assertTrue(text(current(), R.id.searchResultText).startsWith("13800000099"));

		search("13800000002");
		// An exact mobile match opens that user's detail page directly.
		waitFor(() -> current() instanceof MyFriendDetail);
		waitFor(() -> "第二用户".equals(text(current(), R.id.nameText)));

		search("用户");
		// A name fragment that matches two users lists both of them in ResultFriendList.
		waitFor(() -> current() instanceof ResultFriendList);
		ListView list = ((View) current()).findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	@Test
	public void addingAFriendFromTheDetailGoesThroughTheRobot() throws Exception {
		loggedIn();
		search("13800000003");
		waitFor(() -> current() instanceof MyFriendDetail && "第三用户".equals(text(current(), R.id.nameText)));
		click(R.id.addFriendButton);
		// Adding the friend must leave a rel record from 10001 to 10003 on the server.
		waitFor(() -> server.records("rel").stream().anyMatch(r -> "10001".equals(r.get("cid")) && "10003".equals(r.get("target"))));
	}

	@Test
	public void recommendOpensTheSmsApp() throws Exception {
		GrowPeerAppActivity main = loggedIn();
		search("13800000099");
		waitFor(() -> current() instanceof FriendSearchNull);
		// For a number with no account, the invite button starts a SENDTO activity whose data
		// holds that number.
		click(R.id.inviteButton);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getDataString().contains("13800000099"));
	}
}
