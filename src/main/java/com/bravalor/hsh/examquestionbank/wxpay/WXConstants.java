/*
 * Holds the WeChat app id, merchant number and API key as shared string constants.
 */
package com.bravalor.hsh.examquestionbank.wxpay;

public class WXConstants {
	 public static final String APP_ID = "YOUR_WX_APP_ID";  
	 public static final String MCH_ID = "YOUR_MCH_ID";  //商家号
	 public static final String API_KEY ="YOUR_API_KEY"; //商城密钥
}
