/*
 * Shows the platform fundraising page. setUp requests user info under code 1100, and the reply is
 * shown as account name, bank and card number. Tapping the Alipay button opens a dialog for donor
 * name and amount when the user is logged in, and opens login otherwise. The order returned under
 * code 1101 is stored in order, given a description with the amount, and handed to PayManager with
 * a PlatformDonationDialogListener.
 */
package com.ez08.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.chat.session.ChatSession;
import com.common.pay.PayManager;
import com.ez08.entity.OrderEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;
import com.ez08.support.net.UserInfo;
import com.support.framework.AbstractScrollView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

public class PlatformDonation extends AbstractScrollView implements View.OnClickListener {
	public PlatformDonation(Context context, AttributeSet attrs) {
		super(context, attrs);

		registerParser(1101, OrderEntity.getObjParser());
	}

	// 根据当前填写的捐赠人和金额生成平台捐赠订单
	static OrderEntity createOrder(PlatformDonation donation, int type, int payment) {
		// The order is built from the donorName and amount fields, not from the dialog views, so
		// those fields must be set before this is called. The column is always 0 and the use text
		// is fixed.
		OrderEntity entity = new OrderEntity();
		entity.setName(donation.donorName);
		entity.setColumn(0);
		entity.setPayment(payment);
		entity.setPrice(donation.amount);
		entity.setType(type);
		entity.setUse("平台捐赠");
		return entity;
	}

	TextView bankInfoView;

	View alipayButton;

	Dialog dialog;

	String donorName;

	int amount;

	OrderEntity order;
	
	@Override
	public void release() {
		
	}

	@Override
	public void dispatchResult(int what, Object body) {
		switch (what) {
		case 1100:
			if (body != null) {
				Intent data = (Intent) body;
				String name = data.getStringExtra("name");
				String branchName = data.getStringExtra("yhname");
				String cardNumber = data.getStringExtra("yhcode");
				String other = data.getStringExtra("message");
				StringBuilder sb = new StringBuilder();
				// Each line is label:value, with a blank line between lines; a missing extra shows
				// as the text null through string concatenation.
				sb.append("户名" + ":" + name).append("\n\n").append("开户行" + ":" + branchName).append("\n\n")
						.append("银行卡号" + ":" + cardNumber);
				bankInfoView.setText(sb.toString());
			}
			break;
		case 1101:
			if (body != null) {
				OrderEntity data = (OrderEntity) body;
				order = data;
				// The description quotes amount as a whole number of yuan; for example, 50 gives
				// 需要支付50元.
				data.setAlipayDes("需要支付" + amount + "元");
				PayManager.getInstance().pay(EzApp.currentActivity, data, new PlatformDonationDialogListener(this));
			}
			break;
		}
	}

	@Override
	public void setUp(Context context) {

		bankInfoView = (TextView) findViewById(R.id.tbBankCardInfo);
		alipayButton = findViewById(R.id.btnAlipay);
		alipayButton.setOnClickListener(this);
		RequestSender.requestUserInfo(resultHandler, 1100);
	}

	@Override
	public void init() {

		TitleBarUtils.initTitleBar(this, "成长公益运营筹款");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnAlipay:
			if (UserInfo.isLogin()) {
				dialog = new Dialog(EzApp.currentActivity, R.style.dialog);
				ViewGroup dialogView = (ViewGroup) LayoutInflater.from(EzApp.zContext).inflate(
						R.layout.dialog_lt_ribution, null);
				final TextView amountView = (TextView) dialogView.findViewById(R.id.etMoney);
				final TextView nameView = (TextView) dialogView.findViewById(R.id.etName);
				View cancelView = dialogView.findViewById(R.id.btnOk);
				View confirmView = dialogView.findViewById(R.id.btnCancel);
				// btnOk gets the submit handler with the name and amount fields, and btnCancel
				// gets the dismiss handler.
				cancelView.setOnClickListener(new PlatformDonationSubmitClick(this, nameView, amountView));
				confirmView.setOnClickListener(new PlatformDonationDismissClick(this));
				dialog.setContentView(dialogView);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				dialog.getWindow().setAttributes(lp);
				// The width is eight tenths of the screen width; for example, 1080 px gives 864.
				lp.width = (int) (CommonUtility.getScreenWidth(EzApp.currentActivity) * 8 * 1.0F / 10.0F);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else
				ChatSession.openLogin();
			break;
		}
	};
}
