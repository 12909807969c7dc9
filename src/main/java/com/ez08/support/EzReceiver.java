/*
 * Pairs a broadcast receiver with its filter and registers it on the application. Each registered
 * instance sits in a static list so that clear, called from EzPage.clear on every page change, can
 * unregister them all.
 */
package com.ez08.support;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.Vector;

public class EzReceiver
{
    /** 注册的广播列表 */
    private static Vector registeredReceivers = new Vector();

    /** 是否已注册 */
    private boolean registered;
    /** 广播接收器 */
    private BroadcastReceiver receiver;
    /** 广播过滤器 */
    private IntentFilter filter;

    public boolean getResState()
    {
        return registered;
    }

    public EzReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        this.receiver = receiver;
        this.filter = filter;
        this.registered = false;
    }

    /**
     * Takes the first element until the list is empty; unReg already removes it, and the second
     * remove drops entries whose flag was already false.
     */
    public static void clear()
    {
        EzReceiver er;
        while(registeredReceivers.size() > 0)
        {
            try
            {
                er = (EzReceiver) registeredReceivers.firstElement();
                er.unReg();
                registeredReceivers.remove(er);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        registeredReceivers.clear();
    }

    /**
     * A second call does nothing, because the flag guards both the list and the platform
     * registration.
     */
    public void reg()
    {
        if(!registered)
        {
            registeredReceivers.add(this);
            EzApp.app.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    /**
     * The flag is reset even when unregistering throws, so a later reg registers again.
     */
    public void unReg()
    {
        if(registered)
        {
            try
            {
                registeredReceivers.remove(this);
                EzApp.app.unregisterReceiver(receiver);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            registered = false;
        }
    }
}
