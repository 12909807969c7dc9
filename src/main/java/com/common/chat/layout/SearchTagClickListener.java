/*
 * Reruns a past search when a history tag is tapped, sending the term, title and results layout to
 * the same results page.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;

import com.ez08.support.EzApp;

/**
 * 点击历史记录标签的时候
 */
final class SearchTagClickListener implements View.OnClickListener{
	
	final Search_layout searchLayout;
	
	SearchTagClickListener(Search_layout searchLayout){
		this.searchLayout = searchLayout;
	}
	
	@Override
	public final void onClick(View v) {
		// The view's tag must hold the term as a String.
		String key = (String)v.getTag();
		//显示数据查找结果页面
		Intent intentSearch = new Intent("ez08.show.set.layout");
		intentSearch.putExtra("title", "查询结果");
		intentSearch.putExtra("KEYSTRING", key);
		intentSearch.putExtra("layout", "shoucang_layout.xml");
		EzApp.showIntentD(intentSearch);
	}

}
