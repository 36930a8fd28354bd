/*
 * Creating this object starts a WeChat payment at once: the constructor registers the app with an
 * IWXAPI, fills a PayReq from WXConstants and the given order number, signs it with md5 over the
 * request fields plus the key, and sends it. Nothing is kept on the instance.
 */
package com.bravalor.hsh.examquestionbank.wxpay;

import android.app.Activity;

import com.bravalor.hsh.examquestionbank.util.Log;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 微信支付：用服务器下的订单号(out_trade_no)发起支付，结果由 wxapi.WXPayEntryActivity.onResp 显示。
 */
public class WXPayUtilNew {

	public WXPayUtilNew(Activity context, String body, String totalFee, String outTradeNo) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WXConstants.APP_ID);

		PayReq req = new PayReq();
		req.appId = WXConstants.APP_ID;
		req.partnerId = WXConstants.MCH_ID;
		req.prepayId = outTradeNo;
		// A fresh nonce for each request: the 36-character UUID string minus its 4 dashes leaves
		// 32 hex characters.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds since the epoch, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = body;
		// 签名：参数按名字排序，末尾加商城密钥，MD5 后转大写
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + WXConstants.API_KEY).toUpperCase();
		Log.d("qwe", "微信支付---" + body + " " + totalFee + "分 " + outTradeNo);
		api.sendReq(req);
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits; %02x formats a negative byte
			// through its unsigned value, so (byte) -1 gives ff, not a minus sign.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			// On any exception the sign sent becomes an empty string.
			return "";
		}
	}
}
