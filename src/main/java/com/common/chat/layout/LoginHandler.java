/*
 * Handles the login reply, message 7003. On success it passes the reply to NetManager, hides the
 * soft keyboard for the login view and opens the main screen; on failure it shows the reply's msg
 * extra as a toast.
 */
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

    LoginHandler(EzLoginer loginer) {
        this.loginer = loginer;
    }

    public final void handleMessage(Message msg) {
        Intent intent = EzNetRequest.getIntentFromMsg(msg);
        // Result stays false when no Intent came back, so a null reply takes neither branch below.
        boolean result = false;
        if (intent != null)
            result = intent.getBooleanExtra("result", true);
        switch (msg.what) {
            default:
                break;
            case 7003:
                if (result) {
                    NetManager.receive(intent);
                    InputMethodManager imm0=(InputMethodManager) EzApp.app
                            .getSystemService(EzApp.app.INPUT_METHOD_SERVICE);

                    imm0.hideSoftInputFromWindow(this.loginer.getWindowToken(), 0);

                    EzApp.showIntent(new Intent("ez08.show.main"));
                } else if (intent != null) {
                    EzApp.showToast(intent.getStringExtra("msg"));
                }
        }
    }
}
