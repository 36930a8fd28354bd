/*
 * Lists exam records for one course, page by page, inside a pull-to-refresh scroll view, and opens
 * an analysis screen when a record is tapped. onCreate takes the stored course name and id from
 * preferences and loads page 1. loadData appends each returned page to the shared list. Pull-down
 * and a course change therefore clear the list and reset page to 1 before loading, while pull-up
 * only increments page. The course picker is a PopupWindow whose entries are fetched from the
 * server each time it opens, with the current course moved to the top. cid keeps the last chosen
 * course so refreshes reuse it.
 */
package com.bravalor.hsh.examquestionbank;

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
import com.bravalor.hsh.examquestionbank.adapter.ExamRecordAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamRecordPopAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamRecord;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试记录
 */
public class ExamRecordActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>,ExamRecordAdapter.OnExamRecordClickListener{

	private InnerListView examrec_ilv;
	private RelativeLayout examrec_rl_xzkm;
	private TextView examrec_tv_xzkm;
	private TextView examrec_iv_xzkm;
	/**
	 * majorPopWindow creates a new popup on every open; the touch handler sets this to null after
	 * dismissing it.
	 */
	private PopupWindow chooseMajor;
	/**
	 * Half the screen height in pixels, set in onCreate. For example, a display 1920 pixels high
	 * gives a popup 960 pixels high.
	 */
	private int height; // 专业选择框的高度
	/**
	 * Backing data for the adapter. Pages accumulate here until a pull-down or a course change
	 * clears it.
	 */
	private List<ExamRecord> list;
	protected ExamRecordAdapter mAdapter;
	private PullToRefreshScrollView examrec_prsv;
	/**
	 * 1-based page number sent as cp. Pull-up raises it; pull-down and a course change reset it to
	 * 1.
	 */
	private int page=1;
	/**
	 * Course used by refreshes. The "1" default is replaced in onCreate by the stored course_id.
	 */
	private String cid="1";
	/**
	 * Stored course name. It is shown in the selector and used to pick which popup entry moves to
	 * the top.
	 */
	private String course_name;
	private String course_id;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examrec);
		list=new ArrayList<ExamRecord>();
		
		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		this.height = mDisplayMetrics.heightPixels / 2;
		
		course_name = PreferenceUtils.getPrefString(context, "course_name", "");
		course_id=  PreferenceUtils.getPrefString(context, "course_id", "");
		// cid must match the first load so that a later pull-down or pull-up asks for the same
		// course.
		cid = course_id;
		
		// initView reads course_name, so the preferences are read before it runs.
		initView();
		
		loadData(course_id);
	}
	
    @Override
    protected void initView() {
        // The icon font lets examrec_iv_xzkm draw its glyph as text, with a size and color set
        // like any TextView.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        
        TabTopUtil tabTopUtil=new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "考试记录", 16, Color.WHITE);
        
        examrec_rl_xzkm = (RelativeLayout) findViewById(R.id.examrec_rl_xzkm);
        examrec_rl_xzkm.setOnClickListener(this);
        
        examrec_tv_xzkm = (TextView) findViewById(R.id.examrec_tv_xzkm);
        examrec_tv_xzkm.setText(course_name);
        
        examrec_iv_xzkm = (TextView) findViewById(R.id.examrec_iv_xzkm);
        examrec_iv_xzkm.setTypeface(iconfont);
        examrec_iv_xzkm.setTextSize(18);
        examrec_iv_xzkm.setTextColor(Color.parseColor("#999999"));
        
        examrec_ilv = (InnerListView) findViewById(R.id.examrec_ilv);
        
        examrec_prsv = (PullToRefreshScrollView) findViewById(R.id.examrec_prsv);
        // BOTH enables pull-down to reload and pull-up to fetch the next page, with labels at both
        // ends.
        initListView(PullToRefreshBase.Mode.BOTH, true, true);//刷新属性设置
    }
    
    
    public void onLeft() {
        finish();
    }

    public void onMiddle() {

    }

    public void onRight() {

    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.examrec_rl_xzkm://选择考试科目
            
                // Tapping the selector toggles the popup. An open popup closes; otherwise a new
                // one is built and shown below the selector, and its list fills later when the
                // course request returns.
                if (chooseMajor != null && chooseMajor.isShowing()) {
                    chooseMajor.dismiss();
                } else {
                    majorPopWindow();
                    chooseMajor.showAsDropDown(v, 0, 0);
                }
                break;
    
            default:
                break;
        }
    }
    public void majorPopWindow() {
        View customView = getLayoutInflater().inflate(R.layout.item_exam_rec_pop, null, false);
        // The final true makes the popup focusable, so it takes input while it is open.
        chooseMajor = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        chooseMajor.setOutsideTouchable(true);// 此句话用来区分点击取消事件
        Drawable d = context.getResources().getDrawable(R.color.white);
        chooseMajor.setBackgroundDrawable(d);
        // Any touch the content view receives dismisses the popup and clears the reference;
        // returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (chooseMajor != null && chooseMajor.isShowing()) {
                    chooseMajor.dismiss();// 调用对象退出方法
                    chooseMajor = null;// 退出之后变为空值
                }
                return false;
            }
        });
        final ListView pop_list = (ListView) customView.findViewById(R.id.item_exam_rec_pop_list);//设置popupWindow里面的ListView
        /*******************************************获取根据专业ID获取相应科目信息********************************************************/
        Map<String, String> map = new HashMap<String, String>();
        // Courses are requested for the major id stored in preferences, not for the current
        // course.
        map.put("mid",PreferenceUtils.getPrefString(context, "major_id",""));
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),"http://203.0.113.1:8080/kstk-api/course/getCourses", null, new ThreadInterfaceObj.OnNetResultListener() {
            
            @Override
            public void onSuccess(String result) {
                CommonJson4List<GetCourses> commonJson4List = new CommonJson4List<GetCourses>();
                commonJson4List = commonJson4List.fromJson(result, GetCourses.class);
                final List<String> courseNames = new ArrayList<String>();
                final List<String> courseIds = new ArrayList<String>();
                // Flattens the two-level reply: a course with sub-courses adds each sub-course,
                // and a course without any adds itself. A sub-course named like course_name goes
                // to index 0 with the stored course_id. For example, A with sub-courses X and Y
                // plus B with none, while course_name is Y, gives names Y, X, B and ids course_id,
                // X's id, B's id.
                for(int i=0;i<commonJson4List.getList().size();i++){//获取专业管理下所有的科目名称声明在ListView中
                    if(commonJson4List.getList().get(i).getSublist().size()>0){
                        for(int j=0;j<commonJson4List.getList().get(i).getSublist().size();j++){
                            if(commonJson4List.getList().get(i).getSublist().get(j).getCourse_name().equals(course_name)){
                                // Both lists insert at index 0 together, so names and ids stay
                                // aligned position by position.
                                courseNames.add(0,commonJson4List.getList().get(i).getSublist().get(j).getCourse_name());
                                courseIds.add(0,course_id);
                            }else{
                                courseNames.add(commonJson4List.getList().get(i).getSublist().get(j).getCourse_name());
                                courseIds.add(commonJson4List.getList().get(i).getSublist().get(j).getId());
                            }
                        }
                    }else{
                        courseNames.add(commonJson4List.getList().get(i).getCourse_name());
                        courseIds.add(commonJson4List.getList().get(i).getId());
                    }
                }
                pop_list.setAdapter(new ExamRecordPopAdapter(ExamRecordActivity.this, courseNames));//填充内容
                pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Switching course discards the loaded rows, stores the new cid for refreshes
                    // and restarts from page 1.
                    public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {//条目单击事件,按所选科目id加载记录
                        list.clear();
                        examrec_tv_xzkm.setText(courseNames.get(position));
                        cid = courseIds.get(position);
                        page = 1;
                        loadData(courseIds.get(position));
                        
                        chooseMajor.dismiss();
                    }
                });
                
            }
            
            @Override
            public void onFail(String result) {
            }
        });
    }
	
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
	    examrec_prsv.setMode(mode);
	    if (isStart) {
	        // The (true, false) proxy sets only the header labels; the (false, true) proxy below
	        // sets only the footer labels.
	        ILoadingLayout startLabels = examrec_prsv.getLoadingLayoutProxy(isStart, false);
	        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
	        startLabels.setRefreshingLabel("正在载入...");// 刷新时
	        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
	    }
	    if (isEnd) {
	        ILoadingLayout endLabels = examrec_prsv.getLoadingLayoutProxy(false, isEnd);
	        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
	        endLabels.setRefreshingLabel("正在载入...");// 刷新时
	        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	    }
	    examrec_prsv.setOnRefreshListener(this);
	}
	
	private void loadData(String cid) {
	    /*****************************************************请求考试记录数据*******************************************************************/
	    Map<String, String> map=new HashMap<String, String>();
	    // aid is the account id stored in preferences, cid the course and cp the page number.
	    map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
	    map.put("cid", cid);
	    map.put("cp", String.valueOf(page)); 
	    netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.1:8080/kstk-api/study/getMyExamRecord", null, new ThreadInterfaceObj.OnNetResultListener() {
	        
	        @Override
	        public void onSuccess(String result) {
	            CommonJson4List<ExamRecord> commonJson4List=new CommonJson4List<ExamRecord>();
	            commonJson4List = commonJson4List.fromJson(result,ExamRecord.class);
	            // Rows are appended, so page 2 follows page 1 in the list. Every success sets a
	            // new adapter over the same list and stops the refresh indicator.
	            list.addAll(commonJson4List.getList());
	            mAdapter = new ExamRecordAdapter(ExamRecordActivity.this, list,ExamRecordActivity.this);
	            examrec_ilv.setAdapter(mAdapter);
	            mAdapter.notifyDataSetChanged();
	            examrec_prsv.onRefreshComplete();// 停止刷新
	        }   
	        
	        @Override
	        public void onFail(String result) {
	            // A failed page 1 stays at 1, so cp never drops to 0.
	            if (page > 1) {
	                page--;
	            }
	            // The indicator is stopped in both callbacks, so it stops whichever one runs.
	            examrec_prsv.onRefreshComplete();
	        }
	    });
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	    list.clear();
	    // mAdapter is null until the first successful load; notifying here removes the old rows on
	    // screen before the reply arrives.
	    if (mAdapter != null) {
	        mAdapter.notifyDataSetChanged();
	    }
	    page = 1;
	    loadData(cid);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	    // page is incremented before the request and decremented on failure, so the next
	    // pull-up asks for the same page again.
	    page++;
	    // Uses the cid field, so the next page comes from the course last chosen.
	    loadData(cid);
	}

	@Override
	public void onExamRecordClick(ExamRecord examRecord) {
	    Intent intent=new Intent();
	    // types picks the target screen: "1" opens ExamPaperAnalysisActivity, "2"
	    // RealExamAnalysisActivity and "3" RandomExamAnalysisActivity, and any other value opens
	    // nothing. Each branch copies a few fields from getSimul into the object that screen
	    // expects.
	    if(examRecord.getTypes().equals("1")){
	        GetAllSimulExam getAllSimulExam = new GetAllSimulExam();
	        getAllSimulExam.setId(examRecord.getSimul().getId());
	        getAllSimulExam.setCreate_date(examRecord.getSimul().getCreate_date());
	        getAllSimulExam.setTitle(examRecord.getSimul().getTitle());
	        // The extra key "simulExam" matches the key ExamPaperAnalysisActivity reads in
	        // onCreate.
	        intent = new Intent(context,ExamPaperAnalysisActivity.class);
	        intent.putExtra("simulExam", getAllSimulExam);
	        context.startActivity(intent);
            
        }else if(examRecord.getTypes().equals("2")){
            GetAllRealExam getAllRealExam = new GetAllRealExam();
            getAllRealExam.setId(examRecord.getSimul().getId());
            getAllRealExam.setCreate_date(examRecord.getSimul().getCreate_date());
            getAllRealExam.setTitle(examRecord.getSimul().getTitle());
            getAllRealExam.setWrite_num(examRecord.getSimul().getWrite_num());
            intent=new Intent(context,RealExamAnalysisActivity.class);
            intent.putExtra("realExam", getAllRealExam);
            context.startActivity(intent);
        }else if(examRecord.getTypes().equals("3")){
            GetAllRandomExam getAllRandomExam = new GetAllRandomExam();
            getAllRandomExam.setId(examRecord.getSimul().getId());
            // The payment and price fields are set to empty strings instead of being copied from
            // the record.
            getAllRandomExam.setIs_pay("");
            getAllRandomExam.setTitle(examRecord.getSimul().getTitle());
            getAllRandomExam.setMem_price("");
            getAllRandomExam.setVip_price("");
            intent=new Intent(context,RandomExamAnalysisActivity.class);
            intent.putExtra("randomExam", getAllRandomExam);
            context.startActivity(intent);
        }
	}
}
