/*
 * Runs one payment flow as a process-wide singleton. pay stores the context, order and listener,
 * checks the payment app, then either fetches partner settings or builds the order string and
 * requests its signature. Replies go to SignResponseHandler, which starts the payer with
 * resultHandler, and PayResultHandler then reports the outcome to the listener. Because context,
 * order and listener are shared fields, a second pay call replaces the state of the first.
 * setConfig must run before getInstance.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.common.alipay.AlipayChecker;
import com.common.alipay.PartnerConfig;
import com.common.alipay.PayConfig;
import com.common.entity.AbstractOrder;
import com.ez08.support.net.EzNet;
import com.payment.PayStrings;
import com.support.tools.CommonUtility;

import java.net.URLEncoder;

public final class PayManager{
	public static PayConfig config;
	PayListener listener;
	ProgressDialog progressDialog = null;
	public static PayManager instance = new PayManager();
	private SignResponseHandler netHandler = new SignResponseHandler(this);
	Context context = null;
	AbstractOrder order = null;
	/**
	 * Public so callers can register it for package broadcasts; nothing in this class registers
	 * it.
	 */
	public BroadcastReceiver resultReceiver = new PackageChangeReceiver(this);
	//订单的支付结果处理
	Handler resultHandler = new PayResultHandler(this);
	
	private PayManager(){
		
	}
	
	/**
	 * Throws a RuntimeException until setConfig has run, so requestSign and requestPartnerInfo can
	 * rely on config being set.
	 */
	public static PayManager getInstance(){
		if(config == null)
			throw new RuntimeException("您的支付工具类还没有进行配置");
		
		return instance;
	}
	/**
	 * Builds the quoted key=value string that gets signed, from the PartnerConfig fields and the
	 * order; it needs the context stored by pay. The subject is the order description cut at its
	 * last comma, e.g. "A,B,C" becomes "A,B".
	 */
	String buildOrderInfo(AbstractOrder order){
	
		String priceUnit = context.getResources().getString(PayStrings.priceUnit);
		StringBuilder subject = new StringBuilder();
		subject.append(order.getAlipayDes());
		if(subject.toString().contains(",")){
			subject.delete(subject.lastIndexOf(","), subject.length());
		}
		String orderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";

		orderInfo += "&";

		orderInfo += "seller_id=" + "\"" + PartnerConfig.SELLER + "\"";

		orderInfo += "&";

		orderInfo += "out_trade_no=" + "\"" + order.getId() + "\"";

		orderInfo += "&";

		orderInfo += "subject=" + "\"" + subject.toString() + "\"";

		orderInfo += "&";

		// body is the price followed by the localized unit string, while total_fee is the bare
		// price.
		orderInfo += "body=" + "\"" + order.getPrice() + ""+priceUnit+"" + "\"";

		orderInfo += "&";

		orderInfo += "total_fee=" + "\"" + order.getPrice() + "" + "\"";

		orderInfo += "&";

		orderInfo += "notify_url=" + "\"" +PartnerConfig.NOTIFY_URL + "\"";

		// 接口名称， 固定值
		orderInfo += "&payment_type=\"1\"&it_b_pay=\"1m\"&service=\"mobile.securitypay.pay\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"UTF-8\"";

		// 支付宝处理完请求后跳转页面的路径
		orderInfo += "&return_url=\"" + URLEncoder.encode("http://m.alipay.com") + "\"";
		return orderInfo;
	}
	/**
	 * 设置支付参数的提供配置提供类
	 * @param _config 支付参数的配置提供类
	 */
	public static void setConfig(PayConfig _config){
		config = _config;
	}
	/**
	 * 请求对订单信息进行签名
	 * @param content 订单信息
	 */
	void requestSign(String content){
		// Stores content in netHandler before sending, because the sign reply carries only the
		// signature and the handler appends it to this stored string.
		Intent intent = new Intent(config.getSignAction());
		netHandler.setOrderInfo(content);
		intent.putExtra("content",content);
		intent.putExtra("project", config.getProject());
		// The 10000 matches the sign-reply case label in SignResponseHandler.
		EzNet.Request(intent, netHandler, 10000, 0, false, 2L, false);
	}
	/**
	 * 签名方式
	 */
	static String getSignType(){
		return "sign_type=\"RSA\"";
	}
	/**
	 * 去获取支付包配置信息
	 */
	final void requestPartnerInfo(){
		Intent intent = new Intent(config.getPartnerAction());
		intent.putExtra("type", 0);
		intent.putExtra("project", config.getProject());
		// The 100001 matches the partner-settings case label in SignResponseHandler, whose
		// handling then builds the order and calls requestSign.
		EzNet.Request(intent, netHandler, 100001, 0, false, 2L, false);
	}
	/**
	 * 支付一个订单
	 * @param context 要显示提示框的相关上下文
	 * @param order 支付所需要的订单信息
	 * @param listener 支付结果的监听
	 */
	public final void pay(Context context,AbstractOrder order,PayListener listener){
		this.context = context;
		this.order = order;
		this.listener = listener;
		AlipayChecker checker = new AlipayChecker(context);
		checker.check();
		//如果还没有商户配置信息，则先去获取
		if(PartnerConfig.PARTNER == null){
			requestPartnerInfo();
		}else{
			String orderInfo = buildOrderInfo(order);
			CommonUtility.log("orderinfo:"+orderInfo);
			requestSign(orderInfo);
		}
	}
}
