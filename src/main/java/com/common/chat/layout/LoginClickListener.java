/*
 * Login button handler. It reads mobile and password from the login view. When both are non-empty,
 * it stores the mobile in UserInfo and sends a login request whose reply reaches the loginer's
 * handler as message 7003; otherwise it shows a toast asking for both.
 */
package com.common.chat.layout;

import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

final class LoginClickListener implements View.OnClickListener {
    final EzLoginer loginer;

    LoginClickListener(EzLoginer loginer) {
        this.loginer = loginer;
    }

    public final void onClick(View view) {

        if (view.getId() == ViewIds.login) {
            String mobile = Tools.getStringOfEditText(this.loginer,
                    ViewIds.loginMobile);
            String password = Tools.getStringOfEditText(this.loginer,
                    ViewIds.loginPassword);

            if ((mobile != null) && (!mobile.equalsIgnoreCase(""))
                    && (password != null) && (!password.equalsIgnoreCase(""))) {
                // The mobile is stored before the request goes out, so it stays set even if the
                // login later fails.
                UserInfo.mStaticMobile = mobile;

                EzNet.Request(UserInfo.getLoginIntent(mobile, password),
                        this.loginer.handler, 7003,
                        2, true, 0L, true);
            } else {
                EzApp.showToast("请输入电话号码和密码");
            }
        }
    }
}
