/*
 * Hosts three bottom tabs (study, information and personal center), each backed by a fragment that
 * is kept in main_content under the tag "TAG1", "TAG2" or "TAG3". setTabSelect is the single
 * switching path. It resets every footer icon and text colour, hides each fragment that exists,
 * and then adds or shows the chosen fragment, all in one committed transaction. On first launch,
 * meaning the "contentBgColor" preference is empty, default reading preferences are written. Each
 * creation requests version info and offers an update dialog when the server's version string
 * differs from the installed one. The back key must be pressed twice within two seconds to exit.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.HomePageFragment;
import com.bravalor.hsh.examquestionbank.fragment.InformationFragment;
import com.bravalor.hsh.examquestionbank.fragment.PersonalCenterFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.VersionUpdate;
import com.bravalor.hsh.examquestionbank.util.PhoneInfoUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页，包括首页、资讯、我的
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class MainActivity extends BaseActivity implements View.OnClickListener {
  /**
   * These fields hold the latest result of looking up each fragment by its tag. setTabSelect and
   * hideTab both reassign them.
   */
  private Fragment HomePageFragment, InformationFragment, PersonalCenterFragment;
  private TextView main_footbar_tv_study, main_footbar_tv_infor, main_footbar_tv_my;
  private ImageView main_footbar_iv_study, main_footbar_iv_infor, main_footbar_iv_my;
  /**
   * Declared public static, so code outside this class can reach these footer layouts. They are
   * reassigned on every onCreate.
   */
  public static RelativeLayout main_footbar_study, main_footbar_infor, main_footbar_my;
  private FragmentManager manager;
  private FragmentTransaction transaction;
  private HomePageFragment home;
  /**
   * Time of the last back press that showed the exit toast. Starting at 0 means the first press
   * always shows the toast, because the current time minus 0 is far above 2000.
   */
  private long exitTime = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);

    // initColorSize writes "contentBgColor", so its presence marks that the defaults were already
    // stored, and later launches skip them.
    if (StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "contentBgColor", ""))) { //只有第一次打开才设置全局变量
      initColorSize();
    }

    initView();
    initEvent();
    setTabSelect(0);       //初始总是主页面
    loadVersionUpdate();     //每次加载主页面都检查更新
  }

  //设置默认的字号、颜色、亮度和翻页方式
  private void initColorSize() {
    try {
      // Switches automatic brightness to manual before the current brightness is read.
      // SettingNotFoundException only comes from this getInt overload, which has no default.
      int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
      if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {  //是自动调节背光
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      }
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    // This overload returns 255 when the setting is absent and does not throw, so it sits outside
    // the try block.
    int mBrightnessProgress = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);

    PreferenceUtils.setPrefInt(context, "fontSize", 14);
    PreferenceUtils.setPrefString(context, "bottomColor", "#ffffff");
    PreferenceUtils.setPrefString(context, "contentBgColor", "#ffffff");
    PreferenceUtils.setPrefString(context, "optionBgColor", "#ededed");
    PreferenceUtils.setPrefString(context, "topColor", "#22bff3");
    PreferenceUtils.setPrefString(context, "fontColor", "#666666");
    // The system brightness integer is stored as a float preference.
    PreferenceUtils.setPrefFloat(context, "screenLight", mBrightnessProgress);  //亮度是系统的亮度
    PreferenceUtils.setPrefBoolean(context, "isAutoTurn", true);  //翻页是自动翻页
  }

  protected void initView() {
    main_footbar_study = (RelativeLayout) findViewById(R.id.main_footbar_study);
    main_footbar_infor = (RelativeLayout) findViewById(R.id.main_footbar_infor);
    main_footbar_my = (RelativeLayout) findViewById(R.id.main_footbar_my);
    main_footbar_iv_study = (ImageView) findViewById(R.id.main_footbar_iv_study);
    main_footbar_iv_infor = (ImageView) findViewById(R.id.main_footbar_iv_infor);
    main_footbar_iv_my = (ImageView) findViewById(R.id.main_footbar_iv_my);
    main_footbar_tv_study = (TextView) findViewById(R.id.main_footbar_tv_study);
    main_footbar_tv_infor = (TextView) findViewById(R.id.main_footbar_tv_infor);
    main_footbar_tv_my = (TextView) findViewById(R.id.main_footbar_tv_my);
    home = new HomePageFragment();
  }

  private void initEvent() {
    main_footbar_study.setOnClickListener(this);
    main_footbar_infor.setOnClickListener(this);
    main_footbar_my.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.main_footbar_study:  //学习
        setTabSelect(0);
        break;
      case R.id.main_footbar_infor:     //资讯
        setTabSelect(1);
        break;
      case R.id.main_footbar_my:   //个人中心
        setTabSelect(2);
        break;
    }
  }

  /**
   * Example for i = 1: every footer is reset to the unselected look, all existing fragments are
   * hidden, "TAG2" is added on the first visit or shown on later visits, the information footer is
   * highlighted, and the transaction is committed.
   */
  public void setTabSelect(int i) {
    // A new transaction is begun on every call. The field keeps only the latest one.
    manager = getSupportFragmentManager();
    transaction = manager.beginTransaction();
    // Clears the highlight from all three tabs, so only the selected one is highlighted
    // afterwards.
    resetTab(); //每次都重置
    switch (i) {
      case 0:
        HomePageFragment = manager.findFragmentByTag("TAG1");
        // hideTab hides all three tagged fragments whatever the value of i, including the one
        // about to be shown. The show call later in the same transaction makes it visible again.
        hideTab(transaction, 0);
        // A null lookup means this tab has not been opened yet. Adding it with its tag lets later
        // lookups find it, so it is shown rather than created again.
        if (HomePageFragment == null) {
          HomePageFragment = new HomePageFragment();
          transaction.add(R.id.main_content, HomePageFragment, "TAG1");
        } else {
          transaction.show(HomePageFragment);
        }
        main_footbar_iv_study.setImageResource(R.drawable.home_bottom_study1);
        main_footbar_tv_study.setTextColor(getResources().getColor(R.color.footer_tab_selected));
        break;
      case 1:
        InformationFragment = manager.findFragmentByTag("TAG2");
        hideTab(transaction, 1);
        if (InformationFragment == null) {
          InformationFragment = new InformationFragment();
          transaction.add(R.id.main_content, InformationFragment, "TAG2");
        } else {
          transaction.show(InformationFragment);
        }
        main_footbar_iv_infor.setImageResource(R.drawable.home_bottom_infor1);
        main_footbar_tv_infor.setTextColor(getResources().getColor(R.color.footer_tab_selected));
        break;
      case 2:
        PersonalCenterFragment = manager.findFragmentByTag("TAG3");
        hideTab(transaction, 2);
        if (PersonalCenterFragment == null) {
          PersonalCenterFragment = new PersonalCenterFragment();
          transaction.add(R.id.main_content, PersonalCenterFragment, "TAG3");
        } else {
          transaction.show(PersonalCenterFragment);
        }
        main_footbar_iv_my.setImageResource(R.drawable.home_bottom_person1);
        main_footbar_tv_my.setTextColor(getResources().getColor(R.color.footer_tab_selected));
        break;
    }
    // One commit applies the hides together with the add or show.
    transaction.commit();
  }

  //重置
  private void resetTab() {
    main_footbar_iv_study.setImageResource(R.drawable.home_bottom_study2);
    main_footbar_iv_infor.setImageResource(R.drawable.home_bottom_infor2);
    main_footbar_iv_my.setImageResource(R.drawable.home_bottom_person2);

    main_footbar_tv_study.setTextColor(getResources().getColor(R.color.footer_tab_unselected));
    main_footbar_tv_infor.setTextColor(getResources().getColor(R.color.footer_tab_unselected));
    main_footbar_tv_my.setTextColor(getResources().getColor(R.color.footer_tab_unselected));
  }

  /**
   * Each fragment is null-checked because it only exists after its tab has been opened at least
   * once.
   */
  private void hideTab(FragmentTransaction transaction, int i) {
    HomePageFragment = manager.findFragmentByTag("TAG1");
    if (HomePageFragment != null)
      transaction.hide(HomePageFragment);
    InformationFragment = manager.findFragmentByTag("TAG2");
    if (InformationFragment != null)
      transaction.hide(InformationFragment);
    PersonalCenterFragment = manager.findFragmentByTag("TAG3");
    if (PersonalCenterFragment != null)
      transaction.hide(PersonalCenterFragment);
  }

  /**
   * 网络请求获取版本更新信息
   */
  private void loadVersionUpdate() {
    Map<String, String> map = new HashMap<String, String>();
    netMainRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/other/update", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
      @Override public void onSuccess(String result) {      //返回数据成功
        // Declared final because the button listener below reads it to get the download URL.
        final CommonJson4List<VersionUpdate> data = CommonJson4List.fromJson(result, VersionUpdate.class);
        Log.d("qwe", "版本更新" + data.getList().toString());
        // An empty list shows no dialog.
        if (data.getList().size() > 0) {
          String oldVersion = new PhoneInfoUtil(context).getAppVersion();
          String newVersion = data.getList().get(0).getVersion();
          // The two versions are compared as plain strings, not by version order. Any difference
          // at all, such as "1.2" against "1.3", shows the dialog.
          if (!newVersion.equals(oldVersion)) {
            new com.bravalor.hsh.examquestionbank.view.AlertDialog(MainActivity.this).builder()
                .setTitle("App版本更新")
                .setMsg(data.getList().get(0).getInfo())
                .setPositiveButton(
                    "确认更新",
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        // Sends a VIEW intent with the download URL, so an app that handles that
                        // URL, such as a browser, opens it.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(data.getList().get(0).getDownurl());
                        intent.setData(content_url);
                        startActivity(intent);
                      }
                    })
                .setNegativeButton(
                    "暂不升级",
                    new View.OnClickListener() {
                      // This listener adds no action of its own.
                      @Override
                      public void onClick(View v) {
                      }
                    }).show();
          }
        }
      }

      // Failure is ignored, so the main page stays usable with no update prompt.
      @Override public void onFail(String result) {   //返回数据失败

      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean isFlag = false;
    //两秒内按两次返回键退出程序
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Example: a first press at time t shows the toast and sets exitTime to t. A second press at
      // t+1500 gives 1500, which is not over 2000, so the process ends. A second press at t+2500
      // instead shows the toast again and resets exitTime.
      if (System.currentTimeMillis() - exitTime > 2000) {
        ToastUtil.TextToast(MainActivity.this, "再按一次退出程序", ToastUtil.LENGTH_SHORT);
        exitTime = System.currentTimeMillis();
      } else {
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
      }
    } else {
      // Keys other than a back press go to the default handling, and its result is returned.
      isFlag = super.onKeyDown(keyCode, event);
    }
    return isFlag;
  }
}
