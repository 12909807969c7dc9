/*
 * Static helpers for the login flow, with dialogs shown on EzApp.currentActivity. The reset
 * dialog's request is answered through verifyHandler, which may open showSmsVerifyDialog, and
 * sending that SMS registers smsResultReceiver. phoneNumber carries the last typed number into the
 * next login dialog. All state is static and shared by every caller.
 */
package com.support.framework;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.NetResponseHandler;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.resource.ViewId;

public final class LoginHelper {
	/**
	 * Last phone number typed into the login dialog; read once to prefill the next one, then reset
	 * to null.
	 */
	static String phoneNumber = null;
	/**
	 * Shared handler for reset-password replies, request code 7004, created once at class load.
	 */
	static NetResponseHandler verifyHandler = new VerifyResponseHandler();
	/**
	 * Single receiver instance, so SendSmsListener registers and SmsSentReceiver unregisters the
	 * same object.
	 */
	static BroadcastReceiver smsResultReceiver = new SmsSentReceiver();
	static String savedSecret = null;

	/**
	 * Only i == 0 builds the login form; any other value, such as RegisterClickListener's 1, shows
	 * a dialog with no view and no title, only Cancel. Without a network nothing is shown.
	 */
	public static void showLoginDialog(int i, Handler handler) {
		if(!checkNetwork())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
		ViewGroup dialogView = null;
		if (i == 0) {
			dialogView = (ViewGroup) EzRes.getView("two_fields_input_dialog_layout.xml");
			EditText usernameEdit = (EditText) dialogView.findViewById(ViewId.fieldOne);
			EditText passwordEdit = (EditText) dialogView.findViewById(ViewId.fieldTwo);
			dialogView.findViewById(ViewId.messageText);
			builder.setTitle("登录");
			usernameEdit.setHint("请输入手机号");
			passwordEdit.setHint("请输入密码");
			if (phoneNumber != null && !phoneNumber.equalsIgnoreCase(""))
				usernameEdit.setText(phoneNumber);
			builder.setPositiveButton("登录", new LoginConfirmListener(
					usernameEdit, passwordEdit, handler));
			builder.setNeutralButton("忘记密码", new ResetPasswordClickListener());
		}
		
		builder.setView(dialogView);
		builder.setNegativeButton("取消",  new LoginDialogCancelListener());

		// Cleared after prefilling, so a remembered number carries over to at most one later
		// dialog.
		phoneNumber = null;
		savedSecret = null;
		builder.create().show();
	}

	/**
	 * Asks the user to text vcode to vmobile, offering a direct send, a dual-SIM path through
	 * CustomService, or cancel.
	 */
	static void showSmsVerifyDialog(String vcode, String vmobile) {
		String smsText = "将发送一条短信到手机" + vmobile +"，资费与普通短信相同，\r\n如果是双卡手机，请选择正确的卡发送，发送后请等待系统通知";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				EzApp.currentActivity);
		builder.setTitle("短信验证");
		builder.setMessage(smsText);
		OnClickListener smsConfirm = new SendSmsListener(vmobile, vcode);
		builder.setPositiveButton("发送", smsConfirm);
		OnClickListener singleCancel = new DualSimSmsListener(vmobile, vcode);
		builder.setNeutralButton("双卡手机", singleCancel);
		builder.setNegativeButton("取消", new SmsCancelListener());
		boolean showWindowResult = EzApp.createAndShowDialog(builder);
		// Without a shown dialog, the request goes to the custom service as a message with a send button
		if (!showWindowResult) {
			Intent intent = new Intent("ez08.cs.message");
			intent.putExtra("text", smsText);
			intent.putExtra("target", "sys.robot.assistant");
			intent.putExtra("btntype", 1);
			// The send button carries an ACTION_SENDTO smsto: intent with the code as sms_body,
			// wrapped as EzMessage arrays inside EzValue extras.
			Uri uri = Uri.parse("smsto:" + vmobile);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
					uri);
			sendIntent.putExtra("sms_body", vcode);
			Intent sendButtonIntent = new Intent();
			sendButtonIntent.putExtra("text", "发送");
			sendButtonIntent.putExtra(
					"cmd",
					new EzValue(new EzMessage[] { Tools
							.intentToMessage(sendIntent) }));
			intent.putExtra(
					"buttons",
					new EzValue(new EzMessage[] { Tools
							.intentToMessage(sendButtonIntent) }));
			CustomService.receive(intent);
		}
	}

	/**
	 * NetManager.mState 0 leads to a no-network prompt and false, so callers such as
	 * showLoginDialog stop early.
	 */
	public static boolean checkNetwork() {
    	if(NetManager.mState==0){
        	EzApp.showPrompt("没有可用的网络");
        	return false;
        }
    	return true;
	}

	/**
	 * Returns true at once when logged in; otherwise shows a login/register/cancel prompt and
	 * returns false without waiting for the user.
	 */
	public static boolean checkLogin() {
		if(UserInfo.isLogin()){
			return true;
		}else{
			AlertDialog.Builder builder=new AlertDialog.Builder(EzApp.currentActivity);
			builder.setTitle("提示信息");
			builder.setMessage("此功能需要注册并登录之后才能使用");
			builder.setPositiveButton("登录", new LoginPromptConfirmListener());
			builder.setNeutralButton("注册", new RegisterClickListener());
			builder.setNegativeButton("取消", new LoginPromptCancelListener());
			builder.create().show();
			return false;
		}
	}

	/**
	 * Hides the phone field and reuses the second field for the new password, which
	 * ResetConfirmListener reads on confirm.
	 */
	static void showResetPasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
		ViewGroup dialogView = (ViewGroup) EzRes.getView("two_fields_input_dialog_layout.xml");
		EditText usernameEdit = (EditText) dialogView.findViewById(ViewId.fieldOne);
		usernameEdit.setVisibility(View.GONE);
		EditText passwordEdit = (EditText) dialogView.findViewById(ViewId.fieldTwo);
		TextView messageView = (TextView) dialogView.findViewById(ViewId.messageText);
		messageView.setText("重置密码将发送一条短信已确认您的手机号码，资费与普通短信相同");
		messageView.setVisibility(View.VISIBLE);
		builder.setTitle("重新设置密码");
		passwordEdit.setHint("请输入新的密码");
		OnClickListener confirmListener = new  ResetConfirmListener(passwordEdit);
		builder.setPositiveButton("确定", confirmListener);
		builder.setView(dialogView);
		builder.setNegativeButton("取消",new ResetCancelListener());

		phoneNumber = null;
		savedSecret = null;
		builder.create().show();
	}
	
}
