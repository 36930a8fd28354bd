/*
 * Collects free-text feedback and posts it to the server along with the stored user id, then
 * closes the screen once the request succeeds. onCreate reads the id from preferences before
 * initView sets up the top bar and the send button. onClick checks that the text is not empty and
 * only then calls loadData, which builds the parameter map and passes it to netRequest with a
 * result callback.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
		TabTopUtil.TopClickListener {
	private EditText feedback_et;
	private Button feedback_btn;
	/**
	 * Read once in onCreate from preferences under key "id", defaulting to an empty string;
	 * loadData turns that empty value into "-1".
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		id = PreferenceUtils.getPrefString(context,"id","");
		initView();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this,this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "意见反馈", 16, Color.WHITE);
		feedback_et = (EditText) findViewById(R.id.feedback_et);
		feedback_btn = (Button) findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn:
			String feedback = feedback_et.getText().toString();
			// Empty input never reaches the network; the user gets a short toast instead and the
			// screen stays open.
			if(StringUtils.isEmpty(feedback)){
				ToastUtil.TextToast(context, "亲，欢迎您留下问题和建议，谢谢！", ToastUtil.LENGTH_SHORT);
			}else{
				loadData(feedback);
			}
			break;

		default:
			break;
		}
	}

	private void loadData(String feedback) {
		Map<String, String> map = new HashMap<>();
		// A missing id is sent as aid "-1", so the request always carries the field.
		if (StringUtils.isEmpty(id)) {
			map.put("aid", "-1");
		} else {
			map.put("aid", id);
		}
		map.put("con", feedback);
		// netRequest comes from BaseActivity; the third string is the progress message shown while
		// sending, and the listener decides what happens afterwards.
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/appuser/addFeedback",
				"正在发送意见反馈",
			new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> re_json = new CommonJson4List<String>() ;
						re_json = CommonJson4List.fromJson(result, String.class);
						// Closing the screen is the only sign of success here; onFail does
						// nothing, so on failure the screen and the typed text stay in place.
						finish();
					}

					@Override
					public void onFail(String result) {
					}
				});
	}
}
