/*
 * Clickable text span that opens the browser activity on a fixed page with a fixed title, and
 * draws its text blue and underlined.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ez08.activity.BrowserActivity;

/**
 * 链接-推荐人承诺书
 */
public final class ReferrerPledgeSpan extends ClickableSpan {

	Context context;
	String text;

	/**
	 * @param text
	 *            元素
	 * @param context
	 */
	public ReferrerPledgeSpan(String text, Context context) {
		// The context is kept for starting the browser on click.
		this.text = text;

		this.context = context;
	}

	public void onClick(View widget) {

		Intent i = new Intent(context, BrowserActivity.class);
		i.putExtra("title", "推荐人承诺");
		i.putExtra("url", "http://app-site.example/app/tjrcn.html");
		context.startActivity(i);

	}

	/**
	 * 设置链接颜色并显示下划线
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		// The default link styling is replaced entirely, so the theme's link color is not used.
		ds.setColor(Color.BLUE);
		ds.setUnderlineText(true);

	}

}
