/*
 * Shows one comment passed in the launching Intent as a MyMessage: its header, a paged list of
 * replies and a horizontal strip of users who liked it. The signed-in user can reply to it or like
 * it. onCreate fills the header through getValue, then starts two POST requests keyed by the
 * comment id and the shared page counter: loadData for replies and loadZanData for likers.
 * Pull-down resets the page to 1 and reloads both lists, while pull-up reloads only replies at the
 * next page. Replying and liking first pass BaseUtil.toLogin; on success they update the counts on
 * result, reset paging and reload.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.adapter.ExperienceDetailsAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExperienceDetailsZanAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetails;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetailsZan;
import com.bravalor.hsh.examquestionbank.pojo.MyMessage;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;
import com.bravalor.hsh.examquestionbank.view.HorizontalListView;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论详情：显示评论内容、回复列表和点赞用户，可回复和点赞
 */
public class MyMessageDetailsActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The comment being shown, read from the "result" Intent extra; every request uses its id and
	 * getValue renders its fields. Successful posts update its reply count, like count and like
	 * flag here.
	 */
	private MyMessage result;
	private CircleImageView mymsg_deta_iv_img;
	private TextView mymsg_deta_tv_nick; // 昵称
	private TextView mymsg_deta_tv_time; // 发表时间
	private TextView mymsg_deta_tv_con; // 评论内容
	private TextView mymsg_deta_tv_zan; // 赞数
	private TextView mymsg_deta_iv_zan;

	private TextView mymsg_deta_tv_eva; // 评论数

	private TextView mymsg_deta_iv_eva;

	private PullToRefreshScrollView mymsg_deta_prlv; // 中部上下可滑动区域
	private HorizontalListView mymsg_deta_igv; // 赞列表
	private InnerListView mymsg_deta_ilv;

	private Button mymsg_deta_btn_ok; // 评论按钮
	private EditText mymsg_deta_et_edit; // 评论编辑区域
	private List<ExperienceDetails> listPL = new ArrayList<ExperienceDetails>();
	/**
	 * 1-based page number sent as "cp". It is reset to 1 before every loadZanData call, so likers
	 * are only ever fetched at page 1.
	 */
	private int page = 1;
	/**
	 * User id sent as "aid" when replying; read once in onCreate with an empty-string default.
	 */
	private String id;
	private ExperienceDetailsAdapter mAdapter;
	/**
	 * Accumulated replies; each non-empty page is appended, and callers clear it before reloading
	 * from page 1 so rows are not duplicated.
	 */
	private List<ExperienceDetails> list = new ArrayList<ExperienceDetails>();
	private ExperienceDetailsZanAdapter mZanAdapter;
	/**
	 * Accumulated likers, appended on every successful loadZanData and cleared before each reload.
	 */
	protected List<ExperienceDetailsZan> listZan = new ArrayList<ExperienceDetailsZan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymsg_deta);
		// Must be read before initView, because getValue inside initView dereferences result.
		result = (MyMessage) getIntent()
				.getSerializableExtra("result");
		
		
		id=PreferenceUtils.getPrefString(context, "id", "");
		
		initView();

		loadData();
		loadZanData();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "评论详情", 16,
				Color.WHITE);
		mymsg_deta_iv_img = (CircleImageView) findViewById(R.id.mymsg_deta_iv_img);
		mymsg_deta_tv_nick = (TextView) findViewById(R.id.mymsg_deta_tv_nick);
		mymsg_deta_tv_time = (TextView) findViewById(R.id.mymsg_deta_tv_time);
		mymsg_deta_tv_con = (TextView) findViewById(R.id.mymsg_deta_tv_con);
		mymsg_deta_iv_eva = (TextView) findViewById(R.id.mymsg_deta_iv_eva);
		mymsg_deta_tv_eva = (TextView) findViewById(R.id.mymsg_deta_tv_eva);
		mymsg_deta_tv_zan = (TextView) findViewById(R.id.mymsg_deta_tv_zan);
		mymsg_deta_iv_zan = (TextView) findViewById(R.id.mymsg_deta_iv_zan);
		// The like icon is a TextView drawing an icon-font glyph, so it takes clicks, glyph text
		// and a text color.
		mymsg_deta_iv_zan.setOnClickListener(this);

		// The icon string resources used on the two icon views are drawn with this bundled font.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		mymsg_deta_iv_eva.setTypeface(font);
		// Size is in sp, the default unit of setTextSize(float).
		mymsg_deta_iv_eva.setTextSize(22);

		mymsg_deta_iv_zan.setTypeface(font);
		mymsg_deta_iv_zan.setTextSize(22);

		// Runs here because it needs mymsg_deta_iv_zan and the header views looked up above.
		getValue();
		mymsg_deta_prlv = (PullToRefreshScrollView) findViewById(R.id.mymsg_deta_prlv);
		// BOTH enables pull-down (reset and reload) and pull-up (next page of replies).
		initListView(PullToRefreshBase.Mode.BOTH, true, true);

		mymsg_deta_igv = (HorizontalListView) findViewById(R.id.mymsg_deta_igv);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		lp.setMargins(10, 10, 10, 10);
		mymsg_deta_igv.setLayoutParams(lp);

		mymsg_deta_ilv = (InnerListView) findViewById(R.id.mymsg_deta_ilv);

		mymsg_deta_et_edit = (EditText) findViewById(R.id.mymsg_deta_et_edit);
		mymsg_deta_btn_ok = (Button) findViewById(R.id.mymsg_deta_btn_ok);
		mymsg_deta_btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mymsg_deta_iv_zan:
			// 先确认已登录，再判断是否已赞过
			BaseUtil.toLogin(MyMessageDetailsActivity.this, new LoginYesListener() {
				@Override
				public void onLoginYes() {
					// Only the exact string "true" counts as already liked; any other value sends
					// the like request.
					if(!MyMessageDetailsActivity.this.result.getIs_praise().equals("true")){
						loadDianZanData(MyMessageDetailsActivity.this.result.getId());
					}else{
						ToastUtil.TextToast(context, "你已赞过", ToastUtil.LENGTH_SHORT);
					}
				}
			});
			
			break;
			
		case R.id.mymsg_deta_btn_ok:
			// 要放在登录里面
			BaseUtil.toLogin(MyMessageDetailsActivity.this, new LoginYesListener() {
				@Override
				public void onLoginYes() {
					// Empty input only shows a toast; no request is sent.
					if (StringUtils.isEmpty(mymsg_deta_et_edit.getText().toString())) {
						ToastUtil.TextToast(context, "请输入发表内容",
								ToastUtil.LENGTH_SHORT);
					} else {
						replyData();
					}
				}
			});
			
			break;

		default:
			break;
		}

	}

	private void getValue() {
		// Avatar is loaded asynchronously by the image loader from the comment's logo URL.
		ImageLoader.getInstance().displayImage(result.getLogo(),
				mymsg_deta_iv_img);
		// Only switches to the liked glyph and color; no branch switches it back.
		if(result.getIs_praise().equals("true")){
			mymsg_deta_iv_zan.setText(R.string.icon_dianzanhou);
			mymsg_deta_iv_zan.setTextColor(Color.parseColor("#22a6f2"));
		}
		mymsg_deta_tv_nick.setText(result.getNickname());
		mymsg_deta_tv_time.setText(result.getThistime());
		mymsg_deta_tv_con.setText(result.getContent());
		// Counts are shown as the strings received; replyData and loadDianZanData update them on
		// result and call this again to redraw.
		mymsg_deta_tv_eva.setText(result.getRe_num());
		mymsg_deta_tv_zan.setText(result.getPraise());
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

	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		// Labels are set per end: getLoadingLayoutProxy(true, false) targets the pull-down header
		// and (false, true) the pull-up footer.
		mymsg_deta_prlv.setMode(mode);
		if (isStart) {
			ILoadingLayout startLabels = mymsg_deta_prlv
					.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}

		if (isEnd) {
			ILoadingLayout endLabels = mymsg_deta_prlv.getLoadingLayoutProxy(
					false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		// This activity receives both pull callbacks.
		mymsg_deta_prlv.setOnRefreshListener(this);
	}

	private void loadData() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("ttrid", result.getId());
		// The first load sends cp=1, and each later pull-up sends 2, 3 and so on.
		map.put("cp", String.valueOf(page));
		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(MyMessageDetailsActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/infomation/getReTestResult", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<ExperienceDetails> data = new CommonJson4List<ExperienceDetails>();
						data = CommonJson4List.fromJson(result,
								ExperienceDetails.class);
						// 即时刷新listview
						// 有数据时才更新列表
						List<ExperienceDetails> smallList = new ArrayList<ExperienceDetails>();

						smallList = data.getList();

						// An empty page leaves the list and adapter untouched, so pulling past the
						// last page changes nothing but the advanced page counter.
						if (smallList.size() > 0) {
							list.addAll(smallList);
							// A new adapter over the whole accumulated list is set on each
							// non-empty page, instead of notifying the old one.
							mAdapter = new ExperienceDetailsAdapter(
									MyMessageDetailsActivity.this,
									(List<ExperienceDetails>) list);
							mymsg_deta_ilv.setAdapter(mAdapter);

						}
						// Called on both success and failure so the pull indicator always stops.
						mymsg_deta_prlv.onRefreshComplete();

					}

					@Override
					public void onFail(String result) {
						mymsg_deta_prlv.onRefreshComplete();

					}

				});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Clearing before the reload keeps page-1 results from being appended after stale rows.
		listPL.clear();
		listZan.clear();
		list.clear();
		page = 1;
		loadData();
		loadZanData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up advances only the reply page; likers are not fetched here.
		page++;
		loadData();
	}

	private void loadZanData() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("ttrid", result.getId());
		map.put("cp", String.valueOf(page));
		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(MyMessageDetailsActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/infomation/getTestResultPraiseUser", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<ExperienceDetailsZan> data = new CommonJson4List<ExperienceDetailsZan>();
						data = CommonJson4List.fromJson(result,
								ExperienceDetailsZan.class);
						// 即时刷新listview
						List<ExperienceDetailsZan> listZanTemp = data.getList();

						// Unlike loadData, there is no size check here; the adapter and click
						// listener are replaced on every success. This callback never calls
						// onRefreshComplete, so only loadData's response ends the pull indicator.
						listZan.addAll(listZanTemp);
						mZanAdapter = new ExperienceDetailsZanAdapter(
								MyMessageDetailsActivity.this,
								(List<ExperienceDetailsZan>) listZan);
						mymsg_deta_igv.setAdapter(mZanAdapter);
						mymsg_deta_igv.setOnItemClickListener(MyMessageDetailsActivity.this);

					}

					@Override
					public void onFail(String result) {

					}

				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every liker item opens the full liker screen for this comment; position and id are not
		// used.
		Intent intent = new Intent(context, ExperienceDetailsZanActivity.class);
		intent.putExtra("ttrid", result.getId());
		startActivity(intent);
	}
	
	private void replyData(){
		Map<String, String> map = new HashMap<String, String>();

		// Uses the id read in onCreate, whose default is an empty string, whereas loadDianZanData
		// rereads preferences with a "-1" default.
		map.put("aid", id);
		map.put("content", mymsg_deta_et_edit.getText().toString());
		map.put("ttrid",result.getId());
		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(MyMessageDetailsActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/infomation/addReTestResult", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String str) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(str,
								String.class);
						ToastUtil.TextToast(context,
								"发表成功", ToastUtil.LENGTH_SHORT);
						mymsg_deta_et_edit.setText("");
						// The reply count is incremented only when it is numeric, for example "4"
						// becomes "5"; a non-numeric value stays as it was.
						if (StringUtils.isNum(result.getRe_num())) {
							int num = Integer.parseInt(result.getRe_num());
							num++;
							result.setRe_num(num+"");
						}
						listPL.clear();
						list.clear();
						// Resets paging and reloads replies from page 1 so the new reply appears;
						// getValue then redraws the header with the new count.
						page = 1;
						loadData();
						getValue();
					}

					@Override
					public void onFail(String result) {

					}

				});
	}
	
	/**
	 * 给评论点赞
	 * */
	private void loadDianZanData(String ttrid) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
		map.put("ttrid", ttrid);
		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(MyMessageDetailsActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/infomation/addTestResultPraise", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String str) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(str, String.class);
						
						ToastUtil.TextToast(context, "点赞成功", ToastUtil.LENGTH_SHORT);
						// Marks the comment liked locally, so a second tap shows the "already
						// liked" toast without calling the server.
						result.setIs_praise("true");
						// Same numeric guard as for replies, for example "12" becomes "13".
						if (StringUtils.isNum(result.getPraise())) {
							int praise = Integer.parseInt(result.getPraise());
							praise++;
							result.setPraise(praise + "");
						}
						mymsg_deta_iv_zan.setText(R.string.icon_dianzanhou);
						mymsg_deta_iv_zan.setTextColor(Color.parseColor("#22a6f2"));
						// Reloads both lists from page 1 so the updated likers and replies are
						// shown.
						listPL.clear();
						list.clear();
						listZan.clear();
						page = 1;
						loadData();
						loadZanData();
						getValue();
					}

					@Override
					public void onFail(String result) {
					}
				});
	}
}
