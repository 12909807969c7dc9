/*
 * Shows account totals for referrers and for the platform, and links to two detail pages. setUp
 * finds the four text fields, sends the summary request under caller id 100 through the base class
 * handler, and wires both buttons. dispatchResult fills the fields when the reply Intent arrives,
 * and init only sets the title.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.support.net.EzNet;
import com.support.framework.AbstractScrollView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

public class PublicSortLayout extends AbstractScrollView implements android.view.View.OnClickListener {
	
	public PublicSortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	View peerMoneyButton;
	View platButton;
	TextView peerMoneyText, peerSumText, platMoneyText, platYeText;
	
	@Override
	public final void setUp(final Context context) {
		platButton = findViewById(R.id.btnPlat);
		peerMoneyButton = findViewById(R.id.btnPeerMoney);
		peerMoneyText = (TextView) findViewById(R.id.tvPeerMoney);
		peerSumText = (TextView) findViewById(R.id.tvPeerSum);
		platMoneyText = (TextView) findViewById(R.id.tvPlatMoney);
		platYeText = (TextView) findViewById(R.id.tvPlatYE);
		
		Handler handler = this.handler;
		// Caller id 100 is how dispatchResult recognises this reply later.
		EzNet.Request(new Intent("ez08.czydy.zmgs.q"), handler, 100, 0, true, 0L, true);
		
		peerMoneyButton.setOnClickListener(this);
		platButton.setOnClickListener(this);
		
	}

	@Override
	public final void release() {
		
	}
	
	@Override
	public final void dispatchResult(int callerid, Object result) {
		switch (callerid) {
		case 100:
			Intent intent = (Intent) result;
			// A null reply leaves the fields as the layout defined them.
			if (intent == null) {
				return;
			}
			// Missing extras default to 0, so an absent figure shows as 0 or 0.0.
			double ydyzje = intent.getDoubleExtra("ydyzje", 0); // 推荐人总捐助额
			int ydyzrs = intent .getIntExtra("ydyzrs", 0); // 推荐人总人数
			double ptzje = intent.getDoubleExtra("ptzje", 0);// 平台总捐助额
			double ptye = intent.getDoubleExtra("ptye", 0); // 平台余额
			peerSumText.setText(ydyzrs + "");
			// Amounts are divided by 10000 and shown in Double's default string form; for example,
			// 125000.0 becomes "12.5". The head count is shown unchanged.
			peerMoneyText.setText((ydyzje / 10000) + "");
			platMoneyText.setText((ptzje / 10000) + "");
			platYeText.setText((ptye / 10000) + "");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each button opens a page by its layout file name; clicks on other ids are ignored.
		switch (v.getId()) {
		case R.id.btnPeerMoney:
			CommonUtility.gotoPage("public_child_layout.xml");
			break;
		case R.id.btnPlat:
			CommonUtility.gotoPage("lt_money_public.xml");
			break;
		default:
			break;
		}
	}

	@Override
	public final void init() {
		TitleBarUtils.initTitleBar(this, "账目公示");
	}
	
}
