/*
 * Shows the signed-in user's wrong-answer counts for one course and lets them switch course or
 * open a course's wrong questions. The course id starts from the saved preference and is posted
 * with the user id by getMyErrQueCou. Results are appended to mErrQueCou, which the adapter
 * displays, so every reload (resume, either pull, or a new course pick) clears that list first.
 * Tapping the course bar builds a popup that fetches the major's courses, flattens them into
 * parallel name and id lists, and on a pick updates cid and reloads. Opening a row needs the
 * stored membership flag to be "1".
 */
package com.bravalor.hsh.examquestionbank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExamRecordPopAdapter;
import com.bravalor.hsh.examquestionbank.adapter.MyMistakeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;
import com.bravalor.hsh.examquestionbank.pojo.GetMyErrQueCou;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMistakesActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>,MyMistakeAdapter.OnMyMistakeClickListener{
	private PullToRefreshScrollView my_mistake_prsv;
	
	private InnerListView my_mistake_ilv;
	protected MyMistakeAdapter mAdapter;
	
	private RelativeLayout my_mistake_rl_xzkm;//选择考试
	private TextView my_mistake_tv_xzkm;//考试名称
	private TextView my_mistake_iv_xzkm;//考试图标
	
	private Activity context;
	/**
	 * Rows shown by mAdapter; the adapter is built over this instance and refreshed with
	 * notifyDataSetChanged, so the list is mutated in place and never reassigned.
	 */
	private List<GetMyErrQueCou> mErrQueCou;
	private ArrayList<GetCourses> getCourses;
	private int page = 1;
	/**
	 * Course id posted as "cid" with each mistake query and passed to the question screen; it
	 * starts as the saved course_id and changes when a course is picked in the popup.
	 */
	private String cid = "";
	
	/**
	 * The saved selection; the popup matches rows on course_name and pairs a match with this
	 * course_id rather than the id from the server.
	 */
	private String course_name,course_id;
	/**
	 * Half the screen height in pixels, used as the popup height; a 1920-pixel-high screen gives
	 * 960.
	 */
	private int height;
	
	/**
	 * Course picker, rebuilt on every open and set to null when dismissed by a touch on its
	 * content.
	 */
	private PopupWindow chooseMajor;
	
	private final String mPageName = "user_wodecuoti";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mistake);
		context = this;
		mErrQueCou = new ArrayList<GetMyErrQueCou>();
		getCourses = new ArrayList<GetCourses>();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		height = dm.heightPixels/2;
		course_name = PreferenceUtils.getPrefString(context, "course_name", "");
		course_id = PreferenceUtils.getPrefString(context, "course_id", "");
		cid = PreferenceUtils.getPrefString(context, "course_id", "");
		initView();
	}
	@Override
	protected void onResume() {
		// onSuccess appends, so the list is emptied first; without this each return to the screen
		// would duplicate every row, and the first load after onCreate happens here.
		mErrQueCou.clear();
		page = 1;
		getMyErrQueCou();
		MobclickAgent.onPageStart(mPageName); //统计页面
		MobclickAgent.onEvent(this, mPageName);
		MobclickAgent.onResume(this); //在activity中调用
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void initView() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");

		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, 0xffffffff, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "我的错题", 16, 0xffffffff);
		
		my_mistake_prsv = (PullToRefreshScrollView) findViewById(R.id.my_mistake_prsv);
		my_mistake_ilv = (InnerListView) findViewById(R.id.my_mistake_ilv);
		
		my_mistake_rl_xzkm = (RelativeLayout) findViewById(R.id.my_mistake_rl_xzkm);
		my_mistake_rl_xzkm.setOnClickListener(this);
		my_mistake_tv_xzkm = (TextView) findViewById(R.id.my_mistake_tv_xzkm);
		my_mistake_tv_xzkm.setText(course_name);
		my_mistake_iv_xzkm = (TextView) findViewById(R.id.my_mistake_iv_xzkm);
		my_mistake_iv_xzkm.setTypeface(iconfont);
		my_mistake_iv_xzkm.setTextSize(18);
		my_mistake_iv_xzkm.setTextColor(Color.parseColor("#999999"));
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
	}
	private void initListView(PullToRefreshBase.Mode behavior, boolean upEnable, boolean downEnable) {
		my_mistake_prsv.setMode(behavior);
		if (upEnable) {
			// (true, false) targets only the start (pull-down) loading layout and (false, true)
			// below targets only the end one, so each gets its own labels.
			ILoadingLayout proxy = my_mistake_prsv.getLoadingLayoutProxy(
					upEnable, false);
			proxy.setPullLabel("下拉刷新...");
			proxy.setRefreshingLabel("正在载入...");
			proxy.setReleaseLabel("放开刷新...");
		}
		if (downEnable) {
			ILoadingLayout proxy = my_mistake_prsv.getLoadingLayoutProxy(false,
					downEnable);
			proxy.setPullLabel("上拉刷新...");
			proxy.setRefreshingLabel("正在载入...");
			proxy.setReleaseLabel("放开刷新...");
		}
		my_mistake_prsv.setOnRefreshListener(this);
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
	 * Posts the saved user id and the current cid; a response or a failure both end the
	 * pull-to-refresh spinner, so the refresh state never stays stuck.
	 */
	private void getMyErrQueCou(){
		String aid = PreferenceUtils.getPrefString(context, "id", "");
		Map<String, String> map = new HashMap<>();
		map.put("aid", aid);
		map.put("cid", cid);
		netRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map), "http://203.0.113.10:8080/kstk-api/other/getMyErrQueCou", null, new ThreadInterfaceObj.OnNetResultListener() {
			
			@Override
			public void onSuccess(String result) {
				CommonJson4List<GetMyErrQueCou> data = new CommonJson4List<>();
				// fromJson returns a new object, replacing the empty one made above.
				data = CommonJson4List.fromJson(result, GetMyErrQueCou.class);
				mErrQueCou.addAll(data.getList());
				// The adapter is created on the first successful load and reused afterwards.
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}else{
					mAdapter = new MyMistakeAdapter(MyMistakesActivity.this, mErrQueCou, MyMistakesActivity.this);
					my_mistake_ilv.setAdapter(mAdapter);
				}
				my_mistake_prsv.onRefreshComplete();
			}
			
			@Override
			public void onFail(String result) {
				my_mistake_prsv.onRefreshComplete();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_mistake_rl_xzkm:
			// A second tap on the bar closes the open popup instead of stacking another.
			if(chooseMajor!=null&&chooseMajor.isShowing()){
				chooseMajor.dismiss();
			}else{
				majorPopWindow();
				// majorPopWindow assigns chooseMajor before returning, so showing it here is
				// valid; the course list fills in later when the request answers.
				chooseMajor.showAsDropDown(v, 0, 0);
			}
			break;

		default:
			break;
		}
	}
	public void majorPopWindow(){
		View view = getLayoutInflater().inflate(R.layout.item_exam_rec_pop, null, false);
		// Focusable, touchable outside and given a background, so taps outside the popup close it.
		chooseMajor = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		chooseMajor.setOutsideTouchable(true);
		Drawable d = context.getResources().getDrawable(R.color.white);
		chooseMajor.setBackgroundDrawable(d);
		// Any touch on the popup's own view closes it and drops the reference; returning false
		// leaves the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (chooseMajor != null && chooseMajor.isShowing()) {
					chooseMajor.dismiss();
					chooseMajor = null;
				}
				return false;
			}
		});
		final ListView pop_list = (ListView) view.findViewById(R.id.item_exam_rec_pop_list);
		Map<String,String> map = new HashMap<>();
		// Courses are requested for the saved major id.
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/course/getCourses", null, new ThreadInterfaceObj.OnNetResultListener() {
			
			@Override
			public void onSuccess(String result) {
				CommonJson4List<GetCourses> data = new CommonJson4List<GetCourses>();
				data = CommonJson4List.fromJson(result, GetCourses.class);
				final List<String> courseNames = new ArrayList<String>();
				final List<String> courseIds = new ArrayList<String>();
				// the current course is moved to the top of the list
				for(int i=0;i<data.getList().size();i++){
					if (data.getList().get(i).getSublist().size()>0) {
						for (int j = 0; j < data.getList().get(i).getSublist().size(); j++) {
							if (data.getList().get(i).getSublist().get(j).getCourse_name().equals(course_name)) {
								courseNames.add(0,data.getList().get(i).getSublist().get(j).getCourse_name());
								courseIds.add(0,course_id);
							}else {
								courseNames.add(data.getList().get(i).getSublist().get(j).getCourse_name());
								courseIds.add(data.getList().get(i).getSublist().get(j).getId());
							}
						}
					}else {
						courseNames.add(data.getList().get(i).getCourse_name());
						courseIds.add(data.getList().get(i).getId());
					}
				}
				pop_list.setAdapter(new ExamRecordPopAdapter(MyMistakesActivity.this, courseNames));
				pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position indexes both parallel lists.
						my_mistake_tv_xzkm.setText(courseNames.get(position));
						cid = courseIds.get(position);
						// Picking a course closes the popup and reloads the mistakes from empty
						// with the new cid.
						chooseMajor.dismiss();
						mErrQueCou.clear();
						page = 1;
						getMyErrQueCou();
					}
				});
			}
			
			@Override
			public void onFail(String result) {
				
				// On failure the popup, already shown empty, is closed and a toast asks the user
				// to retry.
				if (chooseMajor != null && chooseMajor.isShowing()) {
					chooseMajor.dismiss();
				}
				ToastUtil.TextToast(context, "获取课程失败，请重试", ToastUtil.LENGTH_SHORT);
			}
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Both pull directions do the same full reload: empty the list, refresh the view, fetch
		// again.
		mErrQueCou.clear();
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		getMyErrQueCou();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		mErrQueCou.clear();
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		getMyErrQueCou();
	}
	@Override
	public void onMyMistakeClick(GetMyErrQueCou getMyErrQueCou) {
		// Only a stored "1" counts as member; a missing value defaults to "0" and shows the
		// members-only toast.
		if(PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")){
			Intent intent = new Intent(this,ErrorQuestionActivity.class);
			// The question screen gets the row's type and the course currently selected here.
			intent.putExtra("type", getMyErrQueCou.getType());
			intent.putExtra("cid", cid);
			startActivity(intent);
		}else{
			ToastUtil.TextToast(context, "会员才能使用错题", ToastUtil.LENGTH_SHORT);
		}
	}
}
