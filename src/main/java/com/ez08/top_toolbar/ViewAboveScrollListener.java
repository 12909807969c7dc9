/*
 * Enables the children of the view's behindView in scroll states 0 and 2 and disables them in
 * state 1. Other states, or a null behindView, change nothing.
 */
package com.ez08.top_toolbar;

final class ViewAboveScrollListener extends DefaultScrollStateListener
{
	final CustomViewAbove viewAbove;
    ViewAboveScrollListener(CustomViewAbove customviewabove)
    {
        viewAbove = customviewabove;
    }

    @Override
    public final void onScrollStateChanged(int i)
    {
        if(viewAbove.behindView != null)
            switch(i)
            {
            case 0:
            case 2:
                viewAbove.behindView.setChildrenEnabled(true);
                break;

            case 1:
                viewAbove.behindView.setChildrenEnabled(false);
                break;
            }
    }
}
