/*
 * Starts a WeChat payment. pay first checks that WeChat is installed and then that it supports
 * payment, showing a toast and stopping at the first check that fails. When both pass, it copies
 * its arguments into a PayReq and sends it. Each check and pay build their own IWXAPI and register
 * WXConstants.APP_ID on it.
 */
package com.bravalor.hsh.examquestionbank.wxpay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtil {
	
	/**
	 * The arguments are copied into the PayReq unchanged; the signature is passed in and not
	 * computed or checked here.
	 */
	public static void pay(Activity context,String appId, String partnerId,String prepayId, String nonceStr, 
			String timeStamp, String packageValue, String sign, String extData) {  
		// The install check runs first, so a missing app gets the install message rather than the
		// version one.
		if (!checkWXAppInstalled(context)) {
			Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
		} else if (!checkWXPay(context)) {
			Toast.makeText(context, "微信版本不支持支付", Toast.LENGTH_SHORT).show();
		} else {
			IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp(WXConstants.APP_ID);
			Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
			PayReq req = new PayReq();  		
			req.appId = appId;  
			req.partnerId = partnerId;  
			req.prepayId = prepayId;  
			req.nonceStr = nonceStr;  
			req.timeStamp = timeStamp;  
			req.packageValue = packageValue;  
			req.sign = sign;  
			req.extData  = extData;  
			Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
			api.sendReq(req);
		}
	}  
		
	
	/**
	 * Returns false when the installed app reports an API level below the payment threshold.
	 */
	private static boolean checkWXPay(Activity context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WXConstants.APP_ID);
		// minimum WeChat API level that supports payment
		return api.getWXAppSupportAPI() >= 570425345;
	}
	
	private static boolean checkWXAppInstalled(Activity context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WXConstants.APP_ID);
		return api.isWXAppInstalled();
	}
	
}
