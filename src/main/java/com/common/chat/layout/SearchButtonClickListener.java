/*
 * Opens the search results page for the text in the search box and adds non-empty terms to the
 * search history.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import com.ez08.support.EzApp;

/**
 * 响应查询按钮点击的监听器
 */
final class SearchButtonClickListener implements View.OnClickListener{
	
	//所属的搜索布局
	final Search_layout searchLayout;
	
	SearchButtonClickListener(Search_layout searchLayout){
		this.searchLayout = searchLayout;
	}
	
	//点击搜索按钮的时候
	@Override
	public final void onClick(View v) {
		Editable editable = searchLayout.searchEdit.getText();
		if (null != editable){
			//取出搜索词
			String key = editable.toString();
			//显示数据查找结果页面
			Intent intentSearch = new Intent("ez08.show.set.layout");
			intentSearch.putExtra("title", "查询结果");
			intentSearch.putExtra("KEYSTRING", key);
			intentSearch.putExtra("layout", "shoucang_layout.xml");
			// The page opens even for an empty term; only the history save skips it.
			EzApp.showIntentD(intentSearch);
			//如果关键词不为空，即保存它
			if (!key.equals(""))
				searchLayout.saveSearchHistory(key);
		}
		else{
			EzApp.showToast("请输入关键字");
		}
	}

}
