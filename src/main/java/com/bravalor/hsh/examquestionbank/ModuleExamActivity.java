/*
 * Shows the chapters and sections of the course saved under the "course_id" preference in an
 * expandable list, and sends taps to a practice screen. Each onResume fetches the chapters and
 * sections again and installs a new ModuleExamAdapter, with this activity as its click listener.
 * onGroupClick and onChildClick then receive the tapped chapter or section and an action string.
 * "继续" opens a dialog offering to resume (ChapterPracticeActivity, flag "0") or restart
 * (ChooseModuleExamQuestionActivity, flag "1"); any other action restarts directly.
 * chooseYearPopwindow fetches the years for the same course into a popup list, and a picked year
 * is written into the right title slot.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ModuleExamAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ModuleExamYearAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ModuleExam;
import com.bravalor.hsh.examquestionbank.pojo.ModuleExamYear;
import com.bravalor.hsh.examquestionbank.util.ChapterQuestionUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ModuleExamActivity extends BaseActivity implements TabTopUtil.TopClickListener,ModuleExamAdapter.OnModuleExamClickListener {
    /**
     * Used both as the analytics page name and as the event id sent on each resume.
     */
    private final String mPageName = "user_zhangjielianxi";

    /**
     * Rebuilt on every chooseYearPopwindow call and set to null when a touch on its content
     * dismisses it.
     */
    private PopupWindow yearPopupWindow;
    private ExpandableListView module_exam_elv;
    private ModuleExamYearAdapter moduleExamYearAdapter;
    /**
     * Kept as a field so a year picked later in the popup can update the right-hand title text.
     */
    private TabTopUtil tabTopUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_exam);
        initView();
    }


    @Override
    protected void onResume() {
        // Runs before super.onResume, so every return to this screen refetches the list and
        // replaces the adapter, picking up progress made in a practice screen.
        loadData();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onEvent(this,mPageName);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so each visit is measured from resume to pause.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, -1, 0);//返回
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "章节练习", 16, -1);
        module_exam_elv = (ExpandableListView) findViewById(R.id.module_exam_elv);
        // Passing null removes the default expand/collapse arrow that ExpandableListView draws
        // beside each group.
        module_exam_elv.setGroupIndicator(null);//设置分组图标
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

    public void chooseYearPopwindow() {
        View view = getLayoutInflater().inflate(R.layout.item_module_exam_year, null, false);
        // The width 220 is in pixels, because the PopupWindow constructor takes pixels, so its
        // on-screen size varies with density; the height wraps the year list, and focusable true
        // lets the popup take key events.
        yearPopupWindow = new PopupWindow(view, 220, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow弹出后，可以通过手机的Menu或返回键退出PopupWindow
        yearPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older Android versions; the drawable itself is empty.
        yearPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 对PopupWindow的View设置一个onTouch监听器
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果PopupWindow存在，并且已经显示，则隐藏PopupWindow
                if (yearPopupWindow != null && yearPopupWindow.isShowing()) {
                    yearPopupWindow.dismiss();
                    yearPopupWindow = null;
                }
                // The touch is not consumed, so it is only used to dismiss the popup and is not
                // swallowed.
                return false;
            }
        });
        ListView item_module_exam_year_list = (ListView) view.findViewById(R.id.item_module_exam_year_list);
        Map<String, String> params = new HashMap<>();
        // The course id comes from preferences; an empty string is sent if none was saved.
        params.put("cid", PreferenceUtils.getPrefString(context,"course_id",""));
        // The popup is shown only inside onSuccess, so a failed request silently shows nothing.
        netMainRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/chapter/getChaptersYears", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<ModuleExamYear> json = new CommonJson4List<>();
                CommonJson4List<ModuleExamYear> bean = json.fromJson(result, ModuleExamYear.class);
                // A new adapter is built from each response rather than updating an existing one.
                moduleExamYearAdapter = new ModuleExamYearAdapter(ModuleExamActivity.this, bean.getList());
                item_module_exam_year_list.setAdapter(moduleExamYearAdapter);
                moduleExamYearAdapter.notifyDataSetChanged();
                item_module_exam_year_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        ModuleExamYear bean = (ModuleExamYear) adapterView.getItemAtPosition(position);
                        // Entries with no year text are ignored and the popup stays open.
                        if (bean.getYears() != null) {
                            tabTopUtil.setFont(TabTopUtil.top_tv_right1, bean.getYears(), 16, -1);
                            yearPopupWindow.dismiss();
                        }
                    }
                });
                // Anchored to the window holding the chapter list, at its top-right corner with no
                // offset.
                yearPopupWindow.showAtLocation(module_exam_elv, Gravity.TOP | Gravity.RIGHT, 0, 0);

            }

            @Override
            public void onFail(String result) {
            }
        });

    }

    /**
     * 根据章节获取练习班上的题
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", PreferenceUtils.getPrefString(context,"course_id",""));
        // Fetches every chapter with its sections for the current course; the loading text is
        // shown while the request runs.
        netMainRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/chapter/getChaptersAndSections", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<ModuleExam> json = new CommonJson4List<>();
                CommonJson4List<ModuleExam> bean = json.fromJson(result, ModuleExam.class);
                // An empty result keeps whatever adapter is already set and only shows a
                // "questions being prepared" toast.
                if (bean.getList().size() > 0) {
                    // The activity is passed twice: as the context and as the listener that
                    // receives group and child clicks.
                    module_exam_elv.setAdapter(new ModuleExamAdapter(ModuleExamActivity.this, bean.getList(), ModuleExamActivity.this));
                } else {
                    ToastUtil.TextToast(context, "试题整理中…", ToastUtil.LENGTH_SHORT);
                }

            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    /**
     * 子项点击
     * @param moduleExam
     * @param sections
     * @param position
     */
    @Override
    public void onChildClick(final ModuleExam moduleExam, final ModuleExam.Sections sections, final int position,String action) {
        // One Intent is captured by both dialog buttons; whichever button is pressed sets the
        // target class and extras before starting it.
        final Intent intent = new Intent();
        // The action string is compared literally, so it must not be null; only "继续" triggers the
        // resume/restart dialog.
        if (action.equals("继续")){
            new com.bravalor.hsh.examquestionbank.view.AlertDialog(this).builder().setTitle("温馨提示")
                    .setMsg("亲，您上次已经做了一部分题，是否继续上次练习？")
                    .setPositiveButton("继续练习", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent.setClass(context, ChapterPracticeActivity.class);
                            intent.putExtra("chaid", moduleExam.getId());
                            intent.putExtra("secid", sections.getId());
                            // The title is read through position in the chapter's own section
                            // list, so position must be a valid index there.
                            intent.putExtra("title", moduleExam.getSections().get(position).getSection_name());
                            // The practice type is looked up from the chapter id, the section id
                            // and the section name.
                            intent.putExtra("type", ChapterQuestionUtil.getType(ModuleExamActivity.this,moduleExam.getId(),sections.getId(),moduleExam.getSections().get(position).getSection_name()));
                            intent.putExtra("num", "30");
                            // flag "0" marks the resume path; both restart paths send flag "1" and
                            // omit type and num.
                            intent.putExtra("flag", "0");
                            startActivity(intent);
                        }
                    }).setNegativeButton("重新练习", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent.setClass(context, ChooseModuleExamQuestionActivity.class);
                            intent.putExtra("chaid", moduleExam.getId());
                            intent.putExtra("secid", sections.getId());
                            intent.putExtra("title", moduleExam.getSections().get(position).getSection_name());
                            intent.putExtra("flag", "1");
                            startActivity(intent);
                        }
                    }).show();

        }else {
            // Any action other than "继续" behaves exactly like pressing the restart button.
            intent.setClass(context, ChooseModuleExamQuestionActivity.class);
            intent.putExtra("chaid", moduleExam.getId());
            intent.putExtra("secid", sections.getId());
            intent.putExtra("title", moduleExam.getSections().get(position).getSection_name());
            intent.putExtra("flag", "1");
            startActivity(intent);
        }
    }

    /**
     * 父级点击
     * @param moduleExam
     */
    @Override
    public void onGroupClick(final ModuleExam moduleExam,String action) {
        // Works like onChildClick but at chapter level: the section id is always sent as "0" and
        // the chapter name is the title. For example, a chapter with id "12" resumes with chaid
        // "12", secid "0".
        final Intent intent = new Intent();
        if (action.equals("继续")){
            new com.bravalor.hsh.examquestionbank.view.AlertDialog(this).builder().setTitle("温馨提示")
                    .setMsg("亲，您上次已经做了一部分题，是否继续上次练习？")
                    .setPositiveButton("继续练习", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent.setClass(context, ChapterPracticeActivity.class);
                            intent.putExtra("chaid", moduleExam.getId());
                            intent.putExtra("secid", "0");
                            intent.putExtra("title", moduleExam.getChapter_name());
                            // Uses the same "0" section id for the type lookup, so chapter-level
                            // progress is looked up separately from any section's progress.
                            intent.putExtra("type", ChapterQuestionUtil.getType(ModuleExamActivity.this,moduleExam.getId(),"0",moduleExam.getChapter_name()));
                            intent.putExtra("num", "30");
                            intent.putExtra("flag", "0");
                            startActivity(intent);
                        }
                    }).setNegativeButton("重新练习", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.setClass(context, ChooseModuleExamQuestionActivity.class);
                    intent.putExtra("chaid", moduleExam.getId());
                    intent.putExtra("secid", "0");
                    intent.putExtra("title", moduleExam.getChapter_name());
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
            }).show();

        }else {
            intent.setClass(context, ChooseModuleExamQuestionActivity.class);
            intent.putExtra("chaid", moduleExam.getId());
            intent.putExtra("secid", "0");
            intent.putExtra("title", moduleExam.getChapter_name());
            intent.putExtra("flag", "1");
            startActivity(intent);
        }
    }

}
