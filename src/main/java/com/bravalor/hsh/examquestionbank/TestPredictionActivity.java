/*
 * Shows a paged, pull-to-refresh list of practice exams and lets the user open or buy them.
 * onResume fetches the user's balance and reloads page 1. Pulling down restarts at page 1, pulling
 * up asks for the next page, and every load goes through getAllRandomExam, which fills the shared
 * mGetAllRandomExam list behind the adapter. Tapping an exam opens its analysis screen directly
 * when it is already paid or priced "0". Otherwise a sheet offers Alipay, WeChat or balance
 * payment, with the price picked from the stored membership flag. The purchase paths reset page to
 * 1 and reload the list so the new paid state appears.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.bravalor.hsh.examquestionbank.adapter.RandomQuizzesAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RandomQuizzesAdapter.OnRandomQuizzesClickListener;
import com.bravalor.hsh.examquestionbank.alipay.AliPayEntryActivity;
import com.bravalor.hsh.examquestionbank.alipay.AliPayUtil;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.AliPayBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExamPay;
import com.bravalor.hsh.examquestionbank.pojo.MyInformation;
import com.bravalor.hsh.examquestionbank.pojo.WeiXinBean;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil.TopClickListener;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog;
import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog.OnSheetItemClickListener;
import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog.SheetItemColor;
import com.bravalor.hsh.examquestionbank.view.InnerListView;
import com.bravalor.hsh.examquestionbank.wxpay.WXPayUtilNew;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考前预测Activity
 */
public class TestPredictionActivity extends BaseActivity implements
        TopClickListener, OnRefreshListener2<ScrollView>,
        OnRandomQuizzesClickListener {
    /**
     * Hosts the inner list; its mode and loading labels are set once in initListView, and each
     * request ends by calling onRefreshComplete on it.
     */
    private PullToRefreshScrollView test_predict_prsv;// 下拉刷新Scollview
    private InnerListView test_predict_ilv;// 条目
    /**
     * Account id read once in onCreate and sent by the payment requests; getAllRandomExam and
     * loadMessageData read their own fresh copy instead.
     */
    private String aid;
    /**
     * Stays null until the first load returns a non-empty list, so every notify call checks for
     * null first.
     */
    private RandomQuizzesAdapter mAdapter;// 适配器
    /**
     * Balance as a string from getMyInfo; it stays null until that request succeeds, and
     * getPayData compares order amounts against it.
     */
    private String myBalance;
    /**
     * Same name is passed to the analytics page start in onResume and page end in onPause, so the
     * two calls pair up.
     */
    private final String mPageName = "user_kaotiyuce";
    /**
     * Single list instance shared with the adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<GetAllRandomExam> mGetAllRandomExam = new ArrayList<GetAllRandomExam>();
    /**
     * Page number sent as "cp"; pull-up raises it before the request and a failed request lowers
     * it again.
     */
    private int page = 1;// 当前加载页数，默认从第一页加载

    /*
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_predict);
        // Cached here for the payment requests, so a change to the stored id after creation is not
        // seen by them.
        aid = PreferenceUtils.getPrefString(context, "id", "");
        initView();
    }

    /*
     * 初始化
     */
    @Override
    protected void initView() {
        TabTopUtil tu = new TabTopUtil(this, this);
        tu.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501,
                22, 0xFFFFFFFF, 0);
        tu.setFont(TabTopUtil.top_tv_middle1, ("考前预测"),
                16, 0xFFFFFFFF);
        test_predict_prsv = (PullToRefreshScrollView) findViewById(R.id.test_predict_prsv);
        test_predict_ilv = (InnerListView) findViewById(R.id.test_predict_ilv);
        // BOTH enables the pull-down and pull-up gestures, and both label sets are filled in.
        initListView(Mode.BOTH, true, true);
    }

    /*
     * 重新加载数据
     */
    @Override
    protected void onResume() {
        // The balance request and the list request run independently; either may finish first.
        loadMessageData();
        // Clearing before the request and notifying at once keeps the adapter from showing stale
        // rows while page 1 loads again.
        mGetAllRandomExam.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // Each return to the screen restarts paging, so pages loaded before leaving are dropped.
        page = 1;
        getAllRandomExam();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /*
     * 左边按钮点击事件
     */
    @Override
    public void onLeft() {
        finish();
    }

    /*
     * 中间按钮点击事件
     */
    @Override
    public void onMiddle() {

    }

    /*
     * 右边按钮点击事件
     */
    @Override
    public void onRight() {

    }

    /**
     * ListView初始化
     *
     * @param mode
     */
    private void initListView(Mode mode, boolean isStart, boolean isEnd) {
        // Takes a mode and flags saying which ends get custom labels; the refresh listener is set
        // last so both gesture callbacks arrive at this activity.
        test_predict_prsv.setMode(mode);
        if (isStart) {
            // Passing (true, false) returns the proxy for the header only, so these labels apply
            // to pull-down; the end block below uses (false, true) for the footer.
            ILoadingLayout startLabels = test_predict_prsv
                    .getLoadingLayoutProxy(isStart, false);
            startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
            startLabels.setRefreshingLabel("正在载入...");// 刷新时
            startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        }
        if (isEnd) {
            ILoadingLayout endLabels = test_predict_prsv
                    .getLoadingLayoutProxy(false, isEnd);
            endLabels.setPullLabel("上拉刷新...");
            endLabels.setRefreshingLabel("正在载入...");
            endLabels.setReleaseLabel("放开刷新...");
        }
        test_predict_prsv.setOnRefreshListener(this);
    }

    /**
     * 获取所有的随机考试数据
     */
    private void getAllRandomExam() {
        // Major, account and course ids come from preferences on each call, so a course switch
        // takes effect at the next load.
        String ma = PreferenceUtils.getPrefString(context, "major_id", "");
        String aid = PreferenceUtils.getPrefString(context, "id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", ma);
        // The current page goes out as a decimal string, for example page 3 becomes "3".
        map.put("cp", page + "");
        map.put("aid", aid);
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        this.netRequest(this, HttpMethod.POST, ParamUtil.setParams(
                TestPredictionActivity.this, map),
                "http://203.0.113.10:8080/kstk-api/randomexam/getAll", null,
                new OnNetResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetAllRandomExam> gal = new CommonJson4List<GetAllRandomExam>();
                        gal = CommonJson4List.fromJson(result,
                                GetAllRandomExam.class);
                        // On page 1 the list is cleared again inside the callback, which drops
                        // rows added by any earlier response that arrived after the clear in the
                        // caller.
                        if (page == 1) mGetAllRandomExam.clear();
                        mGetAllRandomExam.addAll(gal.getList());
                        // Once the adapter exists, new pages only need a notify; the adapter is
                        // first built when a response brings rows.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first result leaves the adapter null and shows a "being
                            // prepared" toast; the next non-empty result creates the adapter then.
                            if (mGetAllRandomExam.size() > 0) {
                                mAdapter = new RandomQuizzesAdapter(
                                        TestPredictionActivity.this,
                                        mGetAllRandomExam,
                                        TestPredictionActivity.this);
                                test_predict_ilv.setAdapter(mAdapter);// 第一次加载数据
                            } else {
                                ToastUtil.TextToast(context, "试题整理中…",
                                        ToastUtil.LENGTH_SHORT);
                            }
                        }
                        // Stops the spinner whichever branch ran, so the list can be pulled again.
                        test_predict_prsv.onRefreshComplete();
                    }

                    @Override
                    public void onFail(String result) {
                        // Undoes the increment from pull-up so a retry asks for the same page,
                        // e.g. page 2 fails, page returns to 1, the next pull-up asks for 2 again;
                        // page 1 is never lowered.
                        if (page > 1) page = page - 1;
                        test_predict_prsv.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // Clears and notifies before the request so the old rows vanish at once.
        mGetAllRandomExam.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        page = 1;// 下拉刷新，默认获取数据页数为1
        getAllRandomExam();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Raises the page before the request; getAllRandomExam reads the field, and the failure
        // callback lowers it back.
        page = page + 1;// 刷新页数+1
        getAllRandomExam();
    }

    /**
     * 随机考试点击事件
     */
    @Override
    public void onGroupClick(final GetAllRandomExam getAllRandomExam) {
        // 先判断用户是否已经购买该试题
        if (getAllRandomExam.getIs_pay().equals("0")) {// 未购买 ，先判断当前用户的会员状态
            // Members are those whose stored "is_member" is "1"; a missing value defaults to "0"
            // and so counts as a non-member.
            if (PreferenceUtils.getPrefString(context, "is_member", "0")
                    .equals("1")) {// 是会员
                // Members are charged vip_price, others mem_price; a price of exactly "0" counts
                // as free.
                if (getAllRandomExam.getVip_price().equals("0")) {// 当前考试为会员免费，可直接查看
                    // Records the free purchase on the server with amount "0", then opens the
                    // analysis screen right away without waiting for that response.
                    getPayData(getAllRandomExam.getId(),
                            getAllRandomExam.getVip_price());// 购买接口
                    // 免费的当前考试跳转到解析页面查看
                    Intent intent = new Intent(context,
                            RandomExamAnalysisActivity.class);
                    // Passes the tapped exam object to the analysis screen under the key
                    // "randomExam".
                    intent.putExtra("randomExam", getAllRandomExam);
                    startActivity(intent);
                } else {// 当前考试不免费
                    payStyle(getAllRandomExam);
                }
            } else {// 不是会员
                if (getAllRandomExam.getMem_price().equals("0")) {// 当前考试免费，可直接查看
                    getPayData(getAllRandomExam.getId(),
                            getAllRandomExam.getMem_price());// 购买接口
                    // 免费的当前考试跳转到解析页面查看
                    Intent intent = new Intent(context,
                            RandomExamAnalysisActivity.class);
                    intent.putExtra("randomExam", getAllRandomExam);
                    startActivity(intent);
                } else {// 当前考试不免费，弹出支付方式选择框
                    payStyle(getAllRandomExam);
                }
            }
        } else {// 已经购买，直接跳转到解析页面
            // Any is_pay value other than "0" counts as bought and goes straight to the analysis
            // screen.
            Intent intent = new Intent(context,
                    RandomExamAnalysisActivity.class);
            intent.putExtra("randomExam", getAllRandomExam);
            startActivity(intent);
        }
    }

    /**
     * 申明所支持支付方式的弹出框
     *
     * @param getAllRandomExam
     */
    private void payStyle(final GetAllRandomExam getAllRandomExam) {
        // The sheet cannot be dismissed by back or by touching outside, so the user has to pick
        // one of the three payment options.
        new ActionSheetDialog(this).builder().setTitle("请选择支付方式")
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("支付宝", SheetItemColor.Blue, new OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        // 判断当前用户是否为会员
                        if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
                            // 支付宝
                            loadAliPay(getAllRandomExam.getId(), getAllRandomExam.getVip_price());
                        } else {
                            loadAliPay(getAllRandomExam.getId(), getAllRandomExam.getMem_price());
                        }
                    }
                }).addSheetItem("微信", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 判断当前用户是否为会员
                        if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
                            // 微信
                            if (isWXAppInstalledAndSupported()) {
                                loadWeixinPay(getAllRandomExam.getId(), getAllRandomExam.getVip_price());
                            } else {
                                ToastUtil.TextToast(context, "请先下载微信客户端", ToastUtil.LENGTH_SHORT);
                            }
                        } else {
                            if (isWXAppInstalledAndSupported()) {
                                loadWeixinPay(getAllRandomExam.getId(), getAllRandomExam.getMem_price());
                            } else {
                                ToastUtil.TextToast(context, "请先下载微信客户端", ToastUtil.LENGTH_SHORT);
                            }
                        }
                    }
                }).addSheetItem("余额支付", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 余额支付
                        if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
                            // 购买接口
                            getPayData(getAllRandomExam.getId(), getAllRandomExam.getVip_price());
                        } else {
                            // 购买接口
                            getPayData(getAllRandomExam.getId(), getAllRandomExam.getMem_price());
                        }
                    }
                }).show();

    }

    /**
     * 购买接口
     */
    private void getPayData(String sid, String oa) {
        // Sends account id, exam id as "sid", amount as "oa" and purchase type "5".
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", aid);
        map.put("sid", sid);
        map.put("oa", oa);
        map.put("type", "5");
        this.netRequest(TestPredictionActivity.this, HttpMethod.POST,
                ParamUtil.setParams(TestPredictionActivity.this, map),
                "http://203.0.113.10:8080/kstk-api/randomexam/payExam", null,
                new OnNetResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        // 购买随机考试后返回数据解析
                        CommonJson4List<GetAllRandomExamPay> gaep = new CommonJson4List<GetAllRandomExamPay>();
                        gaep = CommonJson4List.fromJson(result,
                                GetAllRandomExamPay.class);
                        // Compares the first returned order amount with the balance loaded in
                        // onResume, both parsed as doubles; e.g. amount "30" against balance
                        // "20.5" gives the insufficient-balance toast, while "20" against "20.5"
                        // counts as bought.
                        if (Double.valueOf(gaep.getList().get(0).getOrder_amount()) > Double
                                .valueOf(myBalance)) {
                            ToastUtil.TextToast(context, "您的账户余额不足，请充值",
                                    ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.TextToast(context, "购买成功",
                                    ToastUtil.LENGTH_SHORT);
                            // Clearing and resetting page to 1 makes the reload rebuild the list
                            // from the first page with the updated paid flags.
                            mGetAllRandomExam.clear();// 清除已有数据
                            page = 1;
                            getAllRandomExam();
                        }
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
    }

    /**
     * 检测当前是否安装微信客户端、是否支持微信支付
     *
     * @return
     */
    private boolean isWXAppInstalledAndSupported() {
        // Builds a WeChat API handle and registers the app id before the installed and supported
        // checks.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");

        // True only when the client is installed and also supports the payment API.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 加载用户信息
     */
    private void loadMessageData() {
        String aid = PreferenceUtils.getPrefString(context, "id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", aid);
        this.netRequest(
                TestPredictionActivity.this,
                HttpMethod.POST,
                ParamUtil.setParams(TestPredictionActivity.this, map),
                "http://203.0.113.10:8080/kstk-api/appuser/getMyInfo", null,
                new OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<MyInformation> data = new CommonJson4List<MyInformation>();
                        data = CommonJson4List.fromJson(result,
                                MyInformation.class);
                        // Keeps only the money field of the first returned record as the balance.
                        myBalance = data.getList().get(0).getMoney();
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
    }

    /**
     * 加载微信数据
     *
     * @param payMoney
     */
    private void loadWeixinPay(String exam_id, final String payMoney) {
        // Order request fields: account id, the device's Wi-Fi IP as "sci", the amount as "tof",
        // type "5" and the exam id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", aid);
        map.put("sci", getLocalIpAddress(this));// 获取用户本地ip
        map.put("tof", payMoney);
        map.put("type", "5");
        map.put("exam_id", exam_id);// 本试题ID

        netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/weixin/pay", "", new OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Passes the raw response on together with the amount, which is sent
                        // unchanged as the charge.
                        WEIXINPAY(result, payMoney);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
    }

    /**
     * Parses the order response and builds a WXPayUtilNew from its first record's out_trade_no, a
     * title and the amount.
     */
    private void WEIXINPAY(String result, String charge_money) {
        CommonJson4List<WeiXinBean> commonJason = new CommonJson4List<WeiXinBean>();
        commonJason = CommonJson4List.fromJson(result, WeiXinBean.class);

        WXPayUtilNew wxPayUtil = new WXPayUtilNew(this, "微信充值",
                charge_money, commonJason.getList().get(0).getOut_trade_no());
        // The list reload starts right after the payment object is built, without waiting for a
        // payment result.
        mGetAllRandomExam.clear();
        page = 1;
        getAllRandomExam();

    }

    /**
     * 调用支付宝支付
     *
     * @param tof
     */
    private void loadAliPay(String exam_id, final String tof) {
        // Same field set as the WeChat order, sent to the Alipay endpoint.
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", aid);
        map.put("sci", getLocalIpAddress(this));// 用户ip地址
        map.put("tof", tof);// 充值金额
        map.put("type", "5");
        map.put("exam_id", exam_id);// 本试题ID

        netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/ali/pay", "",
                new OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the first record of the response is used; its body serves as both
                        // the subject and the description of the order.
                        CommonJson4List<AliPayBean> commonJason = new CommonJson4List<AliPayBean>();
                        commonJason = CommonJson4List.fromJson(result, AliPayBean.class);
                        // 生成order
                        AliPayUtil alipay = new AliPayUtil(TestPredictionActivity.this,
                                commonJason.getList().get(0).getBody(), commonJason
                                .getList().get(0).getBody(), String
                                .valueOf((Double.valueOf(tof) / 100)),
                                commonJason.getList().get(0).getOut_trade_no(),
                                "http://203.0.113.10:8080/kstk-api/ali/notify_url",
                                new AliPayUtil.AliPayListener() {

                                    // Only a successful payment reloads the list; each other
                                    // outcome opens AliPayEntryActivity with an errCode telling
                                    // the outcome.
                                    @Override
                                    public void paySuccess() {// 支付成功
                                        ToastUtil.TextToast(context, "购买成功",
                                                ToastUtil.LENGTH_SHORT);
                                        mGetAllRandomExam.clear();
                                        page = 1;
                                        getAllRandomExam();
                                    }

                                    @Override
                                    public void payNetError() {// 网络连接错误
                                        Intent intent = new Intent(
                                                TestPredictionActivity.this,
                                                AliPayEntryActivity.class);

                                        intent.putExtra("errCode", "6002");// 网络连接错误
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void payFail() {// 订单支付失败
                                        Intent intent = new Intent(
                                                TestPredictionActivity.this,
                                                AliPayEntryActivity.class);

                                        intent.putExtra("errCode", "4000");// 订单支付失败
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void payUserCancel() {// 用户中途取消
                                        Intent intent = new Intent(
                                                TestPredictionActivity.this,
                                                AliPayEntryActivity.class);

                                        intent.putExtra("errCode", "6001");// 用户中途取消
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void payUnknownError() {// 未知错误
                                        Intent intent = new Intent(
                                                TestPredictionActivity.this,
                                                AliPayEntryActivity.class);

                                        intent.putExtra("errCode", "-1");// 未知错误
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void payResultConfirm() {// 该订单结果需要确认
                                        Intent intent = new Intent(
                                                TestPredictionActivity.this,
                                                AliPayEntryActivity.class);

                                        intent.putExtra("errCode", "8000");// 该订单结果需要确认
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
     * 获取本地ip
     *
     * @param context
     * @return
     */
    public static String getLocalIpAddress(Context context) {
        // Stays null if reading the Wi-Fi info throws, since the exception is swallowed; callers
        // put the result into the request map as is.
        String ip = null;
        try {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Android gives the Wi-Fi IPv4 address as an int whose lowest byte is the first octet.
            int ipAddress = wifiInfo.getIpAddress();

            ip = int2ip(ipAddress);

        } catch (Exception e) {

        }
        return ip;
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
