/*
 * Robolectric tests for registration, login, password reset and the thank-letter pages against the
 * test server. They include SMS handling: a code is read from an incoming SMS broadcast built by
 * pdu, and a reset is confirmed when the server receives an SMS. Other tests check refusals of a
 * wrong code, a weak password and a wrong login, and check that a keyboard configuration change
 * keeps the same activity and page.
 */
package com.ez08.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.common.chat.layout.MySettingLayout;
import com.ez08.entity.ThankLetterEntity;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.net.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	/**
	 * Goes from the login page through registration with the given mobile and the agreement box
	 * ticked, and stops on the SMS code page; the server keeps the code it sent in smsCodes.
	 */
	private void toCodePage(String mobile) throws InterruptedException {
		EzApp.showIntent(new Intent("ez08.show.login"));
		waitFor(() -> current() instanceof EzLoginer);
		click(R.id.btnReg);
		waitFor(() -> current() instanceof EzRegister);
		type(R.id.et_phone, mobile);
		click(R.id.agree_cb);
		click(R.id.next);
		waitFor(() -> current() instanceof SMSVertificationLayout);
	}

	@Test
	public void registerThenLogOutAndLogInAgain() throws Exception {
		startApp();
		toCodePage("13800000099");
		type(R.id.et_vertificaton_code, server.smsCodes.get("13800000099"));
		click(R.id.next_step);
		waitFor(() -> current() instanceof SetUserNamePwdLayout);
		type(R.id.etName, "新用户");
		type(R.id.pwd_1, "good_pwd1");
		type(R.id.pwd_2, "good_pwd1");
		click(R.id.next);
		waitFor(UserInfo::isLogin);
		// The logged-in intent must carry the mobile that was just registered.
		assertEquals("13800000099", UserInfo.getIntent().getStringExtra("mobile"));
		open("my_setting_layout.xml");
		// Waits until the settings page has loaded the account's config description, so the logout
		// below happens after that load.
		waitFor(() -> current() instanceof MySettingLayout && UserInfo.getCfgBundle().getString("cfg_descript") != null);

		UserInfo.logout();
		assertFalse(UserInfo.isLogin());
		login("13800000099", "good_pwd1");
		waitFor(UserInfo::isLogin);
	}

	@Test
	public void wrongCodeAndBadPasswordAreRefused() throws Exception {
		startApp();
		toCodePage("13800000098");
		type(R.id.et_vertificaton_code, "000000");
		click(R.id.next_step);
		// A fixed wait and then draining the main looper give any page change time to happen, so
		// still being on the code page shows that the wrong code was refused.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current() instanceof SMSVertificationLayout);
		type(R.id.et_vertificaton_code, server.smsCodes.get("13800000098"));
		click(R.id.next_step);
		waitFor(() -> current() instanceof SetUserNamePwdLayout);
		// A three-letter password breaks the 6-16 character rule, so it only brings up the error
		// toast.
		type(R.id.etName, "u");
		type(R.id.pwd_1, "abc");
		type(R.id.pwd_2, "abc");
		click(R.id.next);
		toast("密码只能是6-16位,包含字母、数字和下划线不包含特殊符号");
	}

	@Test
	public void aKeyboardAttachedOnTheCodePageKeepsTheActivityAndThePage() throws Exception {
		GrowPeerAppActivity main = startApp();
		toCodePage("13800000096");
		// Simulates attaching a hardware QWERTY keyboard; the controller must deliver it as a
		// configuration change without recreating the activity or leaving the page.
		Configuration keyboard = new Configuration(main.getResources().getConfiguration());
		keyboard.keyboard = Configuration.KEYBOARD_QWERTY;
		keyboard.keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
		mainController.configurationChange(keyboard);
		assertSame(main, mainController.get());
		assertSame(main, EzApp.currentActivity);
		waitFor(() -> current() instanceof SMSVertificationLayout);
	}

	/** An SMS-DELIVER PDU from the number, with the text in UCS-2. */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// SMSC length 0, so no service centre address comes before the message.
		out.write(0);
		// First octet 0x04 marks an SMS-DELIVER with no more messages waiting.
		out.write(0x04);
		// The address length counts digits, not octets.
		out.write(from.length());
		// Type of address 0x81: unknown number type with the ISDN numbering plan.
		out.write(0x81);
		// Digits are packed two per octet with the nibbles swapped, and an odd count is padded
		// with F; for "10690000" the first octet is parseInt("01", 16) = 1.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0);
		// Data coding 0x08 is UCS-2, which matches the UTF-16BE body.
		out.write(0x08);
		// Seven octets for the service centre timestamp.
		out.writeBytes(new byte[] { 0x32, 0x11, 0x21, 0x21, 0x00, 0x00, 0x00 });
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// For UCS-2, the user data length is the byte count, for example 6 for a three-character
		// text.
		out.write(body.length);
		out.writeBytes(body);
		return out.toByteArray();
	}

	@Test
	public void codeSmsWithTheSignatureFillsTheCode() throws Exception {
		startApp();
		toCodePage("13800000097");
		String code = server.smsCodes.get("13800000097");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// Wraps the server's SMS text for the code in a PDU from 10690000 and broadcasts it as a
		// received SMS; the code page must then fill in that code.
		sms.putExtra("pdus", new Object[] { pdu("10690000", StandInServer.smsText(code)) });
		EzApp.zContext.sendBroadcast(sms);
		waitFor(() -> code.equals(((EditText) ((View) current()).findViewById(R.id.et_vertificaton_code)).getText().toString()));
	}

	@Test
	public void aPasswordIsResetBySendingTheCodeBySms() throws Exception {
		GrowPeerAppActivity main = startApp();
		open("ez_pwd_reseter.xml");
		waitFor(() -> current() instanceof com.common.chat.layout.EzPWDReseter);
		type(R.id.resetPwdInput, "reset_pwd1");
		click(R.id.resetPwdButton);
		waitFor(() -> current() instanceof com.common.chat.layout.AuthSMSSender);
		// The code is read off the page by removing its 验证码： (verification code) label.
		String code = text(current(), R.id.authCodeText).replace("验证码：", "");
		click(R.id.smsSendButton);
		// Sending starts a SENDTO activity, and the auth waiting dialog stays open until the
		// server reports the SMS.
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(com.ez08.support.net.NetManager.mAuthWaitingDialog.isShowing());
		// When the server gets the code from the account's mobile, the reset finishes: the user is
		// logged in and the new password is stored.
		server.receiveSms("13800000001", code);
		waitFor(UserInfo::isLogin);
		waitFor(() -> !com.ez08.support.net.NetManager.mAuthWaitingDialog.isShowing());
		assertEquals("reset_pwd1", server.records("user").stream().filter(u -> "10001".equals(u.get("cid"))).findFirst().get().get("pwd"));
	}

	@Test
	public void loginShowsTheServersRefusal() throws Exception {
		startApp();
		login("13800000001", "wrong1");
		// The server's refusal is shown as a toast, and the user stays logged out.
		toast("手机号或密码错误");
		assertFalse(UserInfo.isLogin());
	}

	@Test
	public void userCentreSendsALoggedOutUserToLogin() throws Exception {
		startApp();
		// Opens the user centre through the third toolbar item; a logged-out user who asks for
		// thank letters must be sent to login.
		com.ez08.bottom_toolbar.ToolbarAppFrame.activeInstance.findViewById(R.id.toolbar_item3).performClick();
		waitFor(() -> current() instanceof UserCenter);
		click(R.id.btnThankLetters);
		waitFor(() -> current() instanceof EzLoginer);
	}

	@Test
	public void thankLettersListAndDetail() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		open("lt_thank_letters.xml");
		waitFor(() -> current() instanceof ThankLetters && rows(current()) == 2);
		ThankLetters page = (ThankLetters) current();
		ListView list = ((View) current()).findViewById(R.id.pullLV);
		// Opening the second letter must show its detail page with the letter text.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor(() -> current() instanceof ThankLetterDetail);
		assertTrue(text(current(), R.id.tvContent).contains("谢谢您的帮助"));
		ThankLetterEntity newer = new ThankLetterEntity();
		newer.setId("newer");
		// A result with code 1202 that carries a newer letter must put it at the head of the
		// static letters list.
		page.dispatchResult(1202, new ArrayList<>(List.of(newer)));
		assertSame(newer, ThankLetters.letters.get(0));
	}
}
