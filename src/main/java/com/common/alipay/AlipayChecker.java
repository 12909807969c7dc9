/*
 * Checks whether the Alipay client package is installed. When it is missing, check shows a long
 * install prompt and registers the shared PayManager result receiver for package-added broadcasts,
 * so the payment can resume after an install.
 */
package com.common.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.common.pay.PayManager;
import com.payment.PayStrings;

/**
 * 检查支付宝客户端是否已安装；未安装时提示安装，并在安装完成后继续支付（PackageChangeReceiver）。
 */
public class AlipayChecker {
	public static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	private final Context context;

	public AlipayChecker(Context context) {
		this.context = context;
	}

	public static boolean isInstalled(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so any
			// installed version counts as present.
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean check() {
		if (isInstalled(context)) {
			return true;
		}
		Toast.makeText(context, PayStrings.installAlipay, Toast.LENGTH_LONG).show();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a package: data URI, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		context.getApplicationContext().registerReceiver(PayManager.instance.resultReceiver, filter);
		return false;
	}
}
