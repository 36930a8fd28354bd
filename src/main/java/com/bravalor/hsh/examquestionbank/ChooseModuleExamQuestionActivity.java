/*
 * Lets the user choose a question type before a chapter practice starts. The chapter id, section
 * id, title and flag come in as extras. Four fixed options with ids "0", "1", "2" and "10" are
 * shown in a grid, and tapping one stores its id in questions and highlights it. The start button
 * opens ChapterPracticeActivity with that id as "type", along with the received extras.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.adapter.ChooseModuleExamQueAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.pojo.ModuleExamChapter;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节模式做题之前的选择题型的页面
 * */

public class ChooseModuleExamQuestionActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{

	private GridView choose_meq_gvqes;
	private Button choose_meq_btnstart;
	private TextView choose_meq_title;
	private ChooseModuleExamQueAdapter chooseModuleExamQueAdapter;
	/**
	 * Selected type id sent as "type"; it starts as "0", the 全部 option, so start works without any
	 * tap.
	 */
	private String questions = "0";
	private List<ModuleExamChapter> list = new ArrayList<ModuleExamChapter>();
	/**
	 * Nothing in this class changes it, so "num" is always forwarded as "".
	 */
	private String numbers = "";

	private String chaid = "";
	private String secid = "";
	private String title = "";
	/**
	 * Received flag, passed on to the practice screen unchanged.
	 */
	private String flag="";
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_meq);
		chaid = getIntent().getStringExtra("chaid");
		secid = getIntent().getStringExtra("secid");
		title = getIntent().getStringExtra("title");
		flag = getIntent().getStringExtra("flag");
		initView();
		// Runs after initView, because it sets the adapter and listener on choose_meq_gvqes.
		getChapterData();
	}
	
	@Override
	protected void initView() {
		// 初始化标题栏
		TabTopUtil topUtil = new TabTopUtil(this, this);
		topUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		topUtil.setFont(TabTopUtil.top_tv_middle1, "章节练习", 16, Color.WHITE);
	
		
		choose_meq_title = (TextView) findViewById(R.id.choose_meq_title);
		choose_meq_title.setText(title);//标题
		
		choose_meq_gvqes = (GridView) findViewById(R.id.choose_meq_gvqes);
		// The default pressed highlight is removed; the chosen cell is marked by the adapter's
		// changeSelected.
		choose_meq_gvqes.setSelector(new ColorDrawable(Color.TRANSPARENT));
		choose_meq_btnstart = (Button) findViewById(R.id.choose_meq_btnstart);
		choose_meq_btnstart.setOnClickListener(this);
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
	
	
	/** 初始化题型选项 **/
	private void getChapterData() {
		ModuleExamChapter quanbu=new ModuleExamChapter();
		quanbu.setId("0");quanbu.setQuestion_type_name("全部");
		ModuleExamChapter danxuan=new ModuleExamChapter();
		danxuan.setId("1");danxuan.setQuestion_type_name("单选");
		ModuleExamChapter duoxuan=new ModuleExamChapter();
		duoxuan.setId("2");duoxuan.setQuestion_type_name("多选");
		ModuleExamChapter qita=new ModuleExamChapter();
		qita.setId("10");qita.setQuestion_type_name("其他");
		// Adding order fixes the grid positions: 0 全部, 1 单选, 2 多选, 3 其他.
		list.add(quanbu);list.add(danxuan);list.add(duoxuan);list.add(qita);
		
		chooseModuleExamQueAdapter = new ChooseModuleExamQueAdapter(context, list);
		choose_meq_gvqes.setAdapter(chooseModuleExamQueAdapter);
		choose_meq_gvqes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The grid's adapter is built on list, so position maps to the option added at
				// that index.
				ModuleExamChapter moduleExamChapter = (ModuleExamChapter) parent .getItemAtPosition(position);
				chooseModuleExamQueAdapter.changeSelected(position);
				// Example: tapping position 3 sets questions to "10", which is sent as the "type"
				// extra.
				questions = moduleExamChapter.getId();
			}

		});
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_meq_btnstart://开始
			// An empty selection shows the "请选择题型" toast and stays on this screen.
			if(!StringUtils.isEmpty(questions)){
				Intent intent=new Intent(this, ChapterPracticeActivity.class);
				intent.putExtra("chaid", chaid);
				intent.putExtra("secid", secid);
				intent.putExtra("type", questions);
				intent.putExtra("title", title);
				intent.putExtra("num", numbers);
				intent.putExtra("flag", flag);
				startActivity(intent);
				// Finishing here means Back from the practice does not return to the type chooser.
				finish();
				
			}else{
				ToastUtil.TextToast(this, "请选择题型", ToastUtil.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

}
