/*
 * Pages through the questions of one collection, one MyCollDetItemFragment per question in a
 * ViewPager. onCreate reads cid and title from the intent, wires the views, fonts and listeners,
 * requests the questions and applies saved brightness and colors. Each non-empty reply is appended
 * to list, and fill_viewpager turns it into fragments, a rebuilt exam card and a new pager
 * adapter. previousPointEnale is the shared current index: the page listener, the arrow buttons,
 * the answer toggle, the exam-card popup and the color and font callbacks all read it or move it,
 * and each uses it to pick the matching fragment.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.adapter.MyCollDetalisAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.MyCollDetItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.pojo.MyCollectionDetails;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MyCollectionDetailsActivity extends BaseActivity implements
		View.OnClickListener, MoreSettingUtil.MoreSettingListener,
		TabTopUtil.TopClickListener {

	private LinearLayout mycoll_details_ll;
	private TextView mycoll_details_da;
	private TextView mycoll_details_dtk;
	private TextView mycoll_details_itv_card;
	private TextView mycoll_details_iv_left;
	private TextView mycoll_details_itv_da;
	/**
	 * This field is static, so it outlives the activity; onDestroy clears it only while it still
	 * holds this instance's view.
	 */
	public static TextView mycoll_details_iv_right;
	private LinearLayout mycoll_details_ll_answer;
	private LinearLayout mycoll_details_ll_card;
	private ViewPager mycoll_details_vp;
	private MyCollDetalisAdapter mAdapter;
	/**
	 * Index of the page in view. onPageSelected and the arrow buttons keep it current, and it
	 * selects the fragment in every callback below.
	 */
	private int previousPointEnale = 0;
	/**
	 * list and fragments both start empty and are appended in the same order, so fragments.get(i)
	 * shows list.get(i).
	 */
	private List<MyCollectionDetails> list;
	private List<Fragment> fragments;
	private List<ExamCardBean> examCardBeans;
	private String cid;
	private int page = 1;
	private String title;
	/**
	 * Set when the last reply brought no questions; only then does the next arrow report "没有更多" at
	 * the last page.
	 */
	private boolean isEnd = false;

	public List<MyCollectionDetails> getList() {
		return list;
	}

	public void setList(List<MyCollectionDetails> list) {
		this.list = list;
	}

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoll_details);
		// 从上个界面获取cid
		cid = getIntent().getStringExtra("cid");
		title = getIntent().getStringExtra("title");
		// These collections must exist before getMyCollections, because its callback appends to
		// them.
		list = new ArrayList<MyCollectionDetails>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd = false;
		initView();
		initIcon();
		initEvent();
		getMyCollections();// 获取收藏下题目加载
		// Runs after initView because it colors views that initView looks up.
		initColorSize();
	}

	// 初始化亮度和颜色
	private void initColorSize() {
		// 获取设置的配置亮度
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1);
		// 根据上次保存的保存值来此时屏幕亮度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The saved brightness defaults to 1, which is full brightness, and it affects only this
		// window.
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);
		// The defaults #ffffff and #333333 apply when nothing is saved. A stored value must be a
		// format Color.parseColor accepts, such as "#RRGGBB", or it throws.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		mycoll_details_da.setTextColor(Color.parseColor(fontColor));
		mycoll_details_dtk.setTextColor(Color.parseColor(fontColor));
		mycoll_details_ll.setBackgroundColor(Color.parseColor(contentBgColor));
	}

	// 标签设置图标
	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		mycoll_details_itv_card.setText(R.string.icon_icondatiqia);
		mycoll_details_itv_card.setTypeface(iconfont);
		mycoll_details_itv_card.setTextSize(18);
		mycoll_details_itv_card.setRotation(0);
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, 0xffffffff, 0);
		// The title comes from the intent extra "title" read in onCreate, which is why initView
		// runs after that read.
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, title, 16,
				0xffffffff);

		mycoll_details_ll = (LinearLayout) findViewById(R.id.mycoll_details_ll);
		mycoll_details_da = (TextView) findViewById(R.id.mycoll_details_da);
		mycoll_details_dtk = (TextView) findViewById(R.id.mycoll_details_dtk);
		mycoll_details_itv_card = (TextView) findViewById(R.id.mycoll_details_itv_card);
		mycoll_details_iv_left = (TextView) findViewById(R.id.mycoll_details_iv_left);
		mycoll_details_itv_da = (TextView) findViewById(R.id.mycoll_details_itv_da);
		mycoll_details_iv_right = (TextView) findViewById(R.id.mycoll_details_iv_right);
		mycoll_details_ll_answer = (LinearLayout) findViewById(R.id.mycoll_details_ll_answer);
		mycoll_details_ll_card = (LinearLayout) findViewById(R.id.mycoll_details_ll_card);
		mycoll_details_vp = (ViewPager) findViewById(R.id.mycoll_details_vp);

		// The arrow buttons and the answer label use a separate arrow icon font from the card icon
		// set in initIcon.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");
		mycoll_details_iv_left.setTypeface(iconfont);
		mycoll_details_iv_left.setTextSize(30);
		mycoll_details_iv_right.setTypeface(iconfont);
		mycoll_details_iv_right.setTextSize(30);
		mycoll_details_itv_da.setTypeface(iconfont);
		mycoll_details_itv_da.setTextSize(17);
	}

	// 事件监听
	private void initEvent() {
		mycoll_details_iv_left.setOnClickListener(this);
		mycoll_details_iv_right.setOnClickListener(this);
		mycoll_details_ll_answer.setOnClickListener(this);
		mycoll_details_ll_card.setOnClickListener(this);
	}

	// 加载数据
	private void fill_viewpager(List<MyCollectionDetails> newList) {
		// The card is rebuilt from the whole list, not just newList, so after a later load it
		// still covers every question in order.
		examCardBeans.clear();
		initExamCard();
		for (int i = 0; i < newList.size(); i++) {
			MyCollDetItemFragment fragment = new MyCollDetItemFragment();
			Bundle dval = new Bundle();
			dval.putSerializable("cpQuestion", newList.get(i));
			// fragments.size() is read before the add, so it equals this fragment's index across
			// all loads; with 3 fragments already present, the next one gets position 3.
			dval.putInt("position", fragments.size());
			fragment.setArguments(dval);
			fragments.add(fragment);
		}
		mAdapter = new MyCollDetalisAdapter(getSupportFragmentManager(),
				fragments);
		mycoll_details_vp.setAdapter(mAdapter);
		// Keeps up to list.size() pages alive on each side of the current one, so with the whole
		// list in range no question's fragment is torn down while paging.
		mycoll_details_vp.setOffscreenPageLimit(list.size());
		mycoll_details_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("qws", "onPageScrollStateChanged");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("qws", "onPageScrolled");
			}

			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					ToastUtil.TextToast(context, "当前是第一题",
							ToastUtil.LENGTH_SHORT);
				}
				// Each page change reapplies color and size to the fragment now in view.
				// onColorChange and onFontChange only touch the page that was current at that
				// moment, so other pages catch up here.
				previousPointEnale = arg0;
				((MyCollDetItemFragment) fragments.get(previousPointEnale))
						.setChooseItem("");
				if (MyCollectionDetailsActivity.this.list.size() > 0) {
					((MyCollDetItemFragment) fragments
							.get(MyCollectionDetailsActivity.this.previousPointEnale))
							.setColor();
					((MyCollDetItemFragment) fragments
							.get(MyCollectionDetailsActivity.this.previousPointEnale))
							.setSize();
				}
			}
		});
		// onPageSelected does not fire for the first page shown, so the settings are applied here
		// directly.
		if (list.size() > 0) {
			((MyCollDetItemFragment) fragments.get(previousPointEnale))
					.setSize();
			((MyCollDetItemFragment) fragments.get(previousPointEnale))
					.setColor();
		}
		// On the first load this is page 0. After a later load, the pager stays on the question
		// the user was viewing.
		mycoll_details_vp.setCurrentItem(previousPointEnale);
		// The guide overlay appears once: "guideLX" defaults to true and is cleared right after
		// the first showing.
		if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
	}

	// 引导界面
	private void initLeaderView() {
		List<GuideBean> beans = new ArrayList<GuideBean>();
		// Two hints: a swipe hint placed relative to the pager and a tap hint placed on the
		// previous-question arrow.
		beans.add(BaseUtil.viewPoint(mycoll_details_vp, "right", "under",
				R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(mycoll_details_iv_left, "right", "on",
				R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(this, mycoll_details_vp, beans);
	}

	// 获取收藏下的题目
	private void getMyCollections() {
		Map<String, String> map = new HashMap<String, String>();
		// 传递用户id,收藏id，查询条件
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("cid", cid);
		map.put("cp", "");

		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/study/getMyStudyCollQuestions", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String data) {
						CommonJson4List<MyCollectionDetails> myCollectionDetails = new CommonJson4List<MyCollectionDetails>();
						myCollectionDetails = myCollectionDetails.fromJson(
								data, MyCollectionDetails.class);
						// A non-empty reply is appended and paged; an empty one only marks isEnd,
						// leaving the current pages untouched.
						if (myCollectionDetails.getList().size() > 0) {
							isEnd = false;
							list.addAll(myCollectionDetails.getList());
							fill_viewpager(myCollectionDetails.getList());
						} else {
							isEnd = true;
						}
					}

					@Override
					public void onFail(String error) {
					}
				});
	}

	// 控件点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycoll_details_iv_left:
			// 上一题
			if (previousPointEnale - 1 >= 0) {
				previousPointEnale--;
				mycoll_details_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.mycoll_details_iv_right:
			// 下一题
			if (previousPointEnale + 1 >= list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale++;
				mycoll_details_vp.setCurrentItem(previousPointEnale);
			}
			break;
		case R.id.mycoll_details_ll_card:
			// 答题卡
			showExamCardWindow(this, mycoll_details_ll_card, examCardBeans);
			break;
		case R.id.mycoll_details_ll_answer:
			// 解析
			if (list.size() > 0) {
				this.runOnUiThread(new Runnable() {
					public void run() {
						boolean b = ((MyCollDetItemFragment) fragments
								.get(previousPointEnale))
								.getitem_mycoll_detitem_ll_answer().isShown();
						if (b) {
							((MyCollDetItemFragment) fragments
									.get(previousPointEnale))
									.getitem_mycoll_detitem_ll_answer()
									.setVisibility(View.GONE);
							((MyCollDetItemFragment) fragments
									.get(previousPointEnale))
									.setClickable(false);
						} else {
							((MyCollDetItemFragment) fragments
									.get(previousPointEnale))
									.getitem_mycoll_detitem_ll_answer()
									.setVisibility(View.VISIBLE);
							((MyCollDetItemFragment) fragments
									.get(previousPointEnale))
									.setClickable(false);
						}
					}
				});
			}
			break;
		}
	}

	private void initExamCard() {
		// Cards are numbered from 1, with the number stored as text. For 5 questions with index 2,
		// the types come out as 1, 1, 3, 0, 0.
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			if (i - 1 == previousPointEnale) {
				// 做当前题
				examCardBean.setType("3");
			} else if (i - 1 > previousPointEnale) {
				// 没做
				examCardBean.setType("0");
			} else if (i - 1 < previousPointEnale) {
				// 已做
				examCardBean.setType("1");
			} else {
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}

	// 答题卡布局
	protected void showExamCardWindow(final Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exam_card, null);
		GridView popup_exam_card_gv = (GridView) view
				.findViewById(R.id.popup_exam_card_gv);
		LinearLayout popup_exam_card_ll_left = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout popup_exam_card_ll_bottom = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_bottom);
		// The bottom bar of the popup layout is hidden on this screen.
		popup_exam_card_ll_bottom.setVisibility(view.GONE);
		LinearLayout popup_exam_card_ll_middle = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_middle);
		LinearLayout popup_exam_card_ll_right = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_right);
		TextView popup_exam_card_tv_left = (TextView) view
				.findViewById(R.id.popup_exam_card_tv_left);
		Button popup_exam_card_btnstart = (Button) view
				.findViewById(R.id.popup_exam_card_btnstart);
		Button popup_exam_card_btnend = (Button) view
				.findViewById(R.id.popup_exam_card_btnend);
		// 标签设置图标
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(iconfont);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(0xffffffff);
		popup_exam_card_tv_left.setRotation(0);
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
		// 点击外部可关闭弹窗
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		@SuppressWarnings("deprecation")
		Drawable d = resources.getDrawable(android.R.color.transparent);
		// A background drawable is set because PopupWindow on older Android versions only
		// dismisses on an outside touch when it has one; a transparent color keeps the content
		// unchanged.
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 关闭答题卡
		popup_exam_card_ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// 跳转到所选题目
		popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Grid positions match page indexes because the card has one bean per list item in
				// order. setCurrentItem then triggers onPageSelected, which updates
				// previousPointEnale.
				mycoll_details_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	// 修改背景和字体颜色值到子fragment
	@Override
	public void onColorChange() {
		// Re-reads the same preferences and defaults as initColorSize. Only the fragment in view
		// is recolored; other pages pick up the change when selected.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		mycoll_details_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		mycoll_details_da.setTextColor(Color.parseColor(fontColor));
		mycoll_details_dtk.setTextColor(Color.parseColor(fontColor));
		if (list.size() > 0) {
			((MyCollDetItemFragment) fragments.get(previousPointEnale))
					.setColor();
		}
	}

	// 放大缩小字体到子fragment
	@Override
	public void onFontChange() {
		// Only the current fragment is resized here; onPageSelected resizes the others as they
		// come into view.
		if (list.size() > 0) {
			((MyCollDetItemFragment) fragments.get(previousPointEnale))
					.setSize();
		}
	}

	@Override
	protected void onDestroy() {
		// The getContext() check avoids nulling a view that a newer instance of this activity has
		// already stored, while still dropping this instance's view so the static field does not
		// keep it reachable.
		if (mycoll_details_iv_right != null
				&& mycoll_details_iv_right.getContext() == this) {
			mycoll_details_iv_right = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onRight() {
	}

	@Override
	public void onMiddle() {
	}
}
