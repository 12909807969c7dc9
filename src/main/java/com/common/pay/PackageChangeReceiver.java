/*
 * Listens to package broadcasts for PayManager and, when the data string names the payment app
 * package, rechecks that app and resumes the pending payment. It fetches partner settings if none
 * are loaded, otherwise builds and signs the order last given to pay.
 */
package com.common.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.alipay.AlipayChecker;
import com.common.alipay.PartnerConfig;

/**
 * @ClassName PackageChangeReceiver
 * @desc 用于监听用户安装支付宝完后的操作动作
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	final PayManager owner;
	PackageChangeReceiver(PayManager owner){
		this.owner = owner;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
			if(TextUtils.equals(intent.getDataString(), "package:com.alipay.android.app")){
				AlipayChecker checker = new AlipayChecker(context);
				checker.check();
				if(PartnerConfig.PARTNER == null){
					owner.requestPartnerInfo();
				}else{
					String orderInfo = owner.buildOrderInfo(owner.order);
					owner.requestSign(orderInfo);
				}
			}
		 }
	}
