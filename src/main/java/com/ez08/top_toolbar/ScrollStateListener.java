/*
 * Callback that receives a new integer scroll state each time scrolling changes.
 */
package com.ez08.top_toolbar;

public interface ScrollStateListener
{

    void onScrollStateChanged(int i);
}
