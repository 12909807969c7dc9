/*
 * No-op ScrollStateListener that ignores every state change; subclasses override only what they
 * need.
 */
package com.ez08.top_toolbar;

public class DefaultScrollStateListener
    implements ScrollStateListener
{

    @Override
    public void onScrollStateChanged(int i)
    {
    }
}
