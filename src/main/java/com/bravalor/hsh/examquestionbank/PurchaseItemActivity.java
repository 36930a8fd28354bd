/*
 * Lets the user type an amount, pick a payment row and start a payment against an order the server
 * creates. onCreate reads the stored user id, binds the views and only then attaches listeners.
 * Taps on the three rows store the choice in isPay and swap the check images. The pay button
 * checks the amount and dispatches on isPay. The Alipay and WeChat paths each post the user id,
 * the device Wi-Fi IP and the amount in cents, then read the first order in the response and hand
 * it to AliPayUtil or WXPayUtilNew.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.alipay.AliPayEntryActivity;
import com.bravalor.hsh.examquestionbank.alipay.AliPayUtil;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.AliPayBean;
import com.bravalor.hsh.examquestionbank.pojo.WeiXinBean;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.wxpay.WXPayUtilNew;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买试题
 * 
 */
public class PurchaseItemActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, View.OnClickListener {

	private RelativeLayout pur_item_rl_zfb;// 支付宝支付按钮区域

	private ImageView pur_item_iv_zfbbox;// 支付宝选择框

	private RelativeLayout pur_item_rl_wx;// 微信支付按钮区域

	private ImageView pur_item_iv_wxbox;// 微信选择框

	private RelativeLayout pur_item_rl_yue;// 余额支付按钮区域

	private ImageView pur_item_iv_yuebox;// 余额选择框

	private Button pur_item_btn_pay;// 确定支付

	private EditText pur_item_et_money;// 金额

	private String aid;// 用户

	/**
	 * The initial 0 means no row has been tapped; the pay button sends a request only for 1 or 2,
	 * and any other value shows the choose-a-method toast.
	 */
	private int isPay = 0;// 选择的支付方式 1为支付宝 2为微信 3为余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pur_item);

		// Stored user id under key "id", with an empty string when none was saved; it is sent as
		// the aid parameter of both payment requests.
		aid = PreferenceUtils.getPrefString(context, "id", "");

		// Views must be bound before initEvent attaches listeners, otherwise those fields would
		// still be null.
		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		TabTopUtil t = new TabTopUtil(PurchaseItemActivity.this,
				PurchaseItemActivity.this);
		t.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501,
				22, Color.WHITE, 0);// 设置，图标文字大小颜色
		t.setFont(TabTopUtil.top_tv_middle1, "购买试题", 16,
				Color.WHITE);

		pur_item_rl_zfb = (RelativeLayout) findViewById(R.id.pur_item_rl_zfb);
		pur_item_iv_zfbbox = (ImageView) findViewById(R.id.pur_item_iv_zfbbox);
		pur_item_rl_wx = (RelativeLayout) findViewById(R.id.pur_item_rl_wx);
		pur_item_iv_wxbox = (ImageView) findViewById(R.id.pur_item_iv_wxbox);
		pur_item_rl_yue = (RelativeLayout) findViewById(R.id.pur_item_rl_yue);
		pur_item_iv_yuebox = (ImageView) findViewById(R.id.pur_item_iv_yuebox);
		pur_item_btn_pay = (Button) findViewById(R.id.pur_item_btn_pay);

		pur_item_et_money = (EditText) findViewById(R.id.pur_item_et_money);
	}
	
	private void initEvent() {
		pur_item_rl_zfb.setOnClickListener(this);
		pur_item_rl_wx.setOnClickListener(this);
		pur_item_rl_yue.setOnClickListener(this);
		pur_item_btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row tap sets isPay and marks only its own box as checked, so the images match the
		// stored choice.
		case R.id.pur_item_rl_zfb:

			isPay = 1;
			pur_item_iv_zfbbox.setImageResource(R.drawable.smyk_yes);
			pur_item_iv_wxbox.setImageResource(R.drawable.smyk_no);
			pur_item_iv_yuebox.setImageResource(R.drawable.smyk_no);

			break;
		case R.id.pur_item_rl_wx:

			isPay = 2;
			pur_item_iv_zfbbox.setImageResource(R.drawable.smyk_no);
			pur_item_iv_wxbox.setImageResource(R.drawable.smyk_yes);
			pur_item_iv_yuebox.setImageResource(R.drawable.smyk_no);

			break;
		case R.id.pur_item_rl_yue:

			isPay = 3;
			pur_item_iv_zfbbox.setImageResource(R.drawable.smyk_no);
			pur_item_iv_wxbox.setImageResource(R.drawable.smyk_no);
			pur_item_iv_yuebox.setImageResource(R.drawable.smyk_yes);

			break;
		case R.id.pur_item_btn_pay:

			// Rejects an empty field and the exact text "0" before the payment choice is looked
			// at, so the amount toast takes priority over the method toast.
			if (!StringUtils.isEmpty(pur_item_et_money.getText().toString())
					&& !pur_item_et_money.getText().toString().equals("0")) {

				if (isPay == 1) {// 支付宝支付
					loadAliPay();

				} else if (isPay == 2) {// 微信支付
					// The WeChat client is checked first, so a missing or unsupported client gives
					// a toast instead of a server order.
					boolean isInit = isWXAppInstalledAndSupported();
					if (isInit) {
						loadWeixinPay();

					} else {

						ToastUtil.TextToast(context, "请先下载微信客户端",
								ToastUtil.LENGTH_SHORT);

					}

				} else {

					ToastUtil.TextToast(context, "请选择支付方式",
							ToastUtil.LENGTH_SHORT);

				}

			} else {

				ToastUtil.TextToast(context, "请输入支付金额",
						ToastUtil.LENGTH_SHORT);

			}

			break;

		default:
			break;
		}
	}

	private boolean isWXAppInstalledAndSupported() {

		// A new API instance is made on each check, and the app id is registered before asking
		// whether WeChat is installed and supports the API; both must be true.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
	}

	// 微信支付---------------------------------------------------------------
	private void loadWeixinPay() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("aid", aid);
		map.put("sci", getLocalIpAddress(this)); /* 获取本机ip */
		// The typed amount is scaled to cents and truncated by the int cast, e.g. "12.5" becomes
		// 1250; text that is not a number makes parseDouble throw.
		int money = (int) (Double.parseDouble(pur_item_et_money.getText()
				.toString()) * 100);
		map.put("tof", String.valueOf(money));

		netRequest(PurchaseItemActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.1:8080/kstk-api/weixin/pay", "",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {

						CommonJson4List<WeiXinBean> wb = new CommonJson4List<WeiXinBean>();

						wb = CommonJson4List
								.fromJson(result, WeiXinBean.class);

						// Uses the out_trade_no of the first returned item with the cent amount
						// computed above, so the response must hold at least one item or get(0)
						// throws.
						new WXPayUtilNew(PurchaseItemActivity.this, "微信充值",
								String.valueOf(money), wb.getList().get(0)
										.getOut_trade_no());

					}

					@Override
					public void onFail(String result) {
					}
				});

	}

	// 支付宝支付---------------------------------------------------------------
	private void loadAliPay() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("aid", aid);
		map.put("sci", getLocalIpAddress(this)); /* 获取本机ip */
		// Same cent conversion as the WeChat path: "12.5" is sent as tof=1250.
		int money = (int) (Double.parseDouble(pur_item_et_money.getText()
				.toString()) * 100);
		map.put("tof", String.valueOf(money));

		netRequest(PurchaseItemActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.1:8080/kstk-api/ali/pay", "",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {

						CommonJson4List<AliPayBean> ab = new CommonJson4List<AliPayBean>();

						ab = CommonJson4List
								.fromJson(result, AliPayBean.class);

						// AliPayUtil receives the order body in both of its first two text slots,
						// the amount as typed rather than the cent value, the server's
						// out_trade_no and the notify URL; each outcome callback below opens
						// AliPayEntryActivity with its own errCode string.
						new AliPayUtil(PurchaseItemActivity.this, 
								ab.getList().get(0).getBody(), ab.getList().get(0).getBody(), pur_item_et_money
								.getText().toString(), ab.getList().get(0)
								.getOut_trade_no(), "http://203.0.113.1:8080/kstk-api"
								+ "/ali/notify_url", new AliPayUtil.AliPayListener() {

							@Override
							public void paySuccess() {

								Intent i = new Intent(PurchaseItemActivity.this, AliPayEntryActivity.class);
								
								i.putExtra("errCode", "9000");

								startActivity(i);

							}

							@Override
							public void payFail() {
								Intent i = new Intent(PurchaseItemActivity.this, AliPayEntryActivity.class);
								
								i.putExtra("errCode", "4000");

								startActivity(i);

							}

							@Override
							public void payNetError() {
								Intent i = new Intent(PurchaseItemActivity.this, AliPayEntryActivity.class);
								
								i.putExtra("errCode", "6002");

								startActivity(i);

							}

							@Override
							public void payUserCancel() {
								Intent i = new Intent(PurchaseItemActivity.this, AliPayEntryActivity.class);
								
								i.putExtra("errCode", "6001");

								startActivity(i);

							}

							@Override
							public void payResultConfirm() {
								Intent i = new Intent(PurchaseItemActivity.this, AliPayEntryActivity.class);
								
								i.putExtra("errCode", "8000");

								startActivity(i);

							}

							@Override
							public void payUnknownError() {
								Intent i = new Intent(PurchaseItemActivity.this, AliPayEntryActivity.class);
								
								i.putExtra("errCode", "-1");

								startActivity(i);
							}
						});

					}

					@Override
					public void onFail(String result) {
					}
				});

	}

	/*
	 * 获取本机ip
	 */
	public static String getLocalIpAddress(Context context) {
		// Stays null when reading the Wi-Fi info throws, so the sci parameter can be null.
		String result = null;

		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			// 转换为IP地址
			result = int2ip(ipAddress);
		} catch (Exception ex) {
		}

		return result;
	}

	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

}
