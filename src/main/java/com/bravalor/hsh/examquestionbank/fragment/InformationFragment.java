/*
 * Builds the information tab screen: a 16:9 banner carousel, four shortcut tiles that open other
 * screens or an external web page, and a paged article list inside a pull-to-refresh scroll view.
 * onCreateView reads the saved major id, finds the views, wires the click handlers and requests
 * page one. onResume restarts the carousel and reloads the slides. The two network callbacks write
 * into fields the rest of the fragment shares: the article callback appends to homeInfomations,
 * and the slide callback replaces the contents of banners. The current page number is kept in
 * page, which pull-up raises, pull-down resets and a failed later load rolls back.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.ExaminationGuideActivity;
import com.bravalor.hsh.examquestionbank.ExperienceActivity;
import com.bravalor.hsh.examquestionbank.HomePageWebActivity;
import com.bravalor.hsh.examquestionbank.InformationContentActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.TeacherRecommendActivity;
import com.bravalor.hsh.examquestionbank.adapter.InformationAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetHomeInfomation;
import com.bravalor.hsh.examquestionbank.pojo.GetHomeSlides;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.ImageCycleView;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InformationFragment extends BaseFragment implements View.OnClickListener,TabTopUtil.TopClickListener,
        AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{

    /**
     * Inflated layout that every findViewById in initView searches, so it must be set before
     * initView runs.
     */
    private View rootView;
    
    /**
     * Host activity captured in onCreateView and used for intents, preferences and the window
     * service.
     */
    private Activity context;
    
    private PullToRefreshScrollView information_sv;
    private LinearLayout information_ll_gdt, information_ll_xxlt, information_ll_jyxd, information_ll_kszn, information_ll_mstj, information_ll_top, information_ll_btn;
    private InnerListView information_lv;
    private ImageCycleView information_icv_banner;
    
    private ImageView information_iv_kszn, information_iv_mstj, information_iv_xxlt, information_iv_jyxd;
    private TextView information_tv_top, information_tv_xxlt_font, information_tv_jyxd_font,information_tv_kszn_font, information_tv_mstj_font;

    /**
     * Major id read from preferences in onCreateView and sent as mid on both requests; it is an
     * empty string when nothing was stored.
     */
    private String mid;
    
    /**
     * One-based page number sent as cp. Pull-down resets it to 1 and pull-up adds 1. A failed load
     * above page 1 subtracts it again, so the next pull-up asks for the same page.
     */
    private int page = 1;
    
    /**
     * Slide list handed to the carousel. It is created in onCreateView and later cleared and
     * refilled in place, so the view and the click listener index the same list.
     */
    protected List<GetHomeSlides> banners = null;
    
    /**
     * Articles accumulated across pages. The adapter is built on this same list object, so adding
     * to it or clearing it changes what the list shows once notifyDataSetChanged runs.
     */
    protected List<GetHomeInfomation> homeInfomations = new ArrayList<GetHomeInfomation>();
    
    /**
     * Created on the first successful article load, then reused for every later page.
     */
    private InformationAdapter mAdapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_information, container, false);
        mid = PreferenceUtils.getPrefString(context, "major_id", "");
        banners = new ArrayList<GetHomeSlides>();
        // The order matters: views must be found before initEvent attaches listeners to them, and
        // before initData's callback can touch information_lv or information_sv.
        initView();
        initEvent();
		initData();
        return rootView;
    }

    /**
     * Each return to the screen restarts the carousel and fetches the slides again; a successful
     * fetch replaces the previous set.
     */
    @Override
    public void onResume() {
    	information_icv_banner.startImageCycle();
    	getHomeSlides();
    	super.onResume();
    }
    
    @Override
    protected void initView() {
        
        TabTopUtil tabTopUtil = new TabTopUtil(context, rootView, this);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "资讯", 16, Color.WHITE);
        
        information_ll_gdt = (LinearLayout) rootView.findViewById(R.id.information_ll_gdt);
        information_icv_banner = (ImageCycleView) rootView.findViewById(R.id.information_icv_banner);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        // Sizes the banner container to the full screen width with a 16:9 height. Integer division
        // truncates first, so a 1080 px wide screen gives 1080 / 16 = 67 and a height of 67 * 9 =
        // 603 px.
        information_ll_gdt.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 16) * 9));
        information_ll_xxlt = (LinearLayout) rootView.findViewById(R.id.information_ll_xxlt);
        information_ll_jyxd = (LinearLayout) rootView.findViewById(R.id.information_ll_jyxd);
        information_ll_kszn = (LinearLayout) rootView.findViewById(R.id.information_ll_kszn);
        information_ll_mstj = (LinearLayout) rootView.findViewById(R.id.information_ll_mstj);
        information_tv_xxlt_font = (TextView) rootView.findViewById(R.id.information_tv_xxlt_font);
        information_tv_jyxd_font = (TextView) rootView.findViewById(R.id.information_tv_jyxd_font);
        information_tv_kszn_font = (TextView) rootView.findViewById(R.id.information_tv_kszn_font);
        information_tv_mstj_font = (TextView) rootView.findViewById(R.id.information_tv_mstj_font);
        information_iv_kszn = (ImageView) rootView.findViewById(R.id.information_iv_kszn);
        information_iv_mstj = (ImageView) rootView.findViewById(R.id.information_iv_mstj);
        information_iv_xxlt = (ImageView) rootView.findViewById(R.id.information_iv_xxlt);
        information_iv_jyxd = (ImageView) rootView.findViewById(R.id.information_iv_jyxd);
        information_lv = (InnerListView) rootView.findViewById(R.id.information_lv);
        information_sv = (PullToRefreshScrollView) rootView.findViewById(R.id.information_sv);
        // Enables both pull directions and labels both the header and the footer loading layouts.
        initListView(PullToRefreshBase.Mode.BOTH, true, true);
        information_lv.setOnItemClickListener(this);
        information_sv.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);//将scrollView滚动到顶部
        information_ll_top = (LinearLayout) rootView.findViewById(R.id.information_ll_top);
        information_tv_top = (TextView) rootView.findViewById(R.id.information_tv_top);
    }
    
    /**
     * Requests one page of type 1 articles for the current major and page. On success the page is
     * appended; on failure the page counter is rolled back. Both paths end the pull-to-refresh
     * animation so the indicator does not stay on screen.
     */
    private void initData() {
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("type", "1");
    	map.put("mid", mid);
    	map.put("cp", String.valueOf(page));
		netMainRequest(
				this.getActivity(),
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/infomation/getHomeInfomation",
				null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetHomeInfomation> data = new CommonJson4List<GetHomeInfomation>();
						data = CommonJson4List.fromJson(result, GetHomeInfomation.class);
						List<GetHomeInfomation> smallList = new ArrayList<GetHomeInfomation>();
						smallList.clear();
						smallList = data.getList();
						// Appends rather than replaces. Pull-down clears the list beforehand, so
						// page one starts from an empty list while later pages extend it.
						InformationFragment.this.homeInfomations.addAll(smallList);
						// Only the first success binds the adapter; later pages reuse it and just
						// notify it.
						if (mAdapter == null) {
							mAdapter = new InformationAdapter(InformationFragment.this.getActivity(), InformationFragment.this.homeInfomations);
							information_lv.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						information_lv.setOnItemClickListener(InformationFragment.this);
						information_sv.onRefreshComplete();
					}

					@Override
					public void onFail(String result) {
						// Page 1 is never lowered. A failed first load leaves page at 1, while a
						// failed page 3 returns it to 2.
						if (page > 1) {
							page -= 1;
						}
						information_sv.onRefreshComplete();
					}
		});
	}

	/**
	 * Opens the detail screen for the tapped article and passes its id as the zid extra.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GetHomeInfomation getHomeInfomation = (GetHomeInfomation) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, InformationContentActivity.class);
		intent.putExtra("zid", getHomeInfomation.getId());
		startActivity(intent);
    }
    
    /**
     * Sets the refresh mode and the text of each loading layout. isStart selects the header proxy
     * used for pull-down and isEnd the footer proxy used for pull-up; each proxy is fetched
     * separately so the two directions get different labels.
     */
    private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		information_sv.setMode(mode);
		if (isStart) {
			ILoadingLayout startLabels = information_sv.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel("正在载入...");// 刷新时
			startLabels.setReleaseLabel("放开刷新...");// 下来到一定的时候，显示的提示
		}
		if (isEnd) {
			ILoadingLayout endLabels = information_sv.getLoadingLayoutProxy(false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		information_sv.setOnRefreshListener(this);
	}
    
    /**
	 * 获取首页轮播图
	 */
	private void getHomeSlides(){
		// Slides are requested with type 2. A success clears banners, refills it in place, hands
		// it to the carousel and restarts cycling; a failure leaves the last slides on screen.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid",mid);
		map.put("type","2");
		netMainRequest(
				this.getActivity(),
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(),map),
				"http://203.0.113.1:8080/kstk-api/slide/getHomeSlides",
				null, 
				new ThreadInterfaceObj.OnNetResultListener(){
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetHomeSlides>data=new CommonJson4List<GetHomeSlides>();
						data = CommonJson4List.fromJson(result, GetHomeSlides.class);
						banners.clear();
						banners.addAll(data.getList());
						
						information_icv_banner.setImageResources(banners, informationCycleViewListener);
						information_icv_banner.startImageCycle();
					}

					@Override
					public void onFail(String result) {
						
					}
		});
	}
	
	/**
	 * Carousel callbacks: clicks branch on the slide's goto_type, and image loading is passed to
	 * the shared image loader.
	 */
	private ImageCycleView.ImageCycleViewListener informationCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// A slide whose goto_type is zixun opens the article screen with goto_url as the
			// article id. Any other type opens the web screen with goto_url as its url extra.
			if (banners.get(position).getGoto_type().equals("zixun")) {
				Intent intent =new Intent(context, InformationContentActivity.class);
				intent.putExtra("zid", banners.get(position).getGoto_url());
				startActivity(intent);
			}else{
				Intent intent =new Intent(context, HomePageWebActivity.class);
				intent.putExtra("url", banners.get(position).getGoto_url());
				startActivity(intent);
			}
		}

		@Override
		public void displayImage(GetHomeSlides getHomeSlides, ImageView imageView) {//此方法用图片加载器加载图片
			ImageLoader.getInstance().displayImage(getHomeSlides.getPic_url(), imageView);
		}
	};

    /**
     * Must run after initView, because it attaches this fragment as the listener on views that
     * initView finds.
     */
    private void initEvent() {
        information_ll_kszn.setOnClickListener(this);
        information_ll_xxlt.setOnClickListener(this);
        information_ll_mstj.setOnClickListener(this);
        information_ll_jyxd.setOnClickListener(this);
        information_ll_top.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Each tile opens its own screen, except the xxlt tile, which fires a generic VIEW intent
        // for a web address and lets the system choose the app. Ids with no case, such as
        // information_ll_top, do nothing.
        switch (v.getId()) {
	        case R.id.information_ll_kszn:
	            Intent znIntent = new Intent(context, ExaminationGuideActivity.class);
	            startActivity(znIntent);
	            break;
	        case R.id.information_ll_mstj:
	        	Intent tjIntent = new Intent(context, TeacherRecommendActivity.class);
	            startActivity(tjIntent);
	            break;
	        case R.id.information_ll_xxlt:
	            Intent intent = new Intent();
	            intent.setAction("android.intent.action.VIEW");
	            Uri content_url = Uri.parse("http://buluo.qq.com/mobile/barindex.html?_bid=128&_wv=1027&bid=309607");
	            intent.setData(content_url);
	            startActivity(intent);
	            break;
	        case R.id.information_ll_jyxd:
	            Intent jyIntent = new Intent(context, ExperienceActivity.class);
	            startActivity(jyIntent);
	            break;
	        default:
	        	break;
        }
    }

	/**
	 * Top bar callback required by TabTopUtil.TopClickListener; this screen takes no action for
	 * it.
	 */
	@Override
	public void onLeft() {
		
	}

	@Override
	public void onRight() {
		
	}

	/**
	 * Pull-down empties the list and notifies at once, so the old rows disappear before the new
	 * first page arrives; it then reloads from page 1.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		homeInfomations.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		initData();
		
	}

	/**
	 * Pull-up advances the page before requesting it; initData's failure path undoes that step.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		page += 1;
		initData();
	}
	
	@Override
	public void onMiddle() {
		
	}

	/**
	 * Pairs with the startImageCycle call in onResume, so the carousel does not keep cycling while
	 * the screen is hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		information_icv_banner.pushImageCycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		information_icv_banner.pushImageCycle();//停止轮播
	}
}
