/*
 * Records, on the shared Slid_TopTitle_layout, which title was pressed.
 */
package com.ez08.top_toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.ez08.growpeer.R;

/**
 * 主菜单按钮按下处理
 */
final class TitleTouchListener implements View.OnTouchListener {
	final Slid_TopTitle_layout titleLayout;

	TitleTouchListener(Slid_TopTitle_layout titleView) {
		titleLayout = titleView;
	}

	/**
	 * 距上次触摸超过20毫秒时记录按下的标题序号
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		long time = System.currentTimeMillis();
		if (time - titleLayout.lastTouchTime > 20) {
			// The tag under R.id.idtag must be a numeric string. A touch within 20 ms of the last
			// one still updates lastTouchTime but keeps the earlier index.
			int index = Integer.parseInt((String) v.getTag(R.id.idtag));
			titleLayout.touchedIndex = index;
		}
		titleLayout.lastTouchTime = time;

		return false;
	}

}
