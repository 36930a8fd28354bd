/*
 * Home screen of an exam-question app: it shows a banner carousel, an exam countdown, the user's
 * rank and progress, and buttons that open the study screens, with a popup for picking the current
 * course. The selected major, course and province are kept in preferences ("major_id",
 * "course_id", "course_name", "province"), and every request and button check reads them from
 * there. onResume fetches departments and majors; that result can store a default major and then
 * triggers the course and slide requests, which read it back. The countdown uses a background
 * thread that posts a message each second to a main-thread handler, which steps the day, hour,
 * minute and second fields down. The location listener added in onStart writes the city into the
 * title bar until onDestroy removes it.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.AchieveRankActivity;
import com.bravalor.hsh.examquestionbank.HomePageWebActivity;
import com.bravalor.hsh.examquestionbank.LearnRecordActivity;
import com.bravalor.hsh.examquestionbank.ModuleExamActivity;
import com.bravalor.hsh.examquestionbank.MyMistakesActivity;
import com.bravalor.hsh.examquestionbank.OfflineDatabaseActivity;
import com.bravalor.hsh.examquestionbank.QueryResultsWebActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.RealExamActivity;
import com.bravalor.hsh.examquestionbank.SimulationTestActivity;
import com.bravalor.hsh.examquestionbank.TestPredictionActivity;
import com.bravalor.hsh.examquestionbank.adapter.KeMuFirstClassAdapter;
import com.bravalor.hsh.examquestionbank.adapter.KeMuSecondClassAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseApplication;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses.Sublist;
import com.bravalor.hsh.examquestionbank.pojo.GetDepAndMajor;
import com.bravalor.hsh.examquestionbank.pojo.GetHomeSlides;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.pojo.HomeCountdown;
import com.bravalor.hsh.examquestionbank.pojo.MyRankList;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil.TopClickListener;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;
import com.bravalor.hsh.examquestionbank.view.CircleProgressBar;
import com.bravalor.hsh.examquestionbank.view.ImageCycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the module buttons and the countdown panel, and as the
 * title-bar listener passed to TabTopUtil. Every network result arrives through
 * OnNetResultListener callbacks given to netMainRequest from BaseFragment.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomePageFragment extends BaseFragment implements	TopClickListener, OnClickListener {

	/**
	 * Set from getActivity() in onCreateView; every preference read and view lookup below depends
	 * on onCreateView having run first.
	 */
	private Activity context;
	private View rootView;
	/* title top */
	private TabTopUtil tabTopUtil;
	/**
	 * Network callbacks change these lists in place (clear, then addAll). The first-level popup
	 * adapter receives getCourses itself, and the banner view receives banners, so those consumers
	 * see whatever the last response left here.
	 */
	protected List<GetDepAndMajor> getDepAndMajors;// 专业集合
	protected List<GetCourses> getCourses;// 科目集合
	protected List<GetHomeSlides> banners = new ArrayList<GetHomeSlides>();// 广告词集合
	private ImageCycleView home_page_icv_banner;
	private RelativeLayout home_page_ll_ktyc;
	private RelativeLayout home_page_ll_lnzt;
	private RelativeLayout home_page_ll_lxtk;
	private RelativeLayout home_page_ll_mnks;
	private RelativeLayout home_page_ll_wdct;
	private RelativeLayout home_page_ll_xxjl;
	private RelativeLayout home_page_ll_zjlx;
	private TextView home_page_tv_lnzt_font;
	private TextView home_page_tv_lxtk_font;
	private TextView home_page_tv_mnks_font;
	private TextView home_page_tv_wdct_font;
	private TextView home_page_tv_xxjl_font;
	private TextView home_page_tv_zjlx_font;
	private ImageView home_page_iv_zjlx;
	private ImageView home_page_iv_lnzt;
	private ImageView home_page_iv_mnks;
	private ImageView home_page_iv_ktyc;
	private ImageView home_page_iv_lxtk;
	private ImageView home_page_iv_xxjl;
	private ImageView home_page_iv_wdct;
	private TextView home_page_tv_countdown_day;
	private TextView home_page_tv_countdown_hour;
	private TextView home_page_tv_countdown_minute;
	private TextView home_page_tv_countdown_second;
	private TextView home_page_tv_dui;
	private TextView home_page_tv_myrank;
	private CircleProgressBar mCircleProgressBar;
	private LinearLayout home_page_ll_countdown;
	private LinearLayout home_page_ll_countdown_back;

	// 科目选择
	private PopupWindow popupWindow = null;
	private ListView leftLV;;
	private ListView rightLV;
	private KeMuFirstClassAdapter firstAdapter = null;
	private ArrayList<Sublist> secondList;
	/**
	 * Zero means no exam time is known; the countdown-panel click checks for it before comparing
	 * against the clock.
	 */
	private Long examTime = 0L;
	/**
	 * Can become null when the query-time string fails to parse in getTime, so the click handler
	 * checks it before unboxing.
	 */
	private Long queryTime = 0L;
	private String queryWeb;
	private LinearLayout home_page_ll_yxjd;
	//推送识别标签
	private List<String> pushTag;

	/**
	 * position indexes banners, so banners must still hold the list last passed to
	 * setImageResources when a click arrives.
	 */
	private ImageCycleView.ImageCycleViewListener homePageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {// 点击每一个广告栏的监听器
			Intent intent = new Intent(context, HomePageWebActivity.class);
			intent.putExtra("url", banners.get(position).getGoto_url());
			startActivity(intent);
		}

		@Override
		public void displayImage(GetHomeSlides imageURL, ImageView imageView) {
			// Loads the slide's picture URL into the view given by the carousel.
			ImageLoader.getInstance().displayImage(imageURL.getPic_url(),
					imageView);// 使用ImageLoader对图片进行加装
		}
	};


	/**
	 * Views must be looked up (initView) before initEvent attaches listeners and before
	 * initTopView binds the title bar to rootView. On a first launch no major is stored yet, so
	 * getCourses and getCountDown send an empty "mid" here; getDepAndMajor repeats them once it
	 * has stored a default.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_home_page, container,
				false);
		// Recreated on each view creation, so earlier data is not shown until the requests return.
		getDepAndMajors = new ArrayList<GetDepAndMajor>();
		getCourses = new ArrayList<GetCourses>();
		initView();
		initEvent();
		initTopView();
		getCourses();
		getCountDown();

		return rootView;
	}

	/**
	 * Runs on every resume, not just the first. Fetching majors cascades into the course and slide
	 * requests, and the rank request uses whatever major and course are stored at that moment.
	 * startImageCycle resumes the carousel that onPause stopped.
	 */
	@Override
	public void onResume() {
		initTopView();
		getDepAndMajor();
		home_page_icv_banner.startImageCycle();
		getMyRankList();// 获取我的排名列表
		super.onResume();
	}

	@Override
	protected void initView() {
		home_page_ll_gdt = (LinearLayout) rootView
				.findViewById(R.id.home_page_ll_gdt);
		home_page_icv_banner = (ImageCycleView) rootView
				.findViewById(R.id.home_page_icv_banner);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// Gives the banner area a 16:9 height from the screen width. The division happens before
		// the multiplication, so a 1080-pixel width gives 1080 / 16 = 67, times 9 = 603 pixels.
		home_page_ll_gdt.setLayoutParams(new LayoutParams(width, width / 16 * 9));
		/* 模块按钮 */
		home_page_ll_ktyc = (RelativeLayout) rootView
				.findViewById(R.id.home_page_ll_ktyc);
		home_page_ll_lnzt = (RelativeLayout) rootView
				.findViewById(R.id.home_page_ll_lnzt);
		home_page_ll_lxtk = (RelativeLayout) rootView
				.findViewById(R.id.home_page_ll_lxtk);
		home_page_ll_mnks = (RelativeLayout) rootView
				.findViewById(R.id.home_page_ll_mnks);
		home_page_ll_wdct = (RelativeLayout) rootView
				.findViewById(R.id.home_page_ll_wdct);
		home_page_ll_xxjl = (RelativeLayout) rootView
				.findViewById(R.id.home_page_ll_xxjl);
		home_page_ll_zjlx = (RelativeLayout) rootView
				.findViewById(R.id.home_page_ll_zjlx);
		home_page_tv_lnzt_font = (TextView) rootView
				.findViewById(R.id.home_page_tv_lnzt_font);
		home_page_tv_lxtk_font = (TextView) rootView
				.findViewById(R.id.home_page_tv_lxtk_font);
		home_page_tv_mnks_font = (TextView) rootView
				.findViewById(R.id.home_page_tv_mnks_font);
		home_page_tv_wdct_font = (TextView) rootView
				.findViewById(R.id.home_page_tv_wdct_font);
		home_page_tv_xxjl_font = (TextView) rootView
				.findViewById(R.id.home_page_tv_xxjl_font);
		home_page_tv_zjlx_font = (TextView) rootView
				.findViewById(R.id.home_page_tv_zjlx_font);
		home_page_iv_zjlx = (ImageView) rootView
				.findViewById(R.id.home_page_iv_zjlx);
		home_page_iv_lnzt = (ImageView) rootView
				.findViewById(R.id.home_page_iv_lnzt);
		home_page_iv_mnks = (ImageView) rootView
				.findViewById(R.id.home_page_iv_mnks);
		home_page_iv_ktyc = (ImageView) rootView
				.findViewById(R.id.home_page_iv_ktyc);
		home_page_iv_lxtk = (ImageView) rootView
				.findViewById(R.id.home_page_iv_lxtk);
		home_page_iv_xxjl = (ImageView) rootView
				.findViewById(R.id.home_page_iv_xxjl);
		home_page_iv_wdct = (ImageView) rootView
				.findViewById(R.id.home_page_iv_wdct);
		/* 倒计时图片 */
		home_page_ll_countdown_back = (LinearLayout) rootView
				.findViewById(R.id.home_page_ll_countdown_back);
		// Click handling for this panel is the countdown case in onClick.
		home_page_ll_countdown_back.setOnClickListener(this);
		/* 倒计时栏 */
		home_page_ll_countdown = (LinearLayout) rootView
				.findViewById(R.id.home_page_ll_countdown);
		home_page_tv_countdown_day = (TextView) rootView
				.findViewById(R.id.home_page_tv_countdown_day);
		home_page_tv_countdown_hour = (TextView) rootView
				.findViewById(R.id.home_page_tv_countdown_hour);
		home_page_tv_countdown_minute = (TextView) rootView
				.findViewById(R.id.home_page_tv_countdown_minute);
		home_page_tv_countdown_second = (TextView) rootView
				.findViewById(R.id.home_page_tv_countdown_second);
		home_page_tv_dui = (TextView) rootView
				.findViewById(R.id.home_page_tv_dui);
		home_page_tv_myrank = (TextView) rootView
				.findViewById(R.id.home_page_tv_myrank);
		mCircleProgressBar = (CircleProgressBar) rootView
				.findViewById(R.id.home_page_cpb_myProgress);
		 home_page_ll_yxjd = (LinearLayout) rootView.findViewById(R.id.home_page_ll_yxjd);

		
	}

	/**
	 * Every module button goes to this.onClick, which dispatches on the view id.
	 */
	private void initEvent() {
		/* 各个模块跳转 */
		home_page_ll_ktyc.setOnClickListener(this);
		home_page_ll_lnzt.setOnClickListener(this);
		home_page_ll_lxtk.setOnClickListener(this);
		home_page_ll_mnks.setOnClickListener(this);
		home_page_ll_wdct.setOnClickListener(this);
		home_page_ll_xxjl.setOnClickListener(this);
		home_page_ll_zjlx.setOnClickListener(this);
		home_page_ll_yxjd.setOnClickListener(this);

	}

	/**
	 * Sends an empty parameter map, with ParamUtil adding its common parameters. On success it
	 * replaces the department list, and if no major id is stored yet it stores the first major of
	 * the first department. It then refreshes the title, courses and slides. The guide overlay is
	 * shown only the first time, tracked by the "guideKM" flag, which defaults to true.
	 */
	private void getDepAndMajor() {
		Map<String, String> map = new HashMap<String, String>();
		netMainRequest(this.getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/conf/getDepAndMajor", null,
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetDepAndMajor> data = new CommonJson4List<GetDepAndMajor>();
						data = CommonJson4List.fromJson(result,
								GetDepAndMajor.class);
						getDepAndMajors.clear();
						getDepAndMajors.addAll(data.getList());
						// Both size checks guard the get(0) calls below; an empty response leaves
						// the stored major as it was.
						if (getDepAndMajors.size() > 0
								&& getDepAndMajors.get(0).getMajors().size() > 0) {
							String ma = PreferenceUtils.getPrefString(context,
									"major_id", "");
							if (StringUtils.isEmpty(ma)) {// 如果尚未选择专业
								PreferenceUtils
										.setPrefString(
												context,
												"major",
												getDepAndMajors.get(0)
														.getMajors().get(0)
														.getMajor_name());
								PreferenceUtils
										.setPrefString(
												context,
												"major_id",
												getDepAndMajors.get(0)
														.getMajors().get(0)
														.getId());
								// Repeats the countdown request, because the one from onCreateView
								// ran before any major id existed.
								getCountDown();
							}
						}
						// These three read "major_id" and "course_name" from preferences, so they
						// must run after the default has been written above.
						initTopView();
						getCourses();
						getHomeSlides();
						if (PreferenceUtils.getPrefBoolean(context, "guideKM",
								true)) {
							initLeaderView();// 初始化科目栏引导图
							PreferenceUtils.setPrefBoolean(context, "guideKM",
									false);
						}

					}

					// On failure nothing changes; the list keeps its previous contents.
					@Override
					public void onFail(String result) {

					}
				});
	}

	/**
	 * Requests the courses of the stored major. If no course name is stored yet, it picks a
	 * default. When the first course has sub-courses, the first sub-course's name and id are
	 * stored; otherwise the first course's own name and id are stored. Only the top-level list is
	 * checked for emptiness.
	 */
	private void getCourses() {
		String ma = PreferenceUtils.getPrefString(context, "major_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", ma);
		netMainRequest(this.getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/course/getCourses", null, new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetCourses> data = new CommonJson4List<GetCourses>();
						data = CommonJson4List.fromJson(result, GetCourses.class);
						getCourses.clear();
						getCourses.addAll(data.getList());
						if (data.getList().size() > 0) {
							if (StringUtils.isEmpty(PreferenceUtils
									.getPrefString(context, "course_name", ""))) {
								if (data.getList().get(0).getSublist().size() > 0) {
									PreferenceUtils
											.setPrefString(
													context,
													"course_name",
													data.getList().get(0)
															.getSublist()
															.get(0)
															.getCourse_name());
									PreferenceUtils
											.setPrefString(context,
													"course_id",
													data.getList().get(0)
															.getSublist()
															.get(0).getId());
								} else {
									PreferenceUtils.setPrefString(context,
											"course_name", data.getList()
													.get(0).getCourse_name());
									PreferenceUtils.setPrefString(context,
											"course_id", data.getList().get(0)
													.getId());
								}
								// Refreshes the title so the newly stored default course name
								// appears.
								initTopView();
							}

						}
					}

					@Override
					public void onFail(String result) {
						// A failed request empties the list, so the next popup shows its
						// no-courses toast.
						getCourses.clear();
					}
				});

	}

	/**
	 * Builds a new TabTopUtil on each call, rebinding it to rootView with this fragment as
	 * listener. The middle title shows the stored course name or a fallback label;
	 * TabTopUtil.top_tv_middle1 and related views are static fields reached through the class.
	 */
	protected void initTopView() {
		tabTopUtil = new TabTopUtil(context, rootView, this);
		String course_name = PreferenceUtils.getPrefString(context,
				"course_name", "科目");
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, course_name, 16,
				-1);
		tabTopUtil.setIcon(TabTopUtil.top_tv_middle2,
				R.string.icon_duduyinleappicon0701, 16,
				-1, 0);

	}

	/**
	 * A single guide point is placed to the right of and below the middle title view.
	 */
	private void initLeaderView() { // 设置科目栏引导点的位置和图片，再调用showLeaderView把它加到界面中
		List<GuideBean> guideBeans = new ArrayList<GuideBean>();
		{
			GuideBean guideBean = BaseUtil
					.viewPoint(TabTopUtil.top_tv_middle1, "right", "under",
							R.drawable.guide_dian, R.drawable.guide_km);
			guideBeans.add(guideBean);
		}
		BaseUtil.showLeaderView((Activity) getActivity(),
				TabTopUtil.top_tv_middle1, guideBeans);
	}

	/***
	 * 获取首页广告词，按专业 mid 和类型 type=1 请求
	 */
	private void getHomeSlides() {
		// Both success and failure reload the carousel and restart it; on failure it receives the
		// now-empty banner list.
		String ma = PreferenceUtils.getPrefString(context, "major_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", ma);
		map.put("type", "1");
		netMainRequest(this.getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/slide/getHomeSlides", null, new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetHomeSlides> data = new CommonJson4List<GetHomeSlides>();
						data = CommonJson4List.fromJson(result,
								GetHomeSlides.class);
						banners.clear();
						banners.addAll(data.getList());
						home_page_icv_banner.setImageResources(banners,
								homePageCycleViewListener);
						home_page_icv_banner.startImageCycle();

					}

					@Override
					public void onFail(String result) {
						banners.clear();
						home_page_icv_banner.setImageResources(banners,
								homePageCycleViewListener);
						home_page_icv_banner.startImageCycle();
					}

				});

	}


	/**
	 * Tapping either the left or the middle title area opens the course popup; onRight does
	 * nothing.
	 */
	@Override
	public void onLeft() {
		// 科目点击选择
		keMuOnClick();
	}

	@Override
	public void onMiddle() {
		// 科目点击选择
		keMuOnClick();
	}

	@Override
	public void onRight() {
	}

	/**
	 * Yxjd, mnks, ktyc, lxtk, xxjl and wdct go through BaseUtil.toLogin and continue in its
	 * callback. Zjlx and lnzt skip the login step. Every button except yxjd, wdct and the
	 * countdown panel also requires a stored course id; without one it shows a prompt dialog
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Needs login only, not a selected course.
		case R.id.home_page_ll_yxjd: // 成绩排名
			BaseUtil.toLogin(context, new LoginYesListener() {

				@Override
				public void onLoginYes() {
					Intent cjIntent = new Intent(context, AchieveRankActivity.class);
					context.startActivity(cjIntent);
				}
			});

			break;
		// Needs no login, only a stored course id.
		case R.id.home_page_ll_zjlx: // 章节练习
			if (StringUtils.isEmpty(PreferenceUtils.getPrefString(context,
					"course_id", ""))) {
				new AlertDialog(this.getActivity()).builder().setMsg("您还未选择科目，请先选择科目").setNegativeButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			} else {
				Intent zjIntent = new Intent(context, ModuleExamActivity.class);
				context.startActivity(zjIntent);
			}

			break;
		case R.id.home_page_ll_lnzt: // 历年真题
			if (StringUtils.isEmpty(PreferenceUtils.getPrefString(context,
					"course_id", ""))) {
				new AlertDialog(this.getActivity()).builder().setMsg("您还未选择科目，请先选择科目").setNegativeButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			} else {
				Intent lnIntent = new Intent(context, RealExamActivity.class);
				// RealExamActivity gets flag 1 here, while SimulationTestActivity below gets flag
				// 0.
				lnIntent.putExtra("flag", 1);
				context.startActivity(lnIntent);
			}

			break;
		case R.id.home_page_ll_mnks: // 模拟考试
			BaseUtil.toLogin(context, new LoginYesListener() {

				@Override
				public void onLoginYes() {
					if (StringUtils.isEmpty(PreferenceUtils.getPrefString(
							context, "course_id", ""))) {
						new AlertDialog(getActivity())
								.builder()
								.setMsg("您还未选择科目，请先选择科目")
								.setNegativeButton("确定",
										new OnClickListener() {

											@Override
											public void onClick(View v) {

											}
										}).show();
					} else {
						Intent mnIntent = new Intent(context,
								SimulationTestActivity.class);
						mnIntent.putExtra("flag", 0);
						context.startActivity(mnIntent);
					}

				}
			});

			break;
		case R.id.home_page_ll_ktyc: // 考题预测
			BaseUtil.toLogin(context, new LoginYesListener() {

				@Override
				public void onLoginYes() {
					if (StringUtils.isEmpty(PreferenceUtils.getPrefString(
							context, "course_id", ""))) {
						new AlertDialog(getActivity())
								.builder()
								.setMsg("您还未选择科目，请先选择科目")
								.setNegativeButton("确定",
										new OnClickListener() {

											@Override
											public void onClick(View v) {

											}
										}).show();
					} else {
						Intent ktIntent = new Intent(context,
								TestPredictionActivity.class);
						context.startActivity(ktIntent);
					}

				}
			});

			break;
		case R.id.home_page_ll_lxtk: // 离线题库
			BaseUtil.toLogin(context, new LoginYesListener() {

				@Override
				public void onLoginYes() {
					if (StringUtils.isEmpty(PreferenceUtils.getPrefString(
							context, "course_id", ""))) {
						new AlertDialog(getActivity())
								.builder()
								.setMsg("您还未选择科目，请先选择科目")
								.setNegativeButton("确定",
										new OnClickListener() {

											@Override
											public void onClick(View v) {

											}
										}).show();
					} else {
						Intent lxIntent = new Intent(context,
								OfflineDatabaseActivity.class);
						context.startActivity(lxIntent);
					}

				}
			});

			break;
		case R.id.home_page_ll_xxjl: // 学习记录

			BaseUtil.toLogin(context, new LoginYesListener() {
				@Override
				public void onLoginYes() {
					if (StringUtils.isEmpty(PreferenceUtils.getPrefString(
							context, "course_id", ""))) {
						new AlertDialog(getActivity())
								.builder()
								.setMsg("您还未选择科目，请先选择科目")
								.setNegativeButton("确定",
										new OnClickListener() {

											@Override
											public void onClick(View v) {

											}
										}).show();
					} else {
						Intent xjIntent = new Intent(context,
								LearnRecordActivity.class);
						context.startActivity(xjIntent);
					}
			
		} });
			break;

		// Needs login only; no course check.
		case R.id.home_page_ll_wdct: // 我的错题
			BaseUtil.toLogin(context, new LoginYesListener() {
				@Override
				public void onLoginYes() {
					Intent ctIntent = new Intent(context,
							MyMistakesActivity.class);
					context.startActivity(ctIntent);
				}
			});

			break;
		// Does nothing until the exam time has passed. Between examTime and queryTime it shows a
		// toast; after queryTime it opens the results page at queryWeb. When the current time
		// equals queryTime exactly, neither branch runs.
		case R.id.home_page_ll_countdown_back: // 考试倒计时
			if (examTime!=0 && System.currentTimeMillis() > this.examTime && this.queryTime != null) {
				if (System.currentTimeMillis() > this.examTime
						&& System.currentTimeMillis() < this.queryTime) {

					ToastUtil.TextToast(context, "未到成绩查询时间",
							ToastUtil.LENGTH_SHORT);
				} else if (System.currentTimeMillis() > this.queryTime) {
					Intent queryIntent = new Intent(context,
							QueryResultsWebActivity.class);
					queryIntent.putExtra("queryWeb", this.queryWeb);
					startActivity(queryIntent);
				}

			}
			break;
		default:
			break;
		}
	}

	// 百度地图定位部分
	private LocationService locationService;
	/**
	 * Banner container, sized to 16:9 in initView.
	 */
	private LinearLayout home_page_ll_gdt;

	/**
	 * The location service is shared through the application object. The listener is registered
	 * and the service started on every onStart; onDestroy is where they are unregistered and
	 * stopped.
	 */
	@Override
	public void onStart() {
		locationService = ((BaseApplication) getActivity().getApplication()).locationService;// 通过Application实例来获取locationService对象
		// 注册监听
		locationService.registerListener(mListener);
		locationService.start();
		super.onStart();
	}

	/*****
	 * 
	 * 定位结果回调，把所在城市显示在标题栏右侧
	 * 
	 */

	private BDLocationListener mListener = new BDLocationListener() {

		// Skips null results and server-error results. Otherwise it writes the city into the right
		// title slot through the current tabTopUtil, which onCreateView has already created by the
		// time onStart runs.
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location
					&& location.getLocType() != BDLocation.TypeServerError) {
				Log.d("qwe", "定位地址为：-----" + location.getCity());// 以“市”为单位
				tabTopUtil.setFont(TabTopUtil.top_tv_right1,
						location.getCity(), 14,
						-1);
			}

		}

	};

	/**
	 * Stops the carousel; onResume restarts it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		home_page_icv_banner.pushImageCycle();// 停止循环
	}

	/**
	 * Setting countdownThread to null makes the running countdown thread fail its identity check
	 * after its next sleep, and it then leaves its loop.
	 */
	@Override
	public void onDestroy() {
		locationService.unregisterListener(mListener); // 注销掉监听
		locationService.stop(); // 停止定位服务
		home_page_icv_banner.pushImageCycle();// 停止循环
		countdownThread = null;
		super.onDestroy();
	}

	/**
	 * Builds a new popup on every call. The left list holds the top-level courses, and the right
	 * list holds the sub-courses of the first course. The left adapter receives getCourses
	 * directly, so the item positions in the click handlers index into that list.
	 */
	private void initPopup() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_layout, null);

		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new PaintDrawable());// 否则点击外面无法dismiss
		popupWindow.setFocusable(true);// 点击外面的控制，如果不设置，就是无法dismiss

		// Scrolls both lists back to the top whenever the popup closes.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});
		// With no courses, no left adapter is set and firstAdapter keeps any earlier value.
		if (getCourses.size() > 0) {
			firstAdapter = new KeMuFirstClassAdapter(context, getCourses);
			leftLV.setAdapter(firstAdapter);// 第一个选项默认被选中
		} else {

			ToastUtil.TextToast(context, "暂无科目", ToastUtil.LENGTH_SHORT);
		}
		// secondList is shared with the right-hand adapter; updateSecondListView refills it in
		// place.
		secondList = new ArrayList<Sublist>();
		if (getCourses.size() > 0) {
			secondList.addAll(getCourses.get(0).getSublist());
		}
		final KeMuSecondClassAdapter secondAdapter = new KeMuSecondClassAdapter(
				context, secondList);// 第一个选项默认被选中
		rightLV.setAdapter(secondAdapter);

		leftLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A course without sub-courses is chosen directly: the popup closes and "-1" is
				// passed as the sub-course id, so handleResult stores the top-level id. Otherwise
				// the right list switches only when a different row is tapped, which avoids a
				// redundant refresh.
				List<Sublist> list2 = new ArrayList<Sublist>();
				list2.addAll(getCourses.get(position).getSublist());
				if (list2 == null || list2.size() == 0) {
					popupWindow.dismiss();

					String firstId = getCourses.get(position).getId();
					String selectedName = getCourses.get(position)
							.getCourse_name();
					handleResult(firstId, "-1", selectedName);
				} else {
					KeMuFirstClassAdapter adapter = (KeMuFirstClassAdapter) parent
							.getAdapter();
					if (adapter.getSelectedPosition() != position) {
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
						updateSecondListView(list2, secondAdapter);
					}
				}
			}
		});
		// The parent course is whatever row firstAdapter marks as selected, and position indexes
		// that course's sub-course list.
		rightLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();

				int firstPosition = firstAdapter.getSelectedPosition();
				String firstId = getCourses.get(firstPosition).getId();
				String secondId = getCourses.get(firstPosition).getSublist()
						.get(position).getId();
				String selectedName = getCourses.get(firstPosition)
						.getSublist().get(position).getCourse_name();
				handleResult(firstId, secondId, selectedName);
			}
		});

	}

	/**
	 * Closes any open popup and rebuilds it, so courses loaded since the last opening appear. The
	 * popup drops down below the static left title view.
	 */
	private void keMuOnClick() { // 点击科目后弹出到前端
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		initPopup();

		initTopView();
		popupWindow.showAsDropDown(TabTopUtil.top_tv_left1);
		popupWindow.setAnimationStyle(-1);
	}

	/**
	 * Mutates the list the adapter already holds, then notifies it, instead of replacing the
	 * adapter.
	 */
	private void updateSecondListView(List<Sublist> list2,// 将二级页面的数据进行添加
			KeMuSecondClassAdapter secondAdapter) {
		secondList.clear();
		secondList.addAll(list2);
		secondAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the old province_major_course tag before course_id is overwritten, so addBaiduPush can
	 * delete it. For example, province "A", major "12" and old course "7" give "A_12_7". A
	 * sub-course id of "-1" marks a top-level choice.
	 */
	private void handleResult(String firstId, String secondId,
			String selectedName) {
		pushTag = new ArrayList<String>();// 旧科目的标签，写入新科目前取得
		pushTag.add(PreferenceUtils.getPrefString(context, "province", "")
				+ "_" + PreferenceUtils.getPrefString(context, "major_id", "")
				+ "_" + PreferenceUtils.getPrefString(context, "course_id", ""));
		if (secondId.equals("-1")) {
			PreferenceUtils.setPrefString(context, "course_id", firstId);
		} else {
			PreferenceUtils.setPrefString(context, "course_id", secondId);
		}
		PreferenceUtils.setPrefString(context, "course_name", selectedName);
		initTopView();
		// Also writes the name straight into the static title view right after initTopView sets it
		// from preferences.
		TabTopUtil.top_tv_middle1.setText(selectedName);
		addBaiduPush();

	}

	/**
	 * Uses only the first entry in the response. An exam time that cannot be parsed becomes 0,
	 * which makes residualTime negative and takes the already-passed branch. Each call that finds
	 * time remaining starts a new countdown thread; the older thread then sees it is no longer
	 * countdownThread and exits.
	 */
	private void getCountDown() { // 考试倒计时
		String ma = PreferenceUtils.getPrefString(context, "major_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", ma);
		netMainRequest(this.getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/timeaddress/getTimeAddress", null, new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<HomeCountdown> data = new CommonJson4List<HomeCountdown>();
						data = CommonJson4List.fromJson(result,
								HomeCountdown.class);
						if (data.getList().size() > 0) {
							home_page_ll_countdown.setVisibility(View.VISIBLE);
							long curTime = System.currentTimeMillis();
							Log.d("qwe", "curTime-------" + curTime);
							// getTime returns null on parse failure, so the null check keeps
							// examTime at 0 instead of unboxing null.
							Long exam = getTime(data.getList().get(0).getTime_exam());
							examTime = exam != null ? exam : 0L;
							queryTime = getTime(data.getList().get(0).getTime_selectcore());
							queryWeb = data.getList().get(0).getAddress_selectcore();
							residualTime = examTime - curTime;
							if (residualTime > 0) {
								loadCountdownData();
							} else {
								home_page_ll_countdown.setVisibility(View.GONE);
								home_page_ll_countdown_back
										.setBackgroundResource(R.drawable.home_page_two);
							}

						} else {
							// An empty response hides the countdown bar but leaves the panel
							// background unchanged.
							home_page_ll_countdown.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(String result) {

					}
				});

	}

	/***
	 * 日期格式字符串转换成时间戳
	 * 
	 * @param user_time
	 * @return
	 */
	public static Long getTime(String user_time) {
		// A fresh formatter on each call, using the device's default time zone. A string that does
		// not match the pattern, or null, throws inside the try block, so the method returns null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long time=null;
		try {
			Date d = sdf.parse(user_time);
			time = d.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	// 剩余时间
	private long residualTime;
	// 天
	private long dayNumber;
	// 小时
	private long hourNumber;
	// 分钟
	private long minuteNumber;
	// 秒
	private long secondNumber;

	/**
	 * Loop condition for the countdown thread; it is set to false once the remaining time reaches
	 * zero.
	 */
	public boolean isRun = true;

	/**
	 * Volatile, so the countdown thread sees when the field is replaced or set to null and stops
	 * at its identity check.
	 */
	private volatile Thread countdownThread;

	/**
	 * Splits residualTime into parts. For 90,061,000 ms: days = 90,061,000 / 86,400,000 = 1,
	 * leaving 3,661,000. Hours = 1, leaving 61,000. Minutes = 1, and seconds = 1. The later ticks
	 * only step these fields down in computeTime and do not recompute them from residualTime.
	 */
	private void loadCountdownData() {
		dayNumber = residualTime / (1000 * 3600 * 24);
		hourNumber = (residualTime - dayNumber * 1000 * 3600 * 24)
				/ (1000 * 3600);
		minuteNumber = (residualTime - dayNumber * 1000 * 3600 * 24 - hourNumber
				* 1000 * 60 * 60)
				/ (1000 * 60);
		secondNumber = (residualTime - dayNumber * 1000 * 3600 * 24
				- hourNumber * 1000 * 60 * 60 - minuteNumber * 60 * 1000) / 1000;
		home_page_tv_countdown_day.setText(String.valueOf(dayNumber));
		home_page_tv_countdown_hour.setText(String.valueOf(hourNumber));
		home_page_tv_countdown_minute.setText(String.valueOf(minuteNumber));
		home_page_tv_countdown_second.setText(String.valueOf(secondNumber));
		startRun();

	}

	/**
	 * Each pass sleeps one second, stops if this thread has been replaced, subtracts a second and
	 * posts message 1 to the handler. Once the remaining time is zero or below it clears isRun and
	 * the loop ends. An exception from the sleep is printed and the loop continues.
	 */
	private void startRun() {
		countdownThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(1000);
						if (countdownThread != Thread.currentThread()) {
							break;
						}
						residualTime -= 1000;
						long currentTime = residualTime;
						Message message = Message.obtain();
						message.what = 1;
						timeHandler.sendMessage(message);

						if (currentTime <= 0) {
							isRun = false;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		countdownThread.start();

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment, which lets it update views. When every field reaches zero it hides the bar and
	 * swaps the panel background, the same display getCountDown uses when the exam has already
	 * passed.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				computeTime();
				home_page_tv_countdown_day.setText(String.valueOf(dayNumber));
				home_page_tv_countdown_hour
						.setText(String.valueOf(hourNumber));
				home_page_tv_countdown_minute.setText(String
						.valueOf(minuteNumber));
				home_page_tv_countdown_second.setText(String
						.valueOf(secondNumber));
				if (dayNumber == 0 && hourNumber == 0 && minuteNumber == 0
						&& secondNumber == 0) {
					home_page_ll_countdown.setVisibility(View.GONE);
					home_page_ll_countdown_back
							.setBackgroundResource(R.drawable.home_page_two);
				}

			}
		}
	};

	/**
	 * Counts down with borrowing. For example, 1 d 0 h 0 m 0 s: the seconds go to -1, so the
	 * minutes drop to -1 and the seconds become 59. The minutes then wrap to 59 and the hours drop
	 * to -1. The hours wrap to 23 and the days fall to 0, giving 0 d 23 h 59 m 59 s.
	 */
	private void computeTime() {

		secondNumber -= 1;

		if (secondNumber < 0) {
			minuteNumber -= 1;
			secondNumber = 59;
			if (minuteNumber < 0) {
				minuteNumber = 59;
				hourNumber -= 1;
				if (hourNumber < 0) {
					hourNumber = 23;
					dayNumber -= 1;
				}
			}
		}

	}

	/**
	 * Removes the tags that handleResult captured, so it relies on handleResult having filled
	 * pushTag first. It then sets three tags. With province "A", major "12" and course "7" they
	 * are "all", "A_12_0" and "A_12_7".
	 */
	private void addBaiduPush() {//添加推送
		PushManager.delTags(context, pushTag);
		pushTag = new ArrayList<String>();
		// 标签：all、省份_专业id_0、省份_专业id_科目id
		String tag1 = "all";
		String tag2 = PreferenceUtils.getPrefString(context, "province", "")
				+ "_" + PreferenceUtils.getPrefString(context, "major_id", "")
				+ "_" + "0";
		String tag3 = PreferenceUtils.getPrefString(context, "province", "")
				+ "_" + PreferenceUtils.getPrefString(context, "major_id", "")
				+ "_"
				+ PreferenceUtils.getPrefString(context, "course_id", "");
		pushTag.add(tag1);
		pushTag.add(tag2);
		pushTag.add(tag3);
		PushManager.setTags(context, pushTag);
	}

	/**
	 * Sends the stored major and course ids.
	 */
	private void getMyRankList() {
		String ma = PreferenceUtils.getPrefString(context, "major_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", ma);
		map.put("cid",
				PreferenceUtils.getPrefString(context, "course_id", ""));
		netMainRequest(this.getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/other/getMyRankingList", null, new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<MyRankList> data = new CommonJson4List<MyRankList>();
						data = CommonJson4List
								.fromJson(result, MyRankList.class);
						if (data.getList().size() > 0) {
							home_page_tv_dui.setText(data.getList().get(0)
									.getWcou());
							// The row number is parsed as a double and truncated, so "12.0" is
							// shown as 12.
							double rank = Double.valueOf(data.getList().get(0)
									.getRowno());
							int myRank = (int) rank;
							home_page_tv_myrank
									.setText(String.valueOf(myRank));

							// Both counts must be integer strings, or Integer.valueOf throws
							// NumberFormatException out of the callback. The percentage uses
							// integer division: rcou 37 and wcou 50 give 3700 / 50 = 74. A wcou of
							// 0 gives 0.
							int rcou = Integer.valueOf(data.getList()
									.get(0).getRcou());
							int wcou = Integer.valueOf(data.getList().get(0)
									.getWcou());
							int percentage = wcou == 0 ? 0 : (rcou * 100) / wcou;
							mCircleProgressBar.setProgress(percentage);
						} else {
							// An empty list resets the shown counts and the progress ring to zero.
							home_page_tv_dui.setText("0");
							home_page_tv_myrank.setText("0");

							mCircleProgressBar.setProgress(0);
						}

					}

					// On failure the last shown rank and progress stay on screen.
					@Override
					public void onFail(String result) {

					}
				});
	}

}
