/*
 * Runs the donation screens end to end against the local test server: opening a help record,
 * making a bank donation, rejecting bad amounts, filing a report, asking a logged-out user to log
 * in, and showing protocol text. Each test starts the app through AppTestBase, often logs in, then
 * moves through pages with openFirst and the base helpers. It checks the result either on the
 * current page or in the records the server stored. Both lists are reset to their first tab before
 * each test, so openFirst always opens the same record.
 */
package com.ez08.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.activity.BrowserActivity;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.ez08.support.net.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DonatingTest extends AppTestBase {

	@Before
	public void firstTabs() {
		// Reuses the reset in DonationListsTest so that GrowPeer and Ribution open on tab 0 here
		// too.
		DonationListsTest.firstTabs();
	}

	/**
	 * Taps a home button, waits until the given list page is current and has at least one row,
	 * then opens the row at position 1 and waits until the given detail page type is current.
	 */
	private static void openFirst(int homeButton, Class<?> list, Class<?> detail) throws InterruptedException {
		((View) current()).findViewById(homeButton).performClick();
		// The list loads its rows asynchronously, so it must hold rows before the item click below
		// has a child to click.
		waitFor(() -> list.isInstance(current()) && rows(current()) > 0);
		ListView view = ((View) current()).findViewById(R.id.pullLV);
		// Passes the same index as both the child and the adapter position; id 0 is not used by
		// the check that follows.
		view.performItemClick(view.getChildAt(1), 1, 0);
		waitFor(() -> detail.isInstance(current()));
	}

	@Test
	public void helpDetailShowsTheRecordAndBankInfo() throws Exception {
		startApp();
		// Needs no login, because viewing a record does not require one.
		openFirst(R.id.btnPeer, GrowPeer.class, HelpDetail.class);
		// Waits on the bank text because it appears only after the detail data arrives; the name
		// check below relies on the same data.
		waitFor(() -> text(current(), R.id.tbBankCardInfo).contains("开户行:中国银行北京分行"));
		assertTrue(text(current(), R.id.tvName).contains("小明"));
	}

	@Test
	public void bankDonationCreatesAnOrderAndOpensItsPaymentPage() throws Exception {
		GrowPeerAppActivity main = startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		waitFor(() -> current() instanceof Home);
		openFirst(R.id.btnPeer, GrowPeer.class, HelpDetail.class);
		// The bank button opens BankConfirm, where the donor name is entered before the commit.
		click(R.id.btnBank);
		waitFor(() -> current() instanceof BankConfirm);
		type(R.id.etName, "测试用户");
		click(R.id.btnCommit);
		// Commit opens a confirmation dialog, and the order is sent only after its OK button is
		// pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// Peeks rather than pops, so the started intent is still there for getNextStartedActivity
		// below.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The first order record stored by the server is the one this donation created, since the
		// server starts from its data file in each test.
		Map<String, String> order = server.records("order").get(0);
		assertEquals("y12", order.get("targetid"));
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		// The payment page URL must end with the id of the stored order, which ties the page to
		// this order.
		assertTrue(page.getStringExtra("url").endsWith("?id=" + order.get("id")));
	}

	@Test
	public void anAmountTheRulesRefuseIsRefused() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		waitFor(() -> current() instanceof Home);
		// Edits every mj record on the server before the list is opened, so the fundraising detail
		// is built from these values.
		for (Map<String, String> record : server.records("mj")) {
			record.put("jzzs", "100011");
			record.put("truename", "真名");
		}
		openFirst(R.id.btnRibution, Ribution.class, RibutionDetail.class);
		waitFor(() -> text(current(), R.id.tvName).length() > 0);
		// The truename placed on the record must not show in the name field, even though the field
		// has text.
		assertFalse(text(current(), R.id.tvName).contains("真名"));
		click(R.id.btnAlipay);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("测试用户");
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etMoney)).setText("99999999999");
		// An eleven-digit amount is expected to be refused with the toast below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		toast("请输入正确的捐赠金额!");
		// After the dialog check, the same detail page is used to test the bank path's own checks.
		click(R.id.btnBank);
		waitFor(() -> current() instanceof BankConfirm);
		type(R.id.etName, "测试用户");
		click(R.id.btnCommit);
		// Commit with a name but no amount gives the empty-amount toast.
		toast("请输入捐赠金额后提交");
		// Typing nine digits keeps only the first seven in the field and shows a toast; for
		// example, 123456789 becomes 1234567.
		type(R.id.etNumber, "123456789");
		toast("用户最多输入7位数字");
		assertEquals("1234567", text(current(), R.id.etNumber));
	}

	@Test
	public void aReportIsStoredOnTheServer() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		waitFor(() -> current() instanceof Home);
		openFirst(R.id.btnPeer, GrowPeer.class, HelpDetail.class);
		click(R.id.btnReport);
		waitFor(() -> current() instanceof ReportLayout);
		type(R.id.etTel, "13900000000");
		type(R.id.etContent, "信息有误");
		click(R.id.btnCommit);
		// The report reaches the server asynchronously, so the test waits for a jdjb record to
		// appear before reading it.
		waitFor(() -> !server.records("jdjb").isEmpty());
		assertEquals("信息有误", server.records("jdjb").get(0).get("content"));
	}

	@Test
	public void donatingLoggedOutAsksForLogin() throws Exception {
		startApp();
		openFirst(R.id.btnPeer, GrowPeer.class, HelpDetail.class);
		click(R.id.btnAlipay);
		// Without a login, the donate button switches the current page to EzLoginer instead of
		// opening a payment dialog.
		waitFor(() -> current() instanceof EzLoginer);
	}

	@Test
	public void protocolShowsTheTextOfItsType() throws Exception {
		startApp();
		open("lt_protocol.xml");
		waitFor(() -> current() instanceof Protocol);
		// The protocol page shows the protocol_ribution string resource as its content.
		assertEquals(((View) current()).getResources().getString(R.string.protocol_ribution), text(current(), R.id.tvContent));
	}
}
