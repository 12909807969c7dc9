/*
 * Receives PayManager's two network replies, told apart by msg.what: 10000 carries the signature
 * and 100001 carries partner settings. A signature is URL-encoded and appended with the sign type
 * to the order string stored by setOrderInfo, then handed to the payer along with
 * owner.resultHandler. Partner settings are copied into the static PartnerConfig fields and at
 * once trigger building and signing the current order, so one pay call can come back here twice.
 * Messages without an intent are dropped, and exceptions are only printed.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.alipay.AlipayPayer;
import com.common.alipay.DialogHelper;
import com.common.alipay.PartnerConfig;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.payment.PayStrings;
import com.support.tools.CommonUtility;

import java.net.URLEncoder;

/**
 * @ClassName SignResponseHandler
 * @desc 用于处理签名及商户配置信息的返回结果
 */
final class SignResponseHandler extends Handler {
	final PayManager owner;
	/**
	 * Set by PayManager.requestSign just before each sign request; the signature is appended to
	 * whatever value is current when the reply arrives.
	 */
	private String orderInfo;
	SignResponseHandler(PayManager owner){
		this.owner = owner;
	}
	public final void setOrderInfo(String order){
		this.orderInfo = order;
	}
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		try{
			Intent intent = EzNetRequest.getIntentFromMsg(msg);
			if(intent != null){
				switch(msg.what){
				case 10000://处理签名的返回结果
					String sign = intent.getStringExtra("content");
					sign = URLEncoder.encode(sign,"UTF-8");
					// Produces orderInfo&sign="<encoded>"&sign_type="RSA", with the sign type
					// taken from PayManager.getSignType.
					final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + PayManager.getSignType();
					CommonUtility.log("签名信息:"+sign);
					CommonUtility.log("支付信息:"+payInfo);
					//支付宝操作
					AlipayPayer aliPay = new AlipayPayer();
					boolean started = aliPay.pay(payInfo,owner.resultHandler, (Activity)owner.context);
					// The paying dialog appears only when the payer reports it started;
					// PayResultHandler dismisses it once the result arrives.
					if(started){
						try{
							if(owner.progressDialog != null){
								owner.progressDialog.dismiss();
								owner.progressDialog = null;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						String payingText = owner.context.getResources().getString(PayStrings.paying);
						owner.progressDialog = DialogHelper.showProgress((Activity)owner.context, payingText);
					}
					break;
				case 100001://接收商户配置信息
					EzValue ezValue = Tools.safeGetEzValueFromIntent(intent, "pay");
					EzMessage ezMessage = ezValue.getMessage();
					CommonUtility.log("支付描述:"+ezMessage.description());
					PartnerConfig.PARTNER = ezMessage.getKVData("usid").getString();
					System.out.println("PartnerConfig.PARTNER="+PartnerConfig.PARTNER);
					PartnerConfig.NOTIFY_URL = ezMessage.getKVData("url").getString();
					System.out.println("PartnerConfig.url="+PartnerConfig.NOTIFY_URL);
					
					// The seller id is set equal to the partner id.
					PartnerConfig.SELLER = PartnerConfig.PARTNER;
					PartnerConfig.RSA_ALIPAY_PUBLIC = ezMessage.getKVData("alipaypublickey").getString();
					System.out.println("PartnerConfig.RSA_ALIPAY_PUBLIC="+PartnerConfig.RSA_ALIPAY_PUBLIC);
					// An error while building or sending the order shows a short toast instead of
					// reaching the outer catch.
					try{
						String orderInfo = owner.buildOrderInfo(owner.order);
						owner.requestSign(orderInfo);
					}catch(Exception e){
						Toast.makeText(EzApp.zContext,PayStrings.orderInfoError, Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
