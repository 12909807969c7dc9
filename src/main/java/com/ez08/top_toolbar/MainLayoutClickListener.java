/*
 * Handles the main screen's toolbar buttons by view id. The left and right buttons toggle the
 * sliding menu's primary and secondary menus, and the search button opens the search layout
 * through EzApp.
 */
package com.ez08.top_toolbar;

import android.content.Intent;
import android.view.View;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;

/**
 * 主界面点击响应处理
 */
final class MainLayoutClickListener implements View.OnClickListener {
    final SlidingMenuMainLayout layout;

    MainLayoutClickListener(SlidingMenuMainLayout appframe) {
        layout = appframe;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()){
        case R.id.leftmenu_bt:
        	// Each menu button checks the current state first, so one click opens a closed menu
        	// and closes an open one.
        	if(layout.slidingMenu.isMenuShowing()){
        		layout.menuController.slidingMenu.hideMenu();
        	}
        	else layout.menuController.slidingMenu.showMenu();
	        
        	break;
        case R.id.rightmenu_bt:
        	if(layout.slidingMenu.isSecondaryMenuShowing()){
        		layout.slidingMenu.hideSecondaryMenu();
        	}
        	else layout.slidingMenu.showSecondaryMenu();
        	break;
        case R.id.search_bt:
        	final Intent intent = new Intent("ez08.show.set.layout");
        	intent.putExtra("title", "搜索");
        	intent.putExtra("layout", "search_layout.xml");
        	EzApp.showIntentD(intent);
        	break;
        }
    }
}
