/*
 * Opens the article body screen when a row of the pull list is tapped, putting the matching
 * Article from the list view's shared articles list into an intent that EzApp shows.
 */
package com.ez08.top_toolbar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.support.EzApp;

import java.io.Serializable;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener{
	final RTPullListView listView;
    ArticleItemClickListener(RTPullListView rtpulllistview) {
        listView = rtpulllistview;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	Intent intent = new Intent("ez08.show.set.layout");
    	intent.putExtra("title", "正文");
    	// The tapped position is shifted down by one before indexing, so position 3 sends the
    	// article at index 2.
    	intent.putExtra("CONTENT", (Serializable) listView.articles.get(position-1));
    	intent.putExtra("layout", "estar_article_content.xml");
    	EzApp.showIntentD(intent);
    	System.out.println("onItemClick点击事件");
    }
}
