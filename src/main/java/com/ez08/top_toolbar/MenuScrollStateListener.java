/*
 * Passes a sliding menu's scroll states on toward its listeners. It looks at openListener for
 * state 0 and closeListener for state 1, and only when that listener is set.
 */
package com.ez08.top_toolbar;

final class MenuScrollStateListener
    implements ScrollStateListener
{
	final SlidingMenu menu;
    MenuScrollStateListener(SlidingMenu slidingmenu)
    {
        menu = slidingmenu;
    }

    @Override
    public final void onScrollStateChanged(int i)
    {
        if(i == 0 && menu.openListener != null) {
            OnOpenListener openListener = menu.openListener;
        }
        else
        if(i == 1 && menu.closeListener != null) {
            OnCloseListener closeListener = menu.closeListener;
        }
    }
}
