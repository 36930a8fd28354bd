/*
 * Shows the signed-in user's collections for the saved major. onCreate reads the user id and major
 * id from preferences, builds the title bar and list, and then posts those ids to the server. On
 * success, the JSON reply is parsed into MyCollection items and bound to the ListView through a
 * new MyCollectionAdapter. The left title-bar icon closes the screen, while right and middle taps
 * do nothing.
 */
package com.bravalor.hsh.examquestionbank;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.MyCollectionAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.MyCollection;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

//我的收藏列表
public class MyCollectionActivity extends BaseActivity implements
		TabTopUtil.TopClickListener {
	private TextView my_coll_tv_title;
	private ListView my_coll_lv;
	private MyCollectionAdapter myCollectionAdapter;
	private String id;
	private String mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coll);
		// Falls back to "-1" when no user id is stored; this value is sent as "aid" in loadData.
		id = PreferenceUtils.getPrefString(context, "id", "-1");
		mid = PreferenceUtils.getPrefString(context, "major_id", "");
		// initView must run before loadData, because the success callback sets the adapter on
		// my_coll_lv, which only initView looks up.
		initView();
		loadData();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, 0xffffffff, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "我的收藏", 16, 0xffffffff);

		my_coll_tv_title = (TextView) findViewById(R.id.my_coll_tv_title);
		// The heading shows the saved major name, or stays empty when none is stored.
		my_coll_tv_title.setText(PreferenceUtils.getPrefString(context,
				"major", ""));
		my_coll_lv = (ListView) findViewById(R.id.my_coll_lv);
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

	// 加载我的收藏列表
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", id);// 用户id
		map.put("mid", mid);
		// Each successful reply builds a fresh adapter from the parsed list, so the ListView shows
		// only the latest result and nothing is appended. When the request fails, the list keeps
		// whatever it showed before.
		netRequest(MyCollectionActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(MyCollectionActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/study/getMyStudyColl", "正在加载...",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String data) {
						CommonJson4List<MyCollection> commonJson4List = new CommonJson4List<MyCollection>();
						CommonJson4List<MyCollection> myCollection = commonJson4List
								.fromJson(data, MyCollection.class);
						myCollectionAdapter = new MyCollectionAdapter(
								MyCollectionActivity.this,
								myCollection.getList());
						my_coll_lv.setAdapter(myCollectionAdapter);
					}

					@Override
					public void onFail(String error) {

					}
				});
	}
}
