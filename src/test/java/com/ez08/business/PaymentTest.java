/*
 * Follows a help-record donation through the payment step with the device's payment client either
 * present or absent. donateByAlipay logs in, opens the first GrowPeer record, and confirms the
 * donation dialog. The tests then check the shown alert or toast, the partner setting, and the
 * paid field of the order the server stored. AlipayPayer's test answer and PartnerConfig.PARTNER
 * are static, so they are reset after each test.
 */
package com.ez08.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.common.alipay.AlipayPayer;
import com.common.alipay.PartnerConfig;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTestBase {

	@After
	public void unpaidAgain() {
		// Both values are static, so a paid answer or a partner set here would otherwise leak into
		// later tests.
		AlipayPayer.answerPaidForTest(false);
		PartnerConfig.PARTNER = null;
	}

	private void donateByAlipay(boolean alipayInstalled) throws InterruptedException {
		if (alipayInstalled) {
			// Registers a package with this name in Robolectric's package manager, which is how
			// the app is made to see the client as installed.
			PackageInfo alipay = new PackageInfo();
			alipay.packageName = "com.alipay.android.app";
			shadowOf(EzApp.zContext.getPackageManager()).installPackage(alipay);
		}
		// Called directly because this class has no @Before that resets the tabs.
		DonationListsTest.firstTabs();
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		waitFor(() -> current() instanceof Home);
		((View) current()).findViewById(R.id.btnPeer).performClick();
		waitFor(() -> current() instanceof GrowPeer && rows(current()) > 0);
		ListView list = ((View) current()).findViewById(R.id.pullLV);
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor(() -> current() instanceof HelpDetail);
		click(R.id.btnAlipay);
		// Clears the name field's tag before text is set, then fills the name and presses OK to
		// start payment.
		ShadowDialog.getLatestDialog().findViewById(R.id.etName).setTag(null);
		((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("测试用户");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
	}

	/** Whether an alert with this message has been shown. */
	private static boolean alertSays(String message) {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& shadowOf((AlertDialog) d).getMessage() != null && message.equals(shadowOf((AlertDialog) d).getMessage().toString()));
	}

	/**
	 * Returns null when the server holds no order yet, so it can be polled safely in waitFor.
	 */
	private Map<String, String> order() {
		return server.records("order").isEmpty() ? null : server.records("order").get(0);
	}

	@Test
	public void theBillingStandInAnswersUnpaid() throws Exception {
		donateByAlipay(true);
		// With the default unpaid answer, a failure alert is shown, but the order has still been
		// created with paid set to false.
		waitFor(() -> alertSays("支付失败：支付未完成"));
		// The payment flow fills in the partner id before asking for payment; the @After hook
		// clears it again.
		assertEquals("2088000000000001", PartnerConfig.PARTNER);
		assertEquals("false", order().get("paid"));
	}

	@Test
	public void aPaidAnswerSyncsTheOrder() throws Exception {
		// Must be set before donating, because the payer's answer is read during the payment.
		AlipayPayer.answerPaidForTest(true);
		donateByAlipay(true);
		// A paid answer is synced to the server order before the success alert is checked.
		waitFor(() -> order() != null && "true".equals(order().get("paid")));
		waitFor(() -> alertSays("支付成功"));
	}

	@Test
	public void withoutTheAlipayClientItAsksToInstallIt() throws Exception {
		donateByAlipay(false);
		// Without the installed package, the app shows this toast instead of starting payment.
		toast("请先安装支付宝客户端");
	}
}
