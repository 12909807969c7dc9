/*
 * Checks the list pages that show records: peer help with paging and tabs, fundraising with its
 * orders, public accounts, and the logged-in user's own donations. Each test counts adapter rows
 * through AppTestBase.rows after starting the app and opening a page by button or by layout name.
 * The static tab fields on GrowPeer and Ribution are shared across tests, so they are reset before
 * each one here, and DonatingTest and PaymentTest call the same reset.
 */
package com.ez08.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.bottom_toolbar.ToolbarAppFrame;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DonationListsTest extends AppTestBase {

	/** The lists remember their last tab; each test starts on the first. */
	static void firstTabs() {
		// These are static fields, so values left by an earlier test in the same run would
		// otherwise carry over.
		GrowPeer.currentTab = 0;
		Ribution.currentTab = 0;
	}

	@Before
	public void resetTabs() {
		firstTabs();
	}


	@Test
	public void peersListPagesAndSwitchesTabs() throws Exception {
		startApp();
		((Home) current()).findViewById(R.id.btnPeer).performClick();
		// The first page holds 10 rows; loadMore below fetches one more, making 11, and the right
		// tab then shows its own list of 1.
		waitFor(() -> current() instanceof GrowPeer && rows(current()) == 10);
		GrowPeer peer = (GrowPeer) current();
		peer.listView.loadMore();
		waitFor(() -> rows(current()) == 11);
		peer.findViewById(R.id.rbRight).performClick();
		waitFor(() -> rows(current()) == 1);
	}

	@Test
	public void fundraisingListAndItsOrders() throws Exception {
		startApp();
		((Home) current()).findViewById(R.id.btnRibution).performClick();
		waitFor(() -> current() instanceof Ribution && rows(current()) == 3);
		// The description text is read from a row view, so the test waits until the list has laid
		// out at least one child.
		waitFor(() -> ((ListView) ((Ribution) current()).findViewById(R.id.pullLV)).getChildCount() > 0);
		// The age is matched as any digits, and the actual text is passed as the failure message.
		assertTrue(text(current(), R.id.tvDes), text(current(), R.id.tvDes).matches("男,\\d+岁,汉,家住四川绵阳"));
		((Ribution) current()).findViewById(R.id.rbRight).performClick();
		waitFor(() -> rows(current()) == 1);

		// Opens the orders page for record m4, passing the id as an extra the way the server
		// would.
		open("lt_ribution_orders.xml", "id", "m4");
		waitFor(() -> current() instanceof RibutionOrders && rows(current()) == 3);
		assertEquals("白血病患儿救助", text(current(), R.id.tvName));
		// Item 1 of the adapter, in its string form, begins with the donor, the amount formatted
		// with two decimals, and the date.
		assertTrue(((ListView) ((RibutionOrders) current()).findViewById(R.id.pullLV)).getAdapter().getItem(1).toString()
				.startsWith("爱心人士  500.00元  2023-11-04"));
	}

	@Test
	public void publicAccountsSummaryAndItsLists() throws Exception {
		startApp();
		open("public_sort_layout.xml");
		// The amount text is set after the summary arrives, so the test waits for it before
		// checking the count.
		waitFor(() -> current() instanceof PublicSortLayout && "0.12".equals(text(current(), R.id.tvPeerMoney)));
		assertEquals("1", text(current(), R.id.tvPeerSum));
		((PublicSortLayout) current()).findViewById(R.id.btnPlat).performClick();
		waitFor(() -> current() instanceof MoneyPublic && rows(current()) == 12);
		open("public_child_layout.xml");
		waitFor(() -> current() instanceof PublicChildLayout && rows(current()) == 3);
	}

	@Test
	public void myDonationsNeedLoginAndMergeBothLists() throws Exception {
		startApp();
		// Logs in by sending the login request straight through EzNet, without the login page that
		// AppTestBase.login uses.
		EzNet.Request(UserInfo.getLoginIntent("13800000001", "123456"), null, 7003, 2, true, 0L, false);
		waitFor(UserInfo::isLogin);
		open("lt_my_donations.xml");
		waitFor(() -> current() instanceof MyDonations && rows(current()) == 4);
		// The connection must still be in state 2, the same state startApp waits for, after the
		// merged list has loaded.
		assertEquals(2, NetManager.mState);
	}
}
