package com.common.chat.layout;

import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;

final class LoginClickListener implements View.OnClickListener {
    final EzLoginer loginer;

    LoginClickListener(EzLoginer paramEzLoginer) {
        this.loginer = paramEzLoginer;
    }

    public final void onClick(View paramView) {

        if (paramView.getId() == ViewIds.login) {
            String str1 = Tools.getStringOfEditText(this.loginer,
                    ViewIds.loginMobile);
            String str2 = Tools.getStringOfEditText(this.loginer,
                    ViewIds.loginPassword);

            if ((str1 != null) && (!str1.equalsIgnoreCase(""))
                    && (str2 != null) && (!str2.equalsIgnoreCase(""))) {
                UserInfo.mStaticMobile = str1;

                EzNet.Request(UserInfo.getLoginIntent(str1, str2),
                        this.loginer.handler, 7003,
                        2, true, 0L, true);
            } else {
                EzApp.showToast("请输入电话号码和密码");
            }
        }
    }
}
