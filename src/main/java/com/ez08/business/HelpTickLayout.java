/*
 * Shows a bank-transfer reference id and the payee bank account. setIntent stores the id, then
 * init displays it and requests user info under message type 1000. dispatchResult formats the
 * reply's name, bank and card number into bankInfoView, and the cancel button navigates back.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.ez08.support.EzViewInterface;
import com.support.framework.AbstractLinearLayout;
import com.support.tools.CommonUtility;

/**
 * 银行卡汇款信息页面
 */
public class HelpTickLayout extends AbstractLinearLayout implements View.OnClickListener, EzViewInterface {
	
	View cancelButton;// 取消按钮
	
	TextView idView;// 编号
	
	TextView bankInfoView;// 收款银行卡账户信息
	
	String id;// 传入的编号
	
	public HelpTickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void init() {
		cancelButton = findViewById(R.id.btnCancel);
		idView = (TextView) findViewById(R.id.tvId);
		bankInfoView = (TextView) findViewById(R.id.tvBankInfo);
		
		cancelButton.setOnClickListener(this);
		idView.setText(id);
		
		RequestSender.requestUserInfo(handler, 1000);
	}

	@Override
	public final void dispatchResult(int messageType, Object result) {
		// Only type 1000 is handled, and a null reply leaves bankInfoView unchanged.
		if (messageType == 1000) {
			if (result != null) {
				Intent intent = (Intent) result;
				String name = intent.getStringExtra("name");
				String bankName = intent.getStringExtra("yhname");
				String cardNumber = intent.getStringExtra("yhcode");
				
				StringBuilder sb = new StringBuilder();
				sb.append("账户信息\n\n");
				sb.append("户名:" + name).append("\n\n").append("开户行:" + bankName).append("\n\n").append("银行卡号:" + cardNumber);
				
				bankInfoView.setText(sb.toString());
			}
		}
	}

	@Override
	public final void prepare() {
		
	}

	@Override
	public final void release() {
		
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnCancel) {
			CommonUtility.goback();
		}
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void setIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

}
