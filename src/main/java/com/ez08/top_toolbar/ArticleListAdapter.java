/*
 * Adapts the articles list held by an RTPullListView to list rows, reading that list on every call
 * so the count and contents follow whatever it holds at draw time. Rows are inflated once and then
 * reused through a ListViewHolder stored as the view tag.
 */
package com.ez08.top_toolbar;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.support.tools.Article;

final class ArticleListAdapter extends BaseAdapter {
	final RTPullListView listView;
	public ArticleListAdapter(RTPullListView rtpulllistview){
		listView = rtpulllistview;
	}

	@Override
	public final int getCount() {
		return listView.articles.size();
	}
	
	@Override
	public final Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers index
		// listView.articles directly.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder = null;
		// A recycled row already carries its holder as its tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(EzApp.currentActivity).inflate(
					R.layout.list_item, null);
			holder = new ListViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		
		holder.title.setText(((Article) listView.articles.get(position)).title);
		holder.time.setText(((Article) listView.articles.get(position)).time);
		// Audio takes precedence: an article with non-empty audioUrl and videoUrl shows the voice
		// icon. With neither, the icon is GONE and takes no space. Each branch sets visibility
		// because a reused row keeps the state left by its previous article.
		if(((Article) listView.articles.get(position)).audioUrl!=null&&!"".equals(((Article) listView.articles.get(position)).audioUrl)){
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.voice);
		}else if(((Article) listView.articles.get(position)).videoUrl!=null&&!"".equals(((Article) listView.articles.get(position)).videoUrl)){
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.vedio);
		}else{
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	public final void unregisterDataSetObserver( DataSetObserver dataSetObserver ) {
		// Null observers are ignored here instead of being passed to the base class.
		if( dataSetObserver != null ) {
			super.unregisterDataSetObserver( dataSetObserver );
		}
	}
}
