/*
 * Handles the payer's reply for PayManager. For message code 1 it closes any progress dialog,
 * parses msg.obj as the result text, and reports success or failure both to the listener and in an
 * alert. Success needs a verified result whose result info contains 9000; any other outcome,
 * including an exception while parsing, calls onPayFailure. Other message codes are ignored.
 */
package com.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.common.alipay.DialogHelper;
import com.common.alipay.PayResult;
import com.payment.PayDrawables;
import com.payment.PayStrings;

/**
 * @ClassName PayResultHandler
 * @desc 支付返回结果
 */
final class PayResultHandler extends Handler {
	final PayManager owner;
	PayResultHandler(PayManager own){
		this.owner = own;
	}
	 @Override  
	 public final void handleMessage(Message msg){   
		
		try{
			String reply = (String)msg.obj;
			String alertTitle = owner.context.getString(PayStrings.alertTitle);
			String successTitle = owner.context.getString(PayStrings.paySuccess);
			String failurePrefix = owner.context.getString(PayStrings.payFailurePrefix);
		      switch (msg.what) {   
		      case 1://其他应用发回的支付返回信息
		    	try{
					// Dismissed first so the paying dialog opened by SignResponseHandler does not
					// stay behind the result alert; its own try keeps a dismiss error from
					// skipping the result.
					if(owner.progressDialog != null){
						owner.progressDialog.dismiss();
						owner.progressDialog = null;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
		    	boolean success = false;
		    	//从接收到的数据中解析相关的对象
		    	try{
		    		PayResult payResult = new PayResult(reply);
		    		payResult.parse();
		    		String resultInfo = payResult.resultInfo;  
		    		// An unverified reply shows the verify-failed alert and then also falls into
		    		// the failure branch below, since success stays false.
		    		if(!payResult.verified){
		    			DialogHelper.showAlert((Activity)owner.context, alertTitle, owner.context.getString(PayStrings.verifyFailed),android.R.drawable.ic_dialog_alert);
		    		}else{
		    			System.out.println("支付结果返回");
		    			//结果中包含9000时视为支付成功
		    			if(resultInfo.contains("9000")){
		    				success = true;
		    				if(owner.listener != null)
		    					owner.listener.onPaySuccess();
		    				DialogHelper.showAlert((Activity)owner.context, resultInfo, successTitle, PayDrawables.infoIcon);
		    			}
		    		}
		    		//未成功时按支付失败处理
		    		if(!success){
		    			System.out.println("支付结果失败");
		    			if(owner.listener != null)
		    				owner.listener.onPayFailure();
		    			DialogHelper.showAlert((Activity)owner.context, resultInfo,failurePrefix + payResult.memo, PayDrawables.infoIcon);
		    		}
		    	}catch(Exception e){
		    		e.printStackTrace();
		    		System.out.println("支付失败");
		    		if(owner.listener != null)
	    				owner.listener.onPayFailure();
		    		// On an exception the raw reply text is shown, because parsed fields may not
		    		// exist.
		    		DialogHelper.showAlert((Activity)owner.context, alertTitle, reply, PayDrawables.infoIcon);
		    	}
		      break;   
		      default:
		    	  break;
		      }   
		      super.handleMessage(msg); 
		}catch(Exception e){
			e.printStackTrace();
		}
	  }   
}
