/*
 * Caches one list row's title, icon and time views so a recycled row can skip findViewById.
 */
package com.ez08.top_toolbar;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder{
	final ArticleListAdapter adapter;
	ListViewHolder(ArticleListAdapter articleListAdapter){
		adapter = articleListAdapter;
	}
	TextView title;
	ImageView icon;
	TextView time;
	
}
