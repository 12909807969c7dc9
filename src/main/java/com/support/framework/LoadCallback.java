/*
 * Callback interface with a single onLoad method that takes no arguments.
 */
package com.support.framework;

public abstract interface LoadCallback {  
public abstract void onLoad();  
}
