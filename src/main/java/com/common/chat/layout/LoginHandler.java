package com.common.chat.layout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetManager;

final class LoginHandler extends Handler {
    final EzLoginer loginer;

    LoginHandler(EzLoginer paramEzLoginer) {
        this.loginer = paramEzLoginer;
    }

    public final void handleMessage(Message paramMessage) {
        Intent localIntent = EzNetRequest.getIntentFromMsg(paramMessage);
        boolean bool = false;
        if (localIntent != null)
            bool = localIntent.getBooleanExtra("result", true);
        switch (paramMessage.what) {
            default:
                break;
            case 7003:
                if (bool) {
                    NetManager.receive(localIntent);
                    InputMethodManager imm0=(InputMethodManager) EzApp.app
                            .getSystemService(EzApp.app.INPUT_METHOD_SERVICE);

                    imm0.hideSoftInputFromWindow(this.loginer.getWindowToken(), 0);

                    EzApp.showIntent(new Intent("ez08.show.main"));
                } else if (localIntent != null) {
                    EzApp.showToast(localIntent.getStringExtra("msg"));
                }
        }
    }
}
