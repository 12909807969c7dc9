/*
 * Handles replies for the set-username-and-password flow. A successful reply with what 1 is passed
 * to the net manager and starts an automatic login with the layout's mobile and password, sent to
 * the layout's request handler with code 3. A successful what 3 opens the main screen. Each
 * non-null reply shows its non-empty message and hides the keyboard.
 */
package com.ez08.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;
import com.support.tools.KeyboardUtil;

final class SetUserNamePwdHandler extends Handler {

    private final SetUserNamePwdLayout layout;

    SetUserNamePwdHandler(SetUserNamePwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = EzNetRequest.getIntentFromMsg(msg);
        if (intent == null) {
            return;
        }
        // A missing result extra counts as failure.
        boolean result = intent.getBooleanExtra("result", false);
        // The mobile is stored for every reply, whatever its code or result.
        UserInfo.mStaticMobile = layout.mobile;
        final String message = intent.getStringExtra("msg");
        switch (msg.what) {
        case 1://如果注册成功，则自动登录;登录成功，就直接进入主界面
            if (result) {
                NetManager.receive(intent);
                EzNet.Request(
                        UserInfo.getLoginIntent(layout.mobile, layout.pwd),
                        layout.requestHandler, 3, 2,
                        true, 0L, true);
            }
            if (message != null && !message.equals("")) {
                EzApp.showToast(message);
            }
            break;
        case 3:
            if (result) {
                NetManager.receive(intent);
                EzApp.showIntent(new Intent("ez08.show.main"));
            }
            if (message != null && !message.equals("")) {
                EzApp.showToast(message);
            }
            break;
        default:
            break;
        }
        // Runs after any reply, including unmatched codes.
        if (layout.nameEditText != null) {
            KeyboardUtil.hideSoftInput(layout.nameEditText);
        }
        if (layout.pwdEditText != null) {
            KeyboardUtil.hideSoftInput(layout.pwdEditText);
        }
    }
}
