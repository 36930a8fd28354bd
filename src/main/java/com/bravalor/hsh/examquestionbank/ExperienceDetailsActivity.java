/*
 * Shows one shared note, passed in the intent as "result", with its comments in a paged inner list
 * and the users who praised it in a horizontal strip. onCreate fills the header from that object,
 * then loadData fetches comment page `page` and loadZanData fetches the praise users; each adds to
 * its own list (listPL, listZan) and sets a new adapter over it. Pulling down clears both lists
 * and reloads from page 1, while pulling up advances page and fetches only more comments. Praising
 * and replying run inside a LoginYesListener given to BaseUtil.toLogin; on success they update the
 * counts held in result, reload from page 1 and call getValue to redraw the header.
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
import com.bravalor.hsh.examquestionbank.pojo.ExaminationResult;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetails;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetailsZan;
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
 * 心得详情Activity
 * 
 */
public class ExperienceDetailsActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Wraps the whole page; loadData's callbacks call onRefreshComplete on it to stop the loading
	 * indicator after each comment request.
	 */
	private PullToRefreshScrollView expe_detals_prlv;
	/** 页数 */
	private int page = 1;

	private CircleImageView expe_detals_iv_img;
	private TextView expe_detals_tv_eva;
	private TextView expe_detals_tv_nick;
	private TextView expe_detals_tv_time;
	private TextView expe_detals_tv_con;
	private TextView expe_detals_tv_zan;
	private InnerListView expe_detals_ilv;
	private ExperienceDetailsAdapter mAdapter;
	/**
	 * Comments from every loaded page; the comment adapter is built over this same list, so
	 * clearing it empties the view once the adapter is notified or rebuilt.
	 */
	private List<ExperienceDetails> listPL = new ArrayList<ExperienceDetails>();
	private EditText expe_detals_et_edit;
	private Button expe_detals_btn_ok;
	/**
	 * The note being shown, read from the intent extra "result"; the praise and reply handlers
	 * change its counts and is_praise flag in place so getValue can redraw from it.
	 */
	private ExaminationResult result;
	private TextView expe_detals_iv_eva;
	private TextView expe_detals_iv_zan;
	private HorizontalListView expe_detals_igv;
	private ExperienceDetailsZanAdapter mZanAdapter;
	/**
	 * Users who praised the note; loadZanData appends to it, and it is cleared on pull-down or
	 * after a successful praise.
	 */
	protected List<ExperienceDetailsZan> listZan = new ArrayList<ExperienceDetailsZan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expe_detals);
		// result must be read before initView, because initView and getValue dereference it.
		result = (ExaminationResult) getIntent().getSerializableExtra("result");
		initView();
		// Both requests are asynchronous; they start together and fill their lists independently.
		loadData();
		loadZanData();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(ExperienceDetailsActivity.this,
				this);
		tabTopUtil
				.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "心得详情", 16, Color.WHITE);
		expe_detals_iv_img = (CircleImageView) findViewById(R.id.expe_detals_iv_img);
		expe_detals_tv_nick = (TextView) findViewById(R.id.expe_detals_tv_nick);
		expe_detals_tv_time = (TextView) findViewById(R.id.expe_detals_tv_time);
		expe_detals_tv_con = (TextView) findViewById(R.id.expe_detals_tv_con);
		expe_detals_iv_eva = (TextView) findViewById(R.id.expe_detals_iv_eva);
		expe_detals_tv_eva = (TextView) findViewById(R.id.expe_detals_tv_eva);
		expe_detals_tv_zan = (TextView) findViewById(R.id.expe_detals_tv_zan);
		expe_detals_iv_zan = (TextView) findViewById(R.id.expe_detals_iv_zan);
		expe_detals_iv_zan.setOnClickListener(this);
		// The praise and comment icons are text glyphs drawn in this asset font at size 22.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		ImageLoader.getInstance().displayImage(result.getLogo(),
				expe_detals_iv_img);
		expe_detals_iv_eva.setTypeface(iconfont);
		expe_detals_iv_eva.setTextSize(22);
		expe_detals_iv_zan.setTypeface(iconfont);
		expe_detals_iv_zan.setTextSize(22);
		// getValue writes into the header views looked up above, so it has to run after them.
		getValue();

		expe_detals_prlv = (PullToRefreshScrollView) findViewById(R.id.expe_detals_prlv);
		// BOTH enables pull-down refresh and pull-up paging, with labels set for both ends; the
		// scroll view must already be looked up.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
		expe_detals_igv = (HorizontalListView) findViewById(R.id.expe_detals_igv);
		// Gives the praise strip a fixed height of 100 pixels with 10-pixel margins on every side.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		lp.setMargins(10, 10, 10, 10);
		expe_detals_igv.setLayoutParams(lp);
		expe_detals_ilv = (InnerListView) findViewById(R.id.expe_detals_ilv);
		expe_detals_et_edit = (EditText) findViewById(R.id.expe_detals_et_edit);
		expe_detals_btn_ok = (Button) findViewById(R.id.expe_detals_btn_ok);
		expe_detals_btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expe_detals_iv_zan:
			BaseUtil.toLogin(ExperienceDetailsActivity.this, new LoginYesListener() {

				@Override
				public void onLoginYes() {
					// is_praise is a string flag: only the exact value "true" blocks a second
					// praise, so any other value, including "false", sends the request.
					if (!result.getIs_praise().equals("true")) {
						loadDianZanData(result.getId());
					}else {
						ToastUtil.TextToast(context, "你已赞过", ToastUtil.LENGTH_SHORT);
					}
				}
			});

			break;
		case R.id.expe_detals_btn_ok:
			BaseUtil.toLogin(ExperienceDetailsActivity.this, new LoginYesListener() {

				@Override
				public void onLoginYes() {
					// Empty input only shows a toast; no request is sent.
					if (StringUtils.isEmpty(expe_detals_et_edit.getText()
							.toString())) {
				ToastUtil.TextToast(context, "请输入发表内容", ToastUtil.LENGTH_SHORT);
					} else {
						replyData();
					}
				}
			});

			break;
		}
	}

	/**
	 * Copies result's fields into the header views. It switches the praise icon to the filled,
	 * coloured form only when is_praise is "true" and never switches it back, so calling it again
	 * after a praise keeps the filled icon.
	 */
	private void getValue() {
		if (result.getIs_praise().equals("true")) {
			expe_detals_iv_zan.setText(R.string.icon_dianzanhou);
			expe_detals_iv_zan.setTextColor(Color.parseColor("#22a6f2"));
		}
		expe_detals_tv_nick.setText(result.getNickname());
		expe_detals_tv_time.setText(result.getThistime());
		expe_detals_tv_con.setText(result.getContent());
		expe_detals_tv_eva.setText(result.getRe_num());
		expe_detals_tv_zan.setText(result.getPraise());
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

	/**
	 * Sets the refresh mode and, for each enabled end, the pull, refreshing and release labels on
	 * that end's loading layout: (true, false) addresses the top layout and (false, true) the
	 * bottom one. It then registers this activity for both refresh callbacks.
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		expe_detals_prlv.setMode(mode);
		if (isStart) {
			ILoadingLayout startLabels = expe_detals_prlv
					.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}
		if (isEnd) {
			ILoadingLayout endLabels = expe_detals_prlv.getLoadingLayoutProxy(
					false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		expe_detals_prlv.setOnRefreshListener(this);
	}

	/**
	 * Posts the note id as ttrid and the page number as cp. On success the parsed page is appended
	 * to listPL and a new adapter is set over the whole list; an empty page leaves the list
	 * unchanged. In either case the refresh indicator is stopped.
	 */
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ttrid", result.getId());
		map.put("cp", String.valueOf(page));
		netRequest(ExperienceDetailsActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/infomation/getReTestResult",
				null, new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String s) {
						CommonJson4List<ExperienceDetails> data = new CommonJson4List<ExperienceDetails>();
						data = CommonJson4List.fromJson(s,
								ExperienceDetails.class);
						List<ExperienceDetails> smallList = new ArrayList<ExperienceDetails>();
						smallList = data.getList();

						if (smallList.size() > 0) {
							listPL.addAll(smallList);
							mAdapter = new ExperienceDetailsAdapter(ExperienceDetailsActivity.this, listPL);
							expe_detals_ilv.setAdapter(mAdapter);
						}
						expe_detals_prlv.onRefreshComplete();
					}

					@Override
					public void onFail(String s) {
						// Undoes a pull-up's increment so that the next pull-up asks for the same
						// page again, and page never drops below 1. For example, if page 3 fails,
						// page goes back to 2 and the next pull-up retries 3.
						if (page > 1) page--;
						expe_detals_prlv.onRefreshComplete();
					}
				});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The lists are cleared and the adapters notified before the requests, so stale rows
		// disappear at once; page is reset before loadData and loadZanData read it.
		listPL.clear();
		listZan.clear();
		if (mAdapter != null) mAdapter.notifyDataSetChanged();
		if (mZanAdapter != null) mZanAdapter.notifyDataSetChanged();
		page = 1;
		loadData();
		loadZanData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Only the comments are paged here; the praise strip is not extended on pull-up.
		page++;
		loadData();
	}

	/**
	 * Uses the same ttrid and current page, appends the result to listZan without checking for an
	 * empty page, rebuilds the strip adapter and registers this activity for item clicks. It never
	 * stops the refresh indicator, and a failure is ignored.
	 */
	private void loadZanData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ttrid", result.getId());
		map.put("cp", String.valueOf(page));
		netRequest(ExperienceDetailsActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/infomation/getTestResultPraiseUser",
				null, new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String s) {
						CommonJson4List<ExperienceDetailsZan> data = new CommonJson4List<ExperienceDetailsZan>();
						data = CommonJson4List.fromJson(s,
								ExperienceDetailsZan.class);
						List<ExperienceDetailsZan> listZanTemp = new ArrayList<ExperienceDetailsZan>();
						listZanTemp = data.getList();

						listZan.addAll(listZanTemp);
						mZanAdapter = new ExperienceDetailsZanAdapter(
								ExperienceDetailsActivity.this, listZan);
						expe_detals_igv.setAdapter(mZanAdapter);
						expe_detals_igv
								.setOnItemClickListener(ExperienceDetailsActivity.this);
					}

					@Override
					public void onFail(String s) {

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Every item opens the full praise list for this note; position is unused and only
			// ttrid is passed.
			Intent i = new Intent(context, ExperienceDetailsZanActivity.class);
			i.putExtra("ttrid", result.getId());
			startActivity(i);
	}

	/**
	 * Posts the stored user id as aid, the typed text as content and the note id as ttrid.
	 */
	private void replyData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("content", expe_detals_et_edit.getText().toString());
		map.put("ttrid", result.getId());
		netRequest(ExperienceDetailsActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/infomation/addReTestResult", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String s) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(s, String.class);
					ToastUtil.TextToast(context, "发表成功", ToastUtil.LENGTH_SHORT);
						expe_detals_et_edit.setText("");
						// The reply count is held as a string and is bumped locally only when it
						// parses as a number, so "4" becomes "5" and the header updates without
						// refetching the note.
						if (StringUtils.isNum(result.getRe_num())) {
							int i = Integer.parseInt(result.getRe_num()) + 1;
							result.setRe_num(i + "");
						}
						// Comments are reloaded from page 1 so that the new reply appears; the
						// praise list is left as it is.
						listPL.clear();
		  				page = 1;
		  				loadData();
		  				getValue(); 
					}

					@Override
					public void onFail(String s) {

					}
				});

	}
	/**
	 * Sends the praise with the stored user id, or "-1" when none is stored, together with the
	 * note id.
	 */
	private void loadDianZanData(final String ttrid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
		map.put("ttrid", ttrid);
		netRequest(ExperienceDetailsActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/infomation/addTestResultPraise", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String s) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(s, String.class);
						ToastUtil.TextToast(context, "点赞成功", ToastUtil.LENGTH_SHORT);
						// Marking result as praised means a later tap only shows the
						// already-praised toast.
						result.setIs_praise("true");
						if (StringUtils.isNum(result.getPraise())) {
							int i = Integer.parseInt(result.getPraise()) + 1;
							result.setPraise(i + "");
						}
						expe_detals_iv_zan.setText(R.string.icon_dianzanhou);
						expe_detals_iv_zan.setTextColor(Color.parseColor("#22a6f2"));
						// Both lists are reloaded from page 1, so the new praiser shows in the
						// strip along with the refreshed comments.
						listPL.clear();
						listZan.clear();
		  				page = 1;
		  				loadData();
		  				loadZanData();
		  				getValue(); 
					}

					@Override
					public void onFail(String s) {

					}
				});
	
	}
}
