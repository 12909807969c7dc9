/*
 * When no activity is current, or showLastPage returns false, this falls back to the frame's home
 * page.
 */
package com.ez08.top_toolbar;

import com.ez08.support.EzApp;

/**
 * 返回上一页，没有上一页时显示主页
 */
final class ShowHomePageTask implements Runnable {
    final SlidingMenuAppFrame frame;
    ShowHomePageTask(SlidingMenuAppFrame appframe) {
        frame = appframe;
    }

    @Override
    public final void run() {
        if( !(EzApp.currentActivity != null && EzApp.currentActivity.showLastPage()) )
        		frame.showHomePage();
    }
}
