/*
 * Returns the app frame to its home page when the view with id frame_home is clicked; clicks from
 * any other view do nothing.
 */
package com.ez08.top_toolbar;

import android.view.View;

import com.ez08.growpeer.R;

/**
 * 一键返回主页
 */
final class HomeButtonClickListener implements View.OnClickListener {
    final SlidingMenuAppFrame frame;
    HomeButtonClickListener(SlidingMenuAppFrame appframe) {
        frame = appframe;
    }

    @Override
    public final void onClick(View v) {
        switch( v.getId()) {
        case  R.id.frame_home:
            frame.showHomePage();
            break;
        }
    }
}
