/*
 * Shows the saved user's wallet balance and payment records, and opens the purchase screen from
 * the recharge button. Both requests run on every onResume, so returning from a purchase fetches
 * the balance and records again. Each response is parsed as a list; an empty list or a failed
 * request leaves the views as they were.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.MyWalletAadapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.MyInformation;
import com.bravalor.hsh.examquestionbank.pojo.MyWalletDetails;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.HashMap;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{
	
	private TextView my_wallet_tv_balance;//余额
	
	private Button my_wallet_btn_recharge;//充值
	
	private InnerListView my_wallet_ilv;//明细列表
	private MyWalletAadapter mAdapter;

	/**
	 * User id read once in onCreate from the "id" preference and posted as "aid" by both requests.
	 */
	private String aid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		aid = PreferenceUtils.getPrefString(context, "id", "");
		initView();
	}
	@Override
	protected void onResume() {
		// The two requests are independent; either may answer first.
		loadMyInfoData();
		loadRecordData();
		super.onResume();
	}
	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, 0xffffffff, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "我的钱包", 16, 0xffffffff);
		my_wallet_tv_balance = (TextView) findViewById(R.id.my_wallet_tv_balance);
		my_wallet_btn_recharge = (Button) findViewById(R.id.my_wallet_btn_recharge);
		my_wallet_btn_recharge.setOnClickListener(this);
		my_wallet_ilv = (InnerListView) findViewById(R.id.my_wallet_ilv);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_wallet_btn_recharge:
			// Recharge opens the purchase screen; onResume reloads the data when the user comes
			// back.
			Intent reIntent = new Intent(context,PurchaseItemActivity.class);
			startActivity(reIntent);
			break;

		default:
			break;
		}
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
	private void loadMyInfoData(){
		Map<String, String> map = new HashMap<>();
		map.put("aid", aid);
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/appuser/getMyInfo", "", new ThreadInterfaceObj.OnNetResultListener() {
			@Override
			public void onSuccess(String result) {
				CommonJson4List<MyInformation> data = new CommonJson4List<>();
				data = CommonJson4List.fromJson(result, MyInformation.class);
				// Only the first entry is used; a money value of "12345" is divided as a double by
				// 100 and shown as "￥123.45".
				if(data.getList().size()>0){
					// money is stored in cents
					my_wallet_tv_balance.setText("￥"+Double.parseDouble(data.getList().get(0).getMoney())/100);
				}
			}
			// A failed request keeps the previously shown balance.
			@Override
			public void onFail(String result) {
			}
		});
	}
	private void loadRecordData(){
		Map<String, String> map = new HashMap<>();
		map.put("aid", aid);
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/pay/getMyPayRecord", "", new ThreadInterfaceObj.OnNetResultListener() {
			@Override
			public void onSuccess(String result) {
				CommonJson4List<MyWalletDetails> data = new CommonJson4List<>();
				data = CommonJson4List.fromJson(result, MyWalletDetails.class);
				// A non-empty result replaces the adapter with a new one; an empty result keeps
				// whatever list was shown before.
				if(data.getList().size()>0){
					mAdapter = new MyWalletAadapter(context, data.getList());
					my_wallet_ilv.setAdapter(mAdapter);
				}
			}
			@Override
			public void onFail(String result) {
			}
		});
	}
}
