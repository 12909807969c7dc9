/*
 * Holds the sliding menu and its left, right and content views for one parent layout, and attaches
 * them once they are set. Call order matters: slidingMenu must be assigned before setLeftMenuView,
 * and attach does nothing until both the left menu and content views exist.
 */
package com.ez08.top_toolbar;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public final class SlidingMenuController {
    public SlidingMenu slidingMenu;
    public View leftMenuView;
    public View rightMenuView;
    private View contentView;
    private ViewGroup parent;
    private boolean frozen;
    private boolean attached;
    private boolean animated;


    public SlidingMenuController(ViewGroup layout) {
        frozen = false;
        attached = false;
        animated = true;
        parent = layout;
    }

    public final void attach() {
        if ((leftMenuView == null) || (contentView == null))
            return;
        attached = true;
        boolean animate = this.animated;
        // The menu joins the parent first. OpenMenuTask is then posted so it runs on a later pass
        // of this thread's message loop.
        this.slidingMenu.attachToLayout(parent);
        (new Handler()).post(new OpenMenuTask(this));
    }

    public final void setContentView(View view) {
        if (!frozen)
        {
            contentView = view;
        }
    }

    public final void setLeftMenuView(View view) {
        leftMenuView = view;
        this.slidingMenu.setMenu(leftMenuView);
    }

}
