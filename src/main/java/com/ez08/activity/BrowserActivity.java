/*
 * Full-screen in-app page viewer. onCreate builds the layout and configures the WebView, then
 * loadPageFromIntent reads the "title" and "url" extras from the launching intent, shows the title
 * and loads the page. onNewIntent replaces the stored intent and runs the same loading step, so a
 * relaunch reuses this instance with the new page. The back indicator image finishes the activity
 * through onClick.
 */
package com.ez08.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez08.growpeer.R;

/**
 * Use WebView to browse the web page.
 */
public class BrowserActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private TextView titleView;
	private ImageView backButton;
	/**
	 * Copies of the last title and URL taken from the intent.
	 */
	private String title, url;

	/**
	 * Must run after onCreate has bound titleView and webView; a missing extra comes back as null
	 * and is passed straight to setText and loadUrl.
	 */
	private void loadPageFromIntent() {
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		titleView.setText(title);
		webView.loadUrl(url);
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.back_indicator: {
			this.finish();
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, because the platform rejects it
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browser);
		webView = (WebView) findViewById(R.id.wv);
		titleView = (TextView) findViewById(R.id.page_name);
        backButton = (ImageView)findViewById(R.id.back_indicator);
        backButton.setOnClickListener(this);
		// A throw partway through skips only the remaining settings, because the page load comes
		// after this block.
		try {
			webView.getSettings().setDefaultTextEncodingName("gb2312");// 设置编码

			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			// Pages are always fetched from the network rather than the HTTP cache, even though
			// the app cache is switched on.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
			
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setSaveFormData(false);
			
			webView.getSettings().setLoadsImagesAutomatically(true);
			
		} catch (Exception e) {
			// if any exception, we just leave the default values here.
		}
		loadPageFromIntent();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if(webView != null)
			webView.reload();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// loadPageFromIntent reads getIntent(), so without this line the old title and URL would
		// load again.
		this.setIntent(intent);
		loadPageFromIntent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
