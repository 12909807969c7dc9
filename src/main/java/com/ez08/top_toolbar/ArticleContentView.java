/*
 * Shows the title, time and body of an Article passed as the Serializable extra CONTENT in three
 * text views of this layout.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ez08.growpeer.R;
import com.ez08.support.EzViewInterface;
import com.ez08.support.util.Tools;
import com.support.tools.Article;

/**
 * 文章正文页（estar_article_content.xml）：显示参数 CONTENT 中的文章。
 */
public class ArticleContentView extends LinearLayout implements EzViewInterface {

	public ArticleContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setIntent(Intent intent) {
		// When the extra is missing, nothing is changed and the text shown earlier stays in place.
		Article article = (Article) intent.getSerializableExtra("CONTENT");
		if (article == null) return;
		Tools.setTextOf(this, R.id.title, article.title);
		Tools.setTextOf(this, R.id.time, article.time);
		Tools.setTextOf(this, R.id.content, article.content);
	}

	@Override
	public void setActResult(int reqCode, int result, Intent data) {
	}
}
