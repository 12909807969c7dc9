/*
 * Pull-to-refresh list of articles. Each refresh sends an ez08.article.q request through EzNet
 * with the channel and the search key, and the reply goes to ListResponseHandler. That handler,
 * the adapter and the listeners share the articles list and the channel and key fields kept here;
 * onListLoaded then redraws the list and ends the pull. The Bundle constructor requests at once,
 * while the XML constructor waits for setIntent to supply a key.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.support.tools.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道文章列表页：按 CHANNEL_NAME 向服务器请求文章（what 8088），下拉时重新请求。
 * 在查询结果页（shoucang_layout.xml）中按 KEYSTRING 查询全部频道的文章。
 */
public class RTPullListView extends com.support.framework.RTPullListView implements EzViewInterface {
	List articles = new ArrayList();
	final String channel;
	String key;
	private final ListResponseHandler handler = new ListResponseHandler(this);
	private final ArticleListAdapter adapter = new ArticleListAdapter(this);
	private final PullRefreshListener refreshListener = new PullRefreshListener(this);

	public RTPullListView(Context context, Bundle bundle) {
		super(context);
		// String.valueOf turns a missing CHANNEL_NAME into the text "null" rather than a null
		// reference.
		channel = String.valueOf(bundle.getCharSequence("CHANNEL_NAME"));
		init();
		refreshListener.onRefresh();
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		channel = null;
		init();
	}

	private void init() {
		setAdapter(adapter);
		setOnItemClickListener(new ArticleItemClickListener(this));
		// A finished pull calls back through dismiss, which starts a new request.
		setRefreshListener(new com.support.framework.Dismissable() {
			@Override
			public void dismiss() {
				refreshListener.onRefresh();
			}
		});
		// The list shows as refreshing until onListLoaded calls finishRefresh.
		startRefreshing();
	}

	@Override
	public void setIntent(Intent intent) {
		key = intent.getStringExtra("KEYSTRING");
		refreshListener.onRefresh();
	}

	@Override
	public void setActResult(int reqCode, int result, Intent data) {
	}

	/** 框架以空的KeyEvent询问返回键，交回框架处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return event != null && super.onKeyDown(keyCode, event);
	}

	void refreshData() {
		Intent intent = new Intent("ez08.article.q");
		intent.putExtra("channel", channel);
		intent.putExtra("key", key);
		// channel is null on the search page and key stays null until setIntent, so one request
		// form serves both pages.
		EzNet.Request(intent, handler, 8088, 0, true, 0L, false);
	}

	/** 按音频、视频地址标出文章类型，列表据此显示图标 */
	void makeupTextIconForVR() {
		for (Object o : articles) {
			Article a = (Article) o;
			// Only articles without a type are filled in, and an audio URL wins over a video URL,
			// so an article with both becomes "voice".
			if (a.type == null || a.type.length() == 0) {
				a.type = a.audioUrl != null && a.audioUrl.length() > 0 ? "voice"
						: a.videoUrl != null && a.videoUrl.length() > 0 ? "vedio" : "text";
			}
		}
	}

	void onListLoaded() {
		adapter.notifyDataSetChanged();
		finishRefresh();
	}
}
