/*
 * Subclass of SubApp that only forwards to its constructors and onStart.
 */
package com.ez08.support;

public class GMSubApp extends SubApp{
  public GMSubApp(String domain){
	super(domain);
  }
  public GMSubApp(){
	super();  
  }
  public void onStart(){
	super.onStart();
  }
}
