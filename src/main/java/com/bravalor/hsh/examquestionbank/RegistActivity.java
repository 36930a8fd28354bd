/*
 * Runs the sign-up screen for the phone number passed in the starting intent. On creation it
 * fetches province and major lists from the server. Each list is picked from a drop-down popup,
 * which writes the chosen id into the tag of its row. The next button checks the passwords and
 * both choices, then posts the registration. On success it saves the phone and password to
 * preferences and chains into a login request; a successful login saves the user info and opens
 * MainActivity. The two lists and the two row tags are the state shared between the network
 * callbacks, the popups and onClick.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.LaMajorsAdapter;
import com.bravalor.hsh.examquestionbank.adapter.LaProsAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetMajors;
import com.bravalor.hsh.examquestionbank.pojo.GetPros;
import com.bravalor.hsh.examquestionbank.pojo.Login;
import com.bravalor.hsh.examquestionbank.pojo.Regist;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.UserInfoUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the two selection rows and the next button, and as the listener
 * for the top bar, whose left button closes the screen.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class RegistActivity extends BaseActivity implements View.OnClickListener, TabTopUtil.TopClickListener {

    /**
     * Page name passed to the analytics page start, page end and event calls, so the same value
     * has to be used in onResume and onPause.
     */
    private final String mPageName = "Regist";
    private EditText rigist_et_pwd1;
    private EditText rigist_et_pwd2;
    private Button rigist_btn_next;
    /**
     * Read once from the intent extra "phone". It is sent as "ph" in both the register and login
     * requests and saved to preferences after registering.
     */
    private String phone;
    private LinearLayout rigist_ll_sf;
    private LinearLayout rigist_ll_zy;

    private TextView rigist_tv_sf_img;
    private TextView rigist_tv_sf_font;

    private TextView rigist_tv_zy_img;
    private TextView rigist_tv_zy_font;

    /**
     * Filled only by the success callbacks of the list requests. The same list objects are handed
     * to the popup adapters, so whatever was last loaded is what the popups show.
     */
    protected List<GetPros> listPros;
    protected List<GetMajors> listMajors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regist);
        phone = getIntent().getStringExtra("phone");

        initView();
        initIcon();
        initEvent();
        // Both lists are created before the requests are started, so the success callbacks always
        // have a list to clear and fill.
        listPros = new ArrayList<GetPros>();
        listMajors = new ArrayList<GetMajors>();

        // The two requests are independent and may complete in either order; each one enables only
        // its own row.
        getPros();
        getMajors();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "注册", 16, Color.WHITE);
        rigist_btn_next = (Button) findViewById(R.id.rigist_btn_next);
        rigist_et_pwd1 = (EditText) findViewById(R.id.rigist_et_pwd1);
        rigist_et_pwd2 = (EditText) findViewById(R.id.rigist_et_pwd2);
        rigist_ll_sf = (LinearLayout) findViewById(R.id.rigist_ll_sf);
        rigist_ll_zy = (LinearLayout) findViewById(R.id.rigist_ll_zy);
        rigist_tv_sf_font = (TextView) findViewById(R.id.rigist_tv_sf_font);
        rigist_tv_sf_img = (TextView) findViewById(R.id.rigist_tv_sf_img);
        rigist_tv_zy_font = (TextView) findViewById(R.id.rigist_tv_zy_font);
        rigist_tv_zy_img = (TextView) findViewById(R.id.rigist_tv_zy_img);

        // An empty-string tag means nothing is selected yet. onClick calls toString on the tag,
        // which would throw on a null tag, and its emptiness checks rely on this default to reject
        // a missing choice.
        rigist_ll_sf.setTag("");
        rigist_ll_zy.setTag("");
    }

    private void initIcon() {
        // The icon string resources are drawn as glyphs of this asset font, so the font has to be
        // set on each icon view.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        TextView[] textViewsImg = {rigist_tv_sf_img, rigist_tv_zy_img};
        int[] imgs = {R.string.icon_duduyinleappicon0701,
                R.string.icon_duduyinleappicon0701};
        float[] imgSizes = {20.0f, 20.0f};
        String[] imgColors = {"#dadada", "#dadada"};
        float[] imgRotations = {0.0f, 0.0f};
        // Parallel arrays indexed by i; every array must be at least as long as textViewsImg, or
        // the loop goes out of bounds.
        for (int i = 0; i < textViewsImg.length; i++) {
            textViewsImg[i].setText(imgs[i]);
            textViewsImg[i].setTypeface(iconfont);
            textViewsImg[i].setTextSize(imgSizes[i]);
            textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
            textViewsImg[i].setRotation(imgRotations[i]);
        }
    }

    private void initEvent() {
        rigist_btn_next.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause so the analytics library can time this
        // page.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onEvent(this, mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * 网络请求-获取地区
     */
    private void getPros() {
        Map<String, String> map = new HashMap<String, String>();

        netRequest(this,//
                HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), //
                "http://203.0.113.10:8080/kstk-api/conf/getPros",//
                null, new ThreadInterfaceObj.OnNetResultListener() {

                    @Override
                    public void onSuccess(String result) {

                        CommonJson4List<GetPros> json = new CommonJson4List<GetPros>();
                        CommonJson4List<GetPros> data = json.fromJson(result, GetPros.class);

                        // Clearing before adding keeps a repeated response from duplicating
                        // entries in the list the adapter reads.
                        listPros.clear();
                        listPros.addAll(data.getList());
                        // The province row gets its click listener only after the list has
                        // arrived, so in this code the popup cannot open over an empty, not yet
                        // loaded list.
                        rigist_ll_sf.setOnClickListener(RegistActivity.this);

                    }

                    @Override
                    public void onFail(String result) {
                        // On failure the row gets no listener from this code, and getPros runs
                        // only from onCreate, so the province cannot be chosen on this visit.
                        ToastUtil.TextToast(context, "获取省份失败", ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 网络请求-获取专业
     */
    private void getMajors() {
        Map<String, String> map = new HashMap<String, String>();

        netRequest(this,//
                HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), //
                "http://203.0.113.10:8080/kstk-api/conf/getMajors",//
                null, new ThreadInterfaceObj.OnNetResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetMajors> json = new CommonJson4List<GetMajors>();
                        CommonJson4List<GetMajors> data = json.fromJson(result, GetMajors.class);

                        listMajors.clear();
                        listMajors.addAll(data.getList());
                        rigist_ll_zy.setOnClickListener(RegistActivity.this);
                    }

                    // Unlike provinces, a failed majors load is silent; the major row simply stays
                    // without a listener.
                    @Override
                    public void onFail(String result) {
                    }
                });
    }

    /**
     * 网络请求-注册
     */
    private void regist(final String pwd, String sfId, String zyId) {
        // Form keys: ph is the phone, pw the password, pr the province id and ma the major id, the
        // last two taken from the row tags.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ph", phone);
        map.put("pw", pwd);
        map.put("pr", sfId);
        map.put("ma", zyId);
        netRequest(this,//
                HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), //
                "http://203.0.113.10:8080/kstk-api/appuser/regist",//
                "正在注册", new ThreadInterfaceObj.OnNetResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<Regist> json = new CommonJson4List<Regist>();
                        // The parsed response is not inspected, so any success callback goes
                        // straight on to storing the credentials and logging in.
                        json.fromJson(result, Regist.class);

                        // The credentials are saved before the login request, so they remain
                        // stored even if the automatic login then fails.
                        PreferenceUtils.setPrefString(RegistActivity.this, "phone", phone);
                        PreferenceUtils.setPrefString(RegistActivity.this, "password", pwd);

                        // Chains the login with the same phone and the password that was just
                        // registered.
                        login(phone, pwd);
                    }

                    @Override
                    public void onFail(String result) {
                    }
                });
    }

    /**
     * 网络请求-登录
     */
    private void login(final String name, String pwd) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ph", name);
        map.put("pw", pwd);
        netRequest(this,//
                HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), //
                "http://203.0.113.10:8080/kstk-api/appuser/login",//
                "正在登录", new ThreadInterfaceObj.OnNetResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<Login> json = new CommonJson4List<Login>();
                        CommonJson4List<Login> data = json.fromJson(result, Login.class);

                        // Takes the first element of the parsed list; an empty list here would
                        // throw an IndexOutOfBoundsException before navigation.
                        UserInfoUtil.saveInfo(RegistActivity.this, data.getList().get(0));
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the registration screen, so Back from MainActivity
                        // does not return to it.
                        finish();
                    }

                    @Override
                    public void onFail(String result) {
                        // The account already exists at this point, so the user stays here and is
                        // told to log in manually.
                        ToastUtil.TextToast(context, "注册成功，自动登录失败，请手动登录", ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rigist_ll_sf:
                this.showWindowPros(rigist_ll_sf);
                break;
            case R.id.rigist_ll_zy:
                this.showWindowMajors(rigist_ll_zy);
                break;
            case R.id.rigist_btn_next:
                String pwd1 = rigist_et_pwd1.getText().toString();
                String pwd2 = rigist_et_pwd2.getText().toString();

                // Ids written by the popup item handlers, or the empty default set in initView.
                String sfId = rigist_ll_sf.getTag().toString();
                String zyId = rigist_ll_zy.getTag().toString();

                // Checks run in order and stop at the first failure: empty password, mismatch,
                // length, province, major. Because emptiness is checked first, an empty password
                // gets the prompt to enter one rather than the length message.
                if (StringUtils.isEmpty(pwd1)) {
                    ToastUtil.TextToast(context, "请输入密码", ToastUtil.LENGTH_SHORT);
                    return;
                }

                if (!pwd1.equals(pwd2)) {
                    ToastUtil.TextToast(context, "两次密码不一致", ToastUtil.LENGTH_SHORT);
                    return;
                }

                // Length must be 6 to 18 inclusive: "12345" (5) is rejected, "123456" (6) passes,
                // 18 characters pass and 19 are rejected.
                if (pwd1.length() < 6 || pwd1.length() > 18) {
                    ToastUtil.TextToast(context, "密码不小于6位，不大于18位", ToastUtil.LENGTH_SHORT);
                    return;
                }

                if (StringUtils.isEmpty(sfId)) {
                    ToastUtil.TextToast(context, "请选择省份", ToastUtil.LENGTH_SHORT);
                    return;
                }

                if (StringUtils.isEmpty(zyId)) {
                    ToastUtil.TextToast(context, "请选择专业", ToastUtil.LENGTH_SHORT);
                    return;
                }

                regist(pwd1, sfId, zyId);
                break;
        }
    }

    /**
     * 选择省份
     * 
     * @param parent
     */
    private void showWindowPros(View parent) {
        // A new view, adapter and popup are built on every click; nothing is reused between
        // openings.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_pros, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LinearLayout la_ll_pros = (LinearLayout) view.findViewById(R.id.la_ll_pros);
        ListView la_lv_pros = (ListView) view.findViewById(R.id.la_lv_pros);
        // The adapter wraps the shared listPros, so it shows whatever the last province response
        // put there.
        LaProsAdapter laProsAdapter = new LaProsAdapter(this, listPros);
        la_lv_pros.setAdapter(laProsAdapter);

        // Full width, with the height sized to the list content.
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        la_ll_pros.setBackgroundColor(Color.parseColor("#ffffff"));

        // Focus, a background drawable and outside touch together let a tap outside the popup
        // close it.
        popupWindow.setFocusable(true);// 取得焦点
        Drawable d = getResources().getDrawable(R.color.white);
        popupWindow.setBackgroundDrawable(d);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        // Anchored directly below the tapped row, with no offset.
        popupWindow.showAsDropDown(parent, 0, 0);
        la_lv_pros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the province adapter returning GetPros items.
                GetPros pros = (GetPros) parent.getItemAtPosition(position);

                // The id goes into the tag, where onClick reads it back for the "pr" field; the
                // visible label is updated to match.
                rigist_ll_sf.setTag(pros.getId());
                rigist_tv_sf_font.setText(pros.getProvince_name());

                // Closes the popup once a choice is made; the same final popup reference is
                // captured by this listener.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 选择专业
     * 
     * @param parent
     */
    private void showWindowMajors(View parent) {
        // Same flow as showWindowPros, but for majors: it reads listMajors and writes the chosen
        // id into the major row tag for the "ma" field.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_majors, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ListView la_lv_majors = (ListView) view.findViewById(R.id.la_lv_majors);
        LinearLayout la_ll_majors = (LinearLayout) view.findViewById(R.id.la_ll_majors);
        LaMajorsAdapter laMajorsAdapter = new LaMajorsAdapter(this, listMajors);
        la_lv_majors.setAdapter(laMajorsAdapter);
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        la_ll_majors.setBackgroundColor(Color.parseColor("#ffffff"));

        popupWindow.setFocusable(true);// 取得焦点
        Drawable d = getResources().getDrawable(R.color.white);
        popupWindow.setBackgroundDrawable(d);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(parent, 0, 0);
        la_lv_majors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the majors adapter returning GetMajors items.
                GetMajors majors = (GetMajors) parent.getItemAtPosition(position);

                // Stores the major id for onClick's emptiness check and request, and shows the
                // major name in the row.
                rigist_ll_zy.setTag(majors.getId());
                rigist_tv_zy_font.setText(majors.getMajor_name());

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onLeft() {
        // The left top-bar button leaves the screen without registering.
        finish();
    }

    /**
     * The middle top-bar element has no action here.
     */
    @Override
    public void onMiddle() {
    }

    /**
     * The right top-bar element has no action here.
     */
    @Override
    public void onRight() {
    }
}
