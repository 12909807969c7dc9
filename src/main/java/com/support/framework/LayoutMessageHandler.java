/*
 * Routes a network reply to its owning layout. Any "msg" text in the Intent carried by the Message
 * is shown as a toast, or the "message" text when "msg" is empty. The layout's parser registered
 * under msg.what then converts the Intent before dispatchResult. With no parser, the raw Intent,
 * possibly null, is dispatched.
 */
package com.support.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ez08.support.EzApp;
import com.ez08.support.net.EzNetRequest;
import com.support.intent.ResponseParser;

final class LayoutMessageHandler extends Handler {

  final AbstractLinearLayout layout;
  LayoutMessageHandler(AbstractLinearLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void handleMessage(Message msg) {
    Intent intent = EzNetRequest.getIntentFromMsg(msg);
    int what = msg.what;

    //有提示信息时弹出Toast
    if(intent != null) {
      String message = intent.getStringExtra("msg");
      if(TextUtils.isEmpty(message))
        message = intent.getStringExtra("message");
      if(message != null && !"".equalsIgnoreCase(message)){
        EzApp.showToast(message);
      }
    }
    ResponseParser parser = (ResponseParser) layout.parsers.get(what);
    if(parser != null) {
      Object o = parser.parse(intent);
      layout.dispatchResult(what, o);
    } else {
      layout.dispatchResult(what, intent);
    }
  }
}
