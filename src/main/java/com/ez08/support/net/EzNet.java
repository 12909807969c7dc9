/*
 * Tracks outgoing network requests by their serial number (sn) and routes each reply back to
 * whoever asked. Request checks the connection state through NetManager, queues an EzNetRequest on
 * sendQueue and records it in requestsBySn. Response, checkTimeOut, cancelBlock and sendOK later
 * resolve it through dispatchResult, which hands it to an Android Handler or a NetResponseHandler.
 * Blocking requests also keep a progress dialog open until their sns are answered. sureSend keeps
 * the request serialized in a Bundle so that resend() can retry sends that were refused; all state
 * is static and shared, and most entry points synchronize on the class.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ez08.support.EzApp;
import com.ez08.support.EzTent;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class EzNet {

    /**
     * WHAT_ codes are passed to the handler as the what value instead of the request's own mWhat
     * when the outcome is not a normal reply.
     */
    public static final int WHAT_SEND_OK = 0;
    public static final int WHAT_TIMEOUT = -1;
    public static final int WHAT_CANCEL = -2;
    /**
     * NET_ codes are negative so callers can tell them from a real sn; sendWithBundle relies on
     * this by testing sn > 0.
     */
    public static final int NET_NOT_CONNECTED = -1;
    public static final int NET_NO_NETWORK = -2;

    //显示阻塞对话框时发出去的请求的sn
    private static Vector pendingDialogSns = new Vector();
    //发送队列
    public static BlockingQueue sendQueue = new ArrayBlockingQueue(50);
    //发送的请求放到这个容器中等待返回
    private static Hashtable requestsBySn = new Hashtable();

    /**
     * pendingBundles holds bundles whose send was refused until resend() runs; bundlesBySn keeps
     * the bundle of each accepted send under its sn.
     */
    static Vector pendingBundles = new Vector();
    static Hashtable bundlesBySn = new Hashtable();

    /**
     * Passed as the handle by sendWithBundle, so replies to sureSend requests reach it through
     * NetResponseHandler.receive.
     */
    private static NetResponseHandler resendHandler = new ResendHandler();//重发

    /**
     * 放入发送队列并返回sn；当前无连接时视情况重新建立连接，或返回NET_NOT_CONNECTED / NET_NO_NETWORK
     */
    public static synchronized int Request(Intent req, Object handle,
                                           int what, int mode, boolean notNeedOk, long timeout,
                                           boolean block) {

        // A state of 0 means there is no connection; otherwise the request is queued without any
        // check.
        if (NetManager.mState == 0) {
            // Reconnecting is allowed only when the connection is kept alive, the manage mode is
            // 0, or the caller passed notNeedOk; otherwise nothing is queued.
            if (NetManager.KEEP_NET_CONNECT
                    || NetManager.NET_MANAGE_MODE == 0 || notNeedOk) {

                if (NetManager.isNetworkAvilable()) {
                    Log.i("EzNet",
                            "发送请求时发现当前无连接，但是有可用的网络，重新建立连接......");
                    // After connect() the method falls through and queues the request while the
                    // connection is still being set up.
                    NetManager.connect();
                } else {
                    if (block)
                        EzApp.showPrompt("没有可用的网络");
                    return NET_NO_NETWORK;
                }
            } else {
                if (block)
                    EzApp.showPrompt("网络未连接");
                return NET_NOT_CONNECTED;
            }
        }
        // The sn travels in the intent extras, so the reply carries it back and Response can match
        // it in requestsBySn.
        int sn = EzMessageFactory.getSnClient();
        req.putExtra("sn", sn);
        EzNetRequest r = new EzNetRequest(req, handle, what, mode,
                timeout);
        r.mSn = sn;
        // offer never blocks; once 50 requests are waiting it declines this one, which still stays
        // in requestsBySn until a reply or checkTimeOut removes it.
        sendQueue.offer(r);
        requestsBySn.put(sn, r);

        if (block) {
            pendingDialogSns.add(sn);
            EzApp.showIntent(new Intent("ez08.show.dailog").putExtra("id", 1));
        }

        return sn;
    }

    public static synchronized void Response(Intent res) {
        int sn = res.getIntExtra("sn", -1);
        EzTent tent = new EzTent(res);
        //阻塞的请求全部返回后关闭阻塞对话框
        if (pendingDialogSns.size() > 0 && tent.isEnd()) {
            for (int i = 0; i < pendingDialogSns.size(); i ++) {
                int blockSn = (Integer) pendingDialogSns.elementAt(i);
                if (sn == blockSn) {
                    pendingDialogSns.remove(i);
                }
            }
            if (pendingDialogSns.size() == 0) {
                EzApp.showIntent(new Intent("ez08.show.dailog.finish"));
            }
        }

        EzNetRequest r = (EzNetRequest) requestsBySn.get(sn);
        if (r != null) {
            // The entry is removed before dispatch, so each request is answered once; a later
            // reply with the same sn takes the else branch.
            requestsBySn.remove(sn);
            r.mSn = sn;
            int what = r.mWhat;
            r.resIntent = res;
            dispatchResult(r, what);
        } else {
            // A server push carries the server's own sn, which is confirmed back to it.
            if (sn != -1 && sn != 0) {
                // -1 means the reply had no sn extra, and 0 is excluded as well; any other
                // unmatched sn is confirmed back through NetManager.
                NetManager.confirm(sn);
            }
            EzApp.app.intentDispose(res);
        }
    }

    //发送成功时按sn记下bundle，失败时放入待重发列表
    private static int sendWithBundle(Intent sendIntent, Bundle bundle, int seconds, boolean mustWifi) {
        // Uses what 5, passes seconds as the mode, sets notNeedOk so a reconnect is attempted
        // whenever a network exists, uses timeout 0 and shows no dialog.
        int sn = EzNet.Request(sendIntent, resendHandler, 5, seconds, true, 0, false);
        if (sn > 0) {
            bundlesBySn.put(sn, bundle);
        } else {//发送失败
            pendingBundles.add(bundle);
        }
        return sn;
    }

    //根据保存的bundle重新发送
    private static int resendBundle(Bundle bundle) {
        boolean mustWifi = bundle.getBoolean("mustWifi", false);
        int seconds = bundle.getInt("enp");

        EzValue sendValue = (EzValue) bundle.getSerializable("intent");
        // Without a stored message the bundle is dropped, because resend() has already taken it
        // out of pendingBundles.
        if (sendValue == null) {
            return -1;
        }
        Intent sendIntent = Tools.messageToIntent(sendValue.getMessage());

        return sendWithBundle(sendIntent, bundle, seconds, mustWifi);
    }

    private static void dispatchResult(EzNetRequest request, int what) {
        Object handler = request.mHandler;
        if (handler == null) {
            EzApp.app.intentDispose(request.resIntent);
        }

        // A Handler receives a Message whose obj is the request, delivered on that Handler's
        // thread; a NetResponseHandler is called directly on the current thread.
        if (handler instanceof Handler) {
            ((Handler) handler).obtainMessage(what,
                    request).sendToTarget();
        } else if (handler instanceof NetResponseHandler) {
            ((NetResponseHandler) handler).receive(what, request);
        }
    }

    public static void cancelBlock() {
        // Sns whose requests were already answered or timed out are no longer in requestsBySn and
        // are skipped; the rest get WHAT_CANCEL.
        for (Iterator i = pendingDialogSns.iterator(); i.hasNext();) {
            Integer sn = (Integer) i.next();
            EzNetRequest request = (EzNetRequest) requestsBySn.get(sn);

            if (request != null) {
                requestsBySn.remove(sn);
                dispatchResult(request, WHAT_CANCEL);
            }
        }
        pendingDialogSns.clear();
    }

    public static synchronized void checkTimeOut() {
        Set s = requestsBySn.keySet();
        if (s != null && s.size() != 0) {
            // Iterates over a copy of the keys because matching entries are removed from
            // requestsBySn inside the loop.
            for (Iterator i = new Vector(s).iterator(); i.hasNext();) {
                Integer sn = (Integer) i.next();
                EzNetRequest request = (EzNetRequest) requestsBySn.get(sn);
                if (request != null && request.isTimeOut()) {
                    dispatchResult(request, WHAT_TIMEOUT);
                    requestsBySn.remove(sn);
                }
            }

        }
    }

    public static void resend() {
        // Works on a copy because each bundle is removed before its retry; a retry that fails
        // again puts it back for the next resend() call.
        for (Iterator i = new Vector(pendingBundles).iterator(); i.hasNext();) {
            Bundle bundle = (Bundle) i.next();
            pendingBundles.remove(bundle);
            resendBundle(bundle);
        }
    }

    public static synchronized void sendOK(int sn) {
        if (sn > 0) {
            EzNetRequest r = (EzNetRequest) requestsBySn.get(sn);
            if (r != null) {
                // The request stays registered, so the handler may get WHAT_SEND_OK now and its
                // own mWhat later when the reply arrives.
                dispatchResult(r, WHAT_SEND_OK);
            }
        }
    }

    //需要确保送达的发送：发送内容保存在bundle中，发送失败时留待重发
    public static int sureSend(Intent req, Intent complement, int seconds,
                               boolean notOnlyWifi) {
        int sn = -1;
        if (req == null) {
            return sn;
        }

        // The bundle keeps the message under "intent", an optional completion under "recall", and
        // the flag and seconds under "mustWifi" and "enp", the keys resendBundle reads back.
        Bundle bundle = new Bundle();
        EzMessage send = Tools.intentToMessage(req);
        bundle.putSerializable("intent", new EzValue(send));
        if (complement != null) {
            EzMessage com = Tools.intentToMessage(complement);
            bundle.putSerializable("recall", new EzValue(com));
        }
        bundle.putBoolean("mustWifi", notOnlyWifi);
        bundle.putInt("enp", seconds);

        sn = sendWithBundle(req, bundle, seconds, notOnlyWifi);

        return sn;
    }

    //页面退出时，解除相关请求与该handler的关联
    public static synchronized void viewDetached(Handler handler) {

        Set s = requestsBySn.keySet();
        if (s != null) {
            for (Iterator i = s.iterator(); i.hasNext();) {
                Integer sn = (Integer) i.next();
                EzNetRequest request = (EzNetRequest) requestsBySn.get(sn);
                // Matches by identity; the request stays registered, and since mHandler is now
                // null its reply goes to EzApp.app.intentDispose instead.
                if (request.mHandler == handler)
                    request.mHandler = null;
            }
        }
    }

    //目前只查找请求，不做其他处理
    public static synchronized void writeOK(int sn) {
      	if (sn <= 0)
        		return;
        EzNetRequest r = (EzNetRequest) requestsBySn.get(sn);
      	if (r == null)
      	    return;
    }
}
