/*
 * Callback interface with one no-argument onRefresh method, implemented by PullRefreshListener.
 */
package com.support.framework;

public abstract interface RefreshCallback {  
public abstract void onRefresh();  
}
