/*
 * Routes link loads from the publicity WebView. When getHitTestResult is null, the URL loads in
 * the same view and this client is detached. Otherwise the URL opens outside the app through an
 * ACTION_VIEW intent started from the publicity's context.
 */
package com.ez08.business;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AccountPublicityWebViewClient extends WebViewClient {

	final AccountPublicity publicity;
	
	AccountPublicityWebViewClient(AccountPublicity publicity) {
		this.publicity = publicity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean b = true;
		if (view.getHitTestResult() == null) {
			view.loadUrl(url);
		
			// 清除 webViewClient
			publicity.webView.setWebViewClient(null);
		} else {
			b = false;
			
			// 打开外部链接
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			
			publicity.getContext().startActivity(intent);
		}
		
        return b;
	}
}
