/*
 * Shows the SMS authentication screen with the mobile number and code taken from its intent, and
 * manages one waiting dialog kept in the static NetManager.mAuthWaitingDialog. showAuthSmsLayout
 * packs both values into an intent that names the layout file. setIntent must run before attach,
 * because onAttachedToWindow reads the stored intent. On attach the SMS store is searched for a
 * message to that number containing the code, and when one exists the existing waiting dialog is
 * shown again. Detaching hides the keyboard and cancels that dialog.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.NetManager;
import com.ez08.support.util.Tools;

public class AuthSMSSender extends LinearLayout implements EzViewInterface{
	Intent intent ;
	public AuthSMSSender(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * One listener instance, given this view, serves the send button.
	 */
	private OnClickListener clickListener = new AuthSendClickListener(this);
	public static void showAuthSmsLayout(String mobile,String authCode){
		// The action string, title and layout file name in this intent select which screen EzApp
		// shows.
		Intent  i = new Intent("ez08.show.set.layout");
		i.putExtra("title", "发送验证短信");
		i.putExtra("layout", "ez_sms_auth_send.xml");
		i.putExtra("mobile", mobile);
		i.putExtra("authCode", authCode);
		EzApp.showIntent(i);
	}
	public AuthSMSSender(Context context) {
		super(context);
	}

	/** Shows the waiting dialog, building it first. */
	void startDialog() {
		// A new dialog replaces any previous one in NetManager before it is shown.
		createAuthWaitingDialog(this);
		NetManager.mAuthWaitingDialog.show();
	}

	// Builds the dialog shown while waiting for the SMS authentication
	static void createAuthWaitingDialog(AuthSMSSender sender){
		AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
		builder.setTitle("短信验证");
		View view = EzRes.getView("net_request_dialog.xml");
		Tools.setTextOf(view, ViewIds.requestDialogMessage, "正在等待身份验证，根据网络状况不同，可能需要几分钟时间......");
		builder.setView(view);
		// The cancel button's listener receives the sender that created the dialog.
		builder.setNegativeButton("取消", new AuthDismissListener(sender));
		// Stored in a static field so later instances can reshow or cancel it.
		NetManager.mAuthWaitingDialog = builder.create();
	}

	@Override
	protected void onAttachedToWindow() {
		if(!isInEditMode()){
			// The keyboard is hidden before the labels are filled in.
			InputMethodManager imm = (InputMethodManager)EzApp.app.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0); 
						Tools.setTextOf(this, ViewIds.mobileText, "手机号："+intent.getStringExtra("mobile"));
			Tools.setTextOf(this, ViewIds.authCodeText, "验证码："+intent.getStringExtra("authCode"));
			Tools.setOnClickListener(this, ViewIds.smsSendButton, clickListener);
			String mobile = intent.getStringExtra("mobile");
			String authCode = intent.getStringExtra("authCode");
			boolean authSent = false ;
			
			// Both values are wrapped in wildcards, so mobile "123" and code "456" match any
			// message whose address contains 123 and whose body contains 456.
			Cursor cursor = EzApp.zContext.getContentResolver().query(Uri.parse("content://sms/"), null, 
					"address LIKE ? AND body LIKE ?", new String[]{"%"+mobile+"%", "%"+authCode+"%"}, null);
			try{
				if(cursor != null && cursor.getCount() > 0){
					authSent = true ;
				}
			}finally{
				// The cursor is closed even if getCount throws.
				if(cursor!=null)  cursor.close();
			}
			// This only reshows an existing dialog; it never creates one, so nothing appears until
			// startDialog has run.
			if(authSent && NetManager.mAuthWaitingDialog != null){
				NetManager.mAuthWaitingDialog.show();
			}
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		InputMethodManager imm = (InputMethodManager)EzApp.app.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		// Cancelling on detach keeps the dialog from staying open after its screen is gone.
		if(NetManager.mAuthWaitingDialog != null)
		NetManager.mAuthWaitingDialog.cancel();
	}
	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void setIntent(Intent intent) {
		// Kept whole because onAttachedToWindow reads both the mobile and authCode extras from it.
		this.intent = intent ;
	}
}
