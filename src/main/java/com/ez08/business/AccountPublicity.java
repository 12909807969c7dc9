/*
 * Shows a remote accounts-disclosure page inside a WebView. init looks up the view, applies its
 * settings, attaches the page client and starts loading a fixed address, and prepare only sets the
 * title text. No other state is kept between calls.
 */
package com.ez08.business;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ez08.growpeer.R;
import com.support.framework.AbstractLinearLayout;
import com.support.tools.TitleBarUtils;

public class AccountPublicity extends AbstractLinearLayout{

    WebView webView;
    
    public AccountPublicity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public final void init() {
        webView = (WebView) findViewById(R.id.wv);
        // Every setting sits in one try block whose exception is dropped, so a setting the WebView
        // rejects skips the settings after it but still lets the client be attached and the page
        // load.
        try{
            webView.getSettings().setDefaultTextEncodingName("gb2312");// 设置默认为gb2312
            webView.getSettings().setSupportZoom(true);// 缩放开关
            webView.getSettings().setBuiltInZoomControls(false);// 这个影响缩放缩放按钮是否显示
            webView.getSettings().setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // With LOAD_NO_CACHE each load goes to the network, even though the app cache is
            // switched on in the same block.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 加载时不使用缓存
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setSaveFormData(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
        }catch(Exception e){}
        
        webView.setWebViewClient(new AccountPublicityWebViewClient(this));

        webView.loadUrl("https://gs.charity-site.example/index2.php");
    }

    @Override
    public final void dispatchResult(int what, Object data) {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void prepare() {
        TitleBarUtils.setTitleText(this, "账目公示");
    }
}
