/*
 * Shows the paged list of simulated exams for the stored major and course, and handles buying an
 * exam. The list is a PullToRefreshScrollView around an InnerListView: pull-down and onResume
 * clear the list and fetch page 1, pull-up fetches the next page, and every success appends to
 * mAllSimulExam, which the adapter shares. Tapping an exam opens ExamPaperAnalysisActivity, either
 * directly or after a zero-price purchase; otherwise it opens a payment sheet with Alipay, WeChat
 * or balance. Each completed purchase reloads the list from page 1. onResume also fetches the
 * user's balance into myBalance, which the balance-payment check reads later.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.SimulationTestAdapter;
import com.bravalor.hsh.examquestionbank.alipay.AliPayEntryActivity;
import com.bravalor.hsh.examquestionbank.alipay.AliPayUtil;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.AliPayBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExamPay;
import com.bravalor.hsh.examquestionbank.pojo.MyInformation;
import com.bravalor.hsh.examquestionbank.pojo.WeiXinBean;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog;
import com.bravalor.hsh.examquestionbank.view.InnerListView;
import com.bravalor.hsh.examquestionbank.wxpay.WXPayUtilNew;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimulationTestActivity extends BaseActivity implements TabTopUtil.TopClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, SimulationTestAdapter.OnSimulationTestClickListener {

	/**
	 * Page name passed to MobclickAgent for page start/end and event reporting.
	 */
	private final String mPageName = "user_monikaoshi";
	private PullToRefreshScrollView simulation_test_prsv;
	private InnerListView simulation_test_ilv;

	private SimulationTestAdapter mAdapter;
	/**
	 * The adapter keeps this list after it is created, so later loads add to or clear this same
	 * list and then call notifyDataSetChanged.
	 */
	private List<GetAllSimulExam> mAllSimulExam = new ArrayList<GetAllSimulExam>();

	/**
	 * 1-based page number sent as "cp"; reset to 1 on refresh or resume, and raised by one on
	 * pull-up.
	 */
	private int page = 1;
	private String aid;
	/**
	 * Balance string from the last loadMessageData response; it stays null until that request
	 * succeeds.
	 */
	private String myBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulation_test);
		// Stored account id, sent as "aid" by the payment requests.
		aid = PreferenceUtils.getPrefString(context, "id", "");
		initView();
	}

	public void onResume() {
		// The balance refresh and the list reload both run on every resume, so the list and
		// balance are current after the user returns from a payment screen.
		loadMessageData();
		// The list is cleared and the adapter notified before the request, so old rows are not
		// shown in front of the fresh page 1.
		mAllSimulExam.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		getAllSimulExam();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEvent(this, mPageName);
		MobclickAgent.onResume(this);
		
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, -1, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "模拟考试", 16, -1);

		simulation_test_prsv = (PullToRefreshScrollView) findViewById(R.id.simulation_test_prsv);
		simulation_test_ilv = (InnerListView) findViewById(R.id.simulation_test_ilv);

		// BOTH turns on pull-down refresh and pull-up paging, and the two true flags set the
		// labels for both the header and the footer.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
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

	/** 初始化下拉刷新 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		simulation_test_prsv.setMode(mode);

		if (isStart) {
			// getLoadingLayoutProxy(true, false) returns only the header labels, and (false, true)
			// below returns only the footer labels, so each block sets text for one end.
			ILoadingLayout startLabels = simulation_test_prsv.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}

		if (isEnd) {
			ILoadingLayout endLabels = simulation_test_prsv.getLoadingLayoutProxy(false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}

		simulation_test_prsv.setOnRefreshListener(this);
	}

	/**
	 * 获取模拟考试列表
	 */
	private void getAllSimulExam() {
		// The major and course ids come from preferences each time, so a change made on another
		// screen takes effect on the next load.
		String majorId = PreferenceUtils.getPrefString(context, "major_id", "");

		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", majorId);
		map.put("cp", page + "");
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));

		netRequest(SimulationTestActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/simulexam/getAll", null, new ThreadInterfaceObj.OnNetResultListener() {

			@Override
			public void onSuccess(String result) {
				CommonJson4List<GetAllSimulExam> mGetAllSimulE = new CommonJson4List<GetAllSimulExam>();
				mGetAllSimulE = CommonJson4List.fromJson(result, GetAllSimulExam.class);

				// Rows are appended rather than replacing the list, which is how pull-up paging
				// builds one growing list; a refresh clears it before calling this method.
				mAllSimulExam.addAll(mGetAllSimulE.getList());

				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				} else {
					// The adapter is made only on the first non-empty result. An empty first
					// result shows the "being organized" toast and leaves mAdapter null, so a
					// later non-empty load still creates it.
					if (mAllSimulExam.size() > 0) {
						mAdapter = new SimulationTestAdapter(SimulationTestActivity.this, mAllSimulExam, SimulationTestActivity.this);
						simulation_test_ilv.setAdapter(mAdapter);
					} else {
						ToastUtil.TextToast(context, "试题整理中…", ToastUtil.LENGTH_SHORT);
					}
				}

				// Both callbacks end the refresh animation, otherwise the header or footer spinner
				// would stay visible.
				simulation_test_prsv.onRefreshComplete();

			}

			@Override
			public void onFail(String result) {
				// Rolls back the page bump from onPullUpToRefresh, so a retry asks for the same
				// page. Example: page 3 fails, page returns to 2, and the next pull-up requests 3
				// again. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				simulation_test_prsv.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		mAllSimulExam.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		getAllSimulExam();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// page is raised before the request, and onFail lowers it again if the load fails.
		page++;
		getAllSimulExam();
	}

	@Override
	public void onGroupClick(final GetAllSimulExam getAllSimulExam) {
		
		// Any is_pay value other than "0" opens the paper at once. For "0", the price is vip_price
		// when preference is_member is "1" and mem_price otherwise.
		if(getAllSimulExam.getIs_pay().equals("0")){
			
			if(PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")){
				if(getAllSimulExam.getVip_price().equals("0")){
					// A price of exactly "0" records the purchase through getPayData and opens the
					// paper in the same step, without waiting for the server reply. Any other
					// price, even "0.00", goes to the payment sheet.
					getPayData(getAllSimulExam.getId(), getAllSimulExam.getVip_price());
					Intent intent = new Intent(this, ExamPaperAnalysisActivity.class);
				    intent.putExtra("simulExam", getAllSimulExam);
				    startActivity(intent);
				}else{
					payStyle(getAllSimulExam);
				}
			}else {
				if(getAllSimulExam.getMem_price().equals("0")){
					getPayData(getAllSimulExam.getId(), getAllSimulExam.getMem_price());
					Intent intent = new Intent(this, ExamPaperAnalysisActivity.class);
				    intent.putExtra("simulExam", getAllSimulExam);
				    startActivity(intent);
				}else{
					payStyle(getAllSimulExam);
				}
			}
			
			
		}else {
			Intent intent = new Intent(this, ExamPaperAnalysisActivity.class);
		    intent.putExtra("simulExam", getAllSimulExam);
		    startActivity(intent);
		}
	}
	
	/**
	 * Each of the three sheet items picks the price again from is_member, using the same rule as
	 * onGroupClick. The dialog can only be closed by choosing an item, because it is not
	 * cancelable and ignores outside touches.
	 */
	private void payStyle(final GetAllSimulExam getAllSimulExam){
		new ActionSheetDialog(this).builder().setTitle("请选择支付方式").setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("支付宝", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
							loadAliPay(getAllSimulExam.getId(), getAllSimulExam.getVip_price());
						} else {
							loadAliPay(getAllSimulExam.getId(), getAllSimulExam.getMem_price());
						}
					}
				}).addSheetItem(
				
				"微信", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						
						// 判断手机是否有有微信客户端
						// 微信支付
						if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
							// A missing or too-old WeChat client only shows a toast and sends no
							// order request.
							if (isWXAppInstalledAndSupported()) {
								loadWeixinPay(getAllSimulExam.getId(), getAllSimulExam.getVip_price());
							}else{
								ToastUtil.TextToast(context, "请先下载微信客户端", ToastUtil.LENGTH_SHORT);
							}
						} else {

							if (isWXAppInstalledAndSupported()) {
								loadWeixinPay(getAllSimulExam.getId(), getAllSimulExam.getMem_price());
							}else{
								ToastUtil.TextToast(context, "请先下载微信客户端", ToastUtil.LENGTH_SHORT);
							}
						}
					}
				}).addSheetItem("余额支付", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
							getPayData(getAllSimulExam.getId(), getAllSimulExam.getVip_price());
						} else {
							getPayData(getAllSimulExam.getId(), getAllSimulExam.getMem_price());
						}
					}
				}).show();
	}
	
	/**
	 * 获取支付数据
	 */
	private void getPayData(final String sid, final String oa) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);
		map.put("sid", sid);
		map.put("oa", oa);
		map.put("type", "3");
		
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/simulexam/payExam", null, new ThreadInterfaceObj.OnNetResultListener() {

			@Override
			public void onSuccess(String result) {
				CommonJson4List<GetAllSimulExamPay> mGetAllExamPay = new CommonJson4List<GetAllSimulExamPay>();
				mGetAllExamPay = CommonJson4List.fromJson(result, GetAllSimulExamPay.class);

				if (Double.valueOf(mGetAllExamPay.getList().get(0).getOrder_amount()) > Double.valueOf(myBalance)) {
					ToastUtil.TextToast(context, "您的账户余额不足，请充值", ToastUtil.LENGTH_SHORT);
				} else {
					ToastUtil.TextToast(context, "购买成功", ToastUtil.LENGTH_SHORT);
					
					mAllSimulExam.clear();
					// The list is cleared and reloaded from page 1 so the new is_pay state
					// appears, but the adapter is not notified until getAllSimulExam succeeds.
					page = 1;
					getAllSimulExam();
				}


			}

			@Override
			public void onFail(String result) {
			}
		});
	}
	
	/**
	 * Registers the app with the WeChat API before checking, and returns true only when the client
	 * is installed and also reports API support.
	 */
	private boolean isWXAppInstalledAndSupported() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");

		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();

		return sIsWXAppInstalledAndSupported;
	}
	
	/**
	 * 获取我的信息
	 */
	private void loadMessageData() {

		// Reads the id again into a local variable instead of using the field set in onCreate,
		// with the same preference key.
		String aid = PreferenceUtils.getPrefString(context, "id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);

		netRequest(SimulationTestActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/appuser/getMyInfo", null, new ThreadInterfaceObj.OnNetResultListener() {

			@Override
			public void onSuccess(String result) {
				CommonJson4List<MyInformation> mGetMyInfo = new CommonJson4List<MyInformation>();
				mGetMyInfo = CommonJson4List.fromJson(result, MyInformation.class);

				// Only the first record's money is kept; onFail leaves myBalance unchanged.
				myBalance = mGetMyInfo.getList().get(0).getMoney();

			}

			@Override
			public void onFail(String result) {

			}
		});
	}
	
	/**
	 * 获取微信支付
	 */
	private void loadWeixinPay(final String exam_id, final String payMoney) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);
		// The device's Wi-Fi address goes in "sci"; getLocalIpAddress can return null, and that
		// null is what gets put in the map.
		map.put("sci", getLocalIpAddress(this));
		map.put("tof", payMoney);
		map.put("type", "3");
		map.put("exam_id", exam_id);

		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(SimulationTestActivity.this, map), "http://203.0.113.10:8080/kstk-api/weixin/pay", "", new ThreadInterfaceObj.OnNetResultListener() {

			@Override
			public void onSuccess(String result) {
				CommonJson4List<WeiXinBean> mWeixinBean = new CommonJson4List<WeiXinBean>();
				mWeixinBean = CommonJson4List.fromJson(result, WeiXinBean.class);

				// The WeChat helper is started with the order number from the first returned
				// record. The list is reloaded from page 1 as soon as the order is returned, since
				// this path has no payment-result callback.
				new WXPayUtilNew(SimulationTestActivity.this, "微信充值", payMoney, mWeixinBean.getList().get(0).getOut_trade_no());
				mAllSimulExam.clear();
				page = 1;
				getAllSimulExam();
			}

			@Override
			public void onFail(String result) {
			}
		});
	}
	
	private void loadAliPay(final String exam_id, final String payMoney) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);
		map.put("sci", getLocalIpAddress(this));
		map.put("tof", payMoney);
		map.put("type", "3");
		map.put("exam_id", exam_id);

		netRequest(SimulationTestActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/ali/pay", "", new ThreadInterfaceObj.OnNetResultListener() {

			@Override
			public void onSuccess(String result) {
				CommonJson4List<AliPayBean> mAliPayBean = new CommonJson4List<AliPayBean>();
				mAliPayBean = CommonJson4List.fromJson(result, AliPayBean.class);

				// The body field is passed as both the subject and the description. The amount is
				// payMoney divided by 100 and printed as a double, so "2500" becomes "25.0".
				new AliPayUtil(SimulationTestActivity.this, mAliPayBean.getList().get(0).getBody(), mAliPayBean.getList().get(0).getBody(), (Double.valueOf(payMoney) / 100) + "", mAliPayBean
						.getList().get(0).getOut_trade_no(), "http://203.0.113.10:8080/kstk-api/ali/notify_url", new AliPayUtil.AliPayListener() {

					@Override
					public void paySuccess() {
						ToastUtil.TextToast(context, "购买成功", ToastUtil.LENGTH_SHORT);
						mAllSimulExam.clear();
						page = 1;
						getAllSimulExam();
					}

					@Override
					public void payResultConfirm() {
						Intent intent = new Intent(SimulationTestActivity.this, AliPayEntryActivity.class);
						intent.putExtra("errCode", "8000");
						startActivity(intent);
					}

					@Override
					public void payFail() {
						Intent intent = new Intent(SimulationTestActivity.this, AliPayEntryActivity.class);
						intent.putExtra("errCode", "4000");
						startActivity(intent);
					}

					@Override
					public void payUserCancel() {
						Intent intent = new Intent(SimulationTestActivity.this, AliPayEntryActivity.class);
						intent.putExtra("errCode", "6001");
						startActivity(intent);
					}

					@Override
					public void payNetError() {
						Intent intent = new Intent(SimulationTestActivity.this, AliPayEntryActivity.class);
						intent.putExtra("errCode", "6002");
						startActivity(intent);
					}

					@Override
					public void payUnknownError() {
						Intent intent = new Intent(SimulationTestActivity.this, AliPayEntryActivity.class);
						intent.putExtra("errCode", "-1");
						startActivity(intent);
					}
				});
			}

			@Override
			public void onFail(String result) {
			}
		});
	}
	
	/**
	 * Reads the current Wi-Fi connection's address. Any exception, such as a null manager or
	 * connection info, is swallowed and null is returned.
	 */
	public static String getLocalIpAddress(Context context) {
		String ret = null;
		try {

			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ret = int2ip(ipAddress);
		} catch (Exception e) {

		}
		return ret;
	}

	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		// The arithmetic shift copies the sign bit when the top byte is 128 or more, and the &
		// 0xFF mask removes it. For example, a top byte of 0xC0 still prints as 192.
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}
}
