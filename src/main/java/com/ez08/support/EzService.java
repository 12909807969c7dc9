/*
 * A started service that, on creation, listens for connectivity changes and posts its timer
 * runnable after ten seconds; onDestroy undoes both.
 */
package com.ez08.support;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class EzService extends Service
{
    private BroadcastReceiver connReceiver;
    Handler handler;
    private static String logTag = "EzService";
    // 定时器所需参数
    public Runnable mTimerRunnable;

    /**
     * The timer runnable, handler and receiver are built here, each given this service.
     */
    public EzService()
    {
        super();
        this.mTimerRunnable = new ServiceTimerStarter(this);
        this.handler = new ServiceHandler(this);
        connReceiver = new ServiceActionReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate()
    {
        Log.i(logTag, "EzService is create!");

        // 网络状态输入事件
        IntentFilter it = new IntentFilter();
        it.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context rather than the service; onDestroy unregisters it.
        EzApp.app.registerReceiver(connReceiver, it);

        // The first timer run waits 10000 ms after creation.
        handler.postDelayed(mTimerRunnable, 10000L);
    }


    @Override
    public void onDestroy()
    {
        EzApp.ezLog(logTag, "service is destroy!");
        EzApp.app.unregisterReceiver(connReceiver);
        handler.removeCallbacks(mTimerRunnable);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        Log.i(logTag, "EzService is start!");
    }
}
