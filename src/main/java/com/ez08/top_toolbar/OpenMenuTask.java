/*
 * Posted by SlidingMenuController.attach once the menu is in its layout. The constructor fixes
 * animated and rightMenu to false, so run always takes the final branch and calls
 * showContent(false).
 */
package com.ez08.top_toolbar;

final class OpenMenuTask implements Runnable {
	final SlidingMenuController controller;
    private final boolean rightMenu;
    private final boolean animated;

    OpenMenuTask(SlidingMenuController slidingmenucontroller) {
        controller = slidingmenucontroller;
        animated = false;
        rightMenu = false;
    }

    @Override
    public final void run() {
        if(animated)
        {
            if(rightMenu)
            	controller.slidingMenu.openSecondaryMenu(false);
            else
            	controller.slidingMenu.openMenu(false);
        } else
        {
        	controller.slidingMenu.showContent(false);
        }
    }
}
