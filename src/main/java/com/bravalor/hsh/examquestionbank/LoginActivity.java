/*
 * Shows a login form with an account field, a password field, icon-font labels and links to
 * password recovery and registration. On every resume, doSomething first refills or clears both
 * fields from the "isChange" intent extra and the "isKeep" preference, and then Umeng page
 * tracking starts. Tapping the login button checks that neither field is empty and posts both
 * values through BaseActivity's netRequest. On success the first parsed Login record is saved
 * through UserInfoUtil and the activity finishes. The top bar's left icon returns to MainActivity.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.Login;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.UserInfoUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.ClearEditText;
import com.bravalor.hsh.examquestionbank.view.PwdEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class LoginActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener {
  private ClearEditText login_et_name;
  private PwdEditText login_et_pwd;
  private TextView login_tv_name, login_tv_pwd, login_tv_forget, login_tv_regist;
  private Button login_btn_next;
  /**
   * Set once in onCreate from the launching intent. When true, doSomething always empties both
   * fields, even if credentials were remembered.
   */
  private boolean isChange = false;  //判断是否注销
  private final String mPageName = "android_Login";   //友盟统计的页面名字

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Defaults to false when the intent carries no "isChange" extra, so the remembered-credentials
    // branch decides.
    isChange = getIntent().getBooleanExtra("isChange", false);
    initView();
    initIcon();
    initEvent();
  }

  //初始化视图
  protected void initView() {
    // This activity is passed as both the context and the TopClickListener, so onLeft, onMiddle
    // and onRight receive the top bar's taps.
    TabTopUtil tabTopUtil = new TabTopUtil(this, this);
    tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
    tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "登录", 16, Color.WHITE);
    login_btn_next = (Button) findViewById(R.id.login_btn_next);
    login_et_name = (ClearEditText) findViewById(R.id.login_et_name);
    login_et_pwd = (PwdEditText) findViewById(R.id.login_et_pwd);
    login_tv_forget = (TextView) findViewById(R.id.login_tv_forget);
    login_tv_name = (TextView) findViewById(R.id.login_tv_name);
    login_tv_pwd = (TextView) findViewById(R.id.login_tv_pwd);
    login_tv_regist = (TextView) findViewById(R.id.login_tv_regist);
  }

  //初始化图标
  private void initIcon() {
    // The icon string resources set as text below are drawn with this typeface loaded from the
    // app's assets.
    Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    // These arrays are parallel and are read by the same index in the loop. Each one needs as many
    // entries as textViewsImg, or the loop throws ArrayIndexOutOfBoundsException.
    TextView textViewsImg[] = {login_tv_name, login_tv_pwd};
    int[] imgs = {R.string.icon_zhucedenglushoujihao, R.string.icon_p_password};
    float[] imgSizes = {25, 25};
    String[] imgColors = {"#dadada", "#dadada"};
    float[] imgRotations = {0, 0};

    for (int i = 0; i < textViewsImg.length; i++) {
      textViewsImg[i].setText(imgs[i]);
      textViewsImg[i].setTypeface(iconfont);
      textViewsImg[i].setTextSize(imgSizes[i]);
      textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
      textViewsImg[i].setRotation(imgRotations[i]);
    }
  }

  //初始化事件
  private void initEvent() {
    login_btn_next.setOnClickListener(this);
    login_tv_forget.setOnClickListener(this);
    login_tv_regist.setOnClickListener(this);
  }

  //重写页面统计
  @Override protected void onResume() {
    // Runs on every resume, not only after creation, so the fields are refilled or cleared each
    // time the user comes back to this screen.
    doSomething();
    //友盟页面统计
    MobclickAgent.onPageStart(mPageName);  //统计页面
    MobclickAgent.onEvent(this, mPageName);
    MobclickAgent.onResume(this);          //统计时长
    super.onResume();
  }

  public void onPause() {
    super.onPause();
    //友盟页面统计
    MobclickAgent.onPageEnd(mPageName);
    MobclickAgent.onPause(this);
  }

  //根据是否注销和是否记住密码填写账号密码
  private void doSomething() {
    // Only the exact value "1" restores the saved phone and password. The default "-1", a missing
    // key or any other value clears both fields.
    String flag = PreferenceUtils.getPrefString(this, "isKeep", "-1");
    // The isChange case is checked first, so it overrides a remembered "isKeep" flag.
    if (isChange) {
      login_et_name.setText("");
      login_et_pwd.setText("");
    } else if ("1".equals(flag)) {
      login_et_name.setText(PreferenceUtils.getPrefString(this, "phone", ""));
      login_et_pwd.setText(PreferenceUtils.getPrefString(this, "password", ""));
    } else {
      login_et_name.setText("");
      login_et_pwd.setText("");
    }
  }

  /**
   * Opens MainActivity and finishes this activity, so this screen is no longer on the back stack.
   */
  @Override public void onLeft() {  //返回主页
    Intent intent = new Intent(context, MainActivity.class);
    startActivity(intent);
    finish();
  }

  @Override public void onMiddle() {

  }

  @Override public void onRight() {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.login_btn_next:  //登陆
        String name = login_et_name.getText().toString();
        String pwd = login_et_pwd.getText().toString();

        // The return ends the click before login runs, so no request is sent when either field is
        // empty.
        if (StringUtils.isEmpty(name)) {
          ToastUtil.TextToast(context, "用户名不能为空", ToastUtil.LENGTH_SHORT);
          return;
        }

        if (StringUtils.isEmpty(pwd)) {
          ToastUtil.TextToast(context, "密码不能为空", ToastUtil.LENGTH_SHORT);
          return;
        }
        login(name, pwd);
        break;
      case R.id.login_tv_forget:  //忘记密码
        Intent intentForget = new Intent(this, VerifyCodePWDActivity.class);
        startActivity(intentForget);
        break;
      case R.id.login_tv_regist:  //立即注册
        Intent intentRegist = new Intent(this, VerifyCodeRegistActivity.class);
        startActivity(intentRegist);
        break;
    }
  }

  //登录
  private void login(String name, String pwd) {
    // The server expects the fields under the keys "ph" and "pw". ParamUtil.setParams builds the
    // final request parameters from this map.
    Map<String, String> map = new HashMap<String, String>();
    map.put("ph", name);
    map.put("pw", pwd);
    netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/appuser/login", "正在登录", new ThreadInterfaceObj.OnNetResultListener() {
      @Override public void onSuccess(String result) {      //返回数据成功
        CommonJson4List<Login> data = new CommonJson4List<>();
        // The instance created on the line above is replaced by the one that fromJson returns.
        data = CommonJson4List.fromJson(result, Login.class);
        // Only the first record of the parsed list is stored as the user's info.
        UserInfoUtil.saveInfo(LoginActivity.this, data.getList().get(0));
        LoginActivity.this.finish();  //登陆成功就关闭当前页面
      }

      // No action on failure, so the activity stays open with the entered values kept.
      @Override public void onFail(String result) {   //返回数据失败

      }
    });
  }
}
