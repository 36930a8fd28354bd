/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, exam province, plus entries
 * that open the address and membership screens. Values are first read from PreferenceUtils, then
 * each edit goes through updateAppUser, which posts one field to the server and, on success,
 * updates both the label and the stored preference. Avatar edits take a longer path: TokenPhoto
 * picks and crops an image, uploadSingleFile uploads it, and the returned URL is then sent as
 * "logo". The province list is fetched once in onCreate into listPros and shown in a popup when
 * the province row is tapped.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.adapter.LaProsAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetPros;
import com.bravalor.hsh.examquestionbank.pojo.Login;
import com.bravalor.hsh.examquestionbank.pojo.UploadSingleFile;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil.TopClickListener;
import com.bravalor.hsh.examquestionbank.util.TokenPhoto;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog;
import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog.OnSheetItemClickListener;
import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog.SheetItemColor;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息修改
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonMsgActivity extends BaseActivity implements TopClickListener, OnClickListener {

	private LinearLayout personmsg_ll_bksf, personmsg_ll_hykq, personmsg_ll_nc, personmsg_ll_tx, personmsg_ll_xb, personmsg_ll_yhm, personmsg_ll_dz;
	private CircleImageView personmsg_iv_tx;
	private TextView personmsg_tv_bksf, personmsg_tv_hykq, personmsg_tv_nc, personmsg_tv_tx, personmsg_tv_xb, personmsg_tv_yhm, personmsg_tv_dz, personmsg_tv_bksf_v, personmsg_tv_nc_v, personmsg_tv_xb_v, personmsg_tv_yhm_v, personmsg_tv_hykq_v, personmsg_tv_dz_v, personmsg_tv_bksf_img, personmsg_tv_hykq_img, personmsg_tv_nc_img, personmsg_tv_tx_img, personmsg_tv_xb_img, personmsg_tv_yhm_img, personmsg_tv_dz_img;
	/**
	 * Filled in place by getPros and handed to each popup's adapter; it stays empty until that
	 * request succeeds.
	 */
	protected List<GetPros> listPros;
	/**
	 * Account id read once in onCreate; it is sent as "aid" with every upload and update request.
	 */
	private String aid = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_msg);
		listPros = new ArrayList<GetPros>();
		aid = PreferenceUtils.getPrefString(context, "id", "");
		
		// initView must run first, because initIcon, initEvent and initValue all use the views it
		// looks up.
		initView();
		initIcon();
		initEvent();
		initValue();
		getPros();
				
				
	}
	
	
	//初始化赋值
	private void initValue() {
		// The stored values are only defaults; a missing key shows an empty label, and a missing
		// "is_member" is treated as "0".
		ImageLoader.getInstance().displayImage(PreferenceUtils.getPrefString(context, "logo", ""), personmsg_iv_tx);
		personmsg_tv_yhm_v.setText(PreferenceUtils.getPrefString(context, "phone", ""));
		personmsg_tv_bksf_v.setText(PreferenceUtils.getPrefString(context, "province", ""));
		// Only the exact string "1" counts as an active membership; any other value shows the
		// not-opened label.
		if(PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")){
			personmsg_tv_hykq_v.setText("已开启");
		}else{
			personmsg_tv_hykq_v.setText("未开启");
		}
		personmsg_tv_nc_v.setText(PreferenceUtils.getPrefString(context, "nickname", ""));
		personmsg_tv_xb_v.setText(PreferenceUtils.getPrefString(context, "sex", ""));
	}
	
	@Override
	protected void initView() {
		TabTopUtil tabTopUtil=new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE,0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "个人信息修改", 16, Color.WHITE);
		
		personmsg_ll_bksf=(LinearLayout) findViewById(R.id.personmsg_ll_bksf);
		personmsg_tv_bksf=(TextView) findViewById(R.id.personmsg_tv_bksf);
		personmsg_tv_bksf_img=(TextView) findViewById(R.id.personmsg_tv_bksf_img);
		personmsg_tv_bksf_v=(TextView) findViewById(R.id.personmsg_tv_bksf_v);
		// The tag holds the name of the province picked in the popup until the server confirms it;
		// onSuccess for "pr" reads it back with toString, so it must never be null.
		personmsg_ll_bksf.setTag("");
		
		personmsg_ll_hykq=(LinearLayout) findViewById(R.id.personmsg_ll_hykq);
		personmsg_tv_hykq=(TextView) findViewById(R.id.personmsg_tv_hykq);
		personmsg_tv_hykq_img=(TextView) findViewById(R.id.personmsg_tv_hykq_img);
		personmsg_tv_hykq_v=(TextView) findViewById(R.id.personmsg_tv_hykq_v);
		
		personmsg_ll_nc=(LinearLayout) findViewById(R.id.personmsg_ll_nc);
		personmsg_tv_nc=(TextView) findViewById(R.id.personmsg_tv_nc);
		personmsg_tv_nc_img=(TextView) findViewById(R.id.personmsg_tv_nc_img);
		personmsg_tv_nc_v=(TextView) findViewById(R.id.personmsg_tv_nc_v);
		
		personmsg_ll_tx=(LinearLayout) findViewById(R.id.personmsg_ll_tx);
		personmsg_tv_tx=(TextView) findViewById(R.id.personmsg_tv_tx);
		personmsg_iv_tx=(CircleImageView) findViewById(R.id.personmsg_iv_tx);
		personmsg_tv_tx_img=(TextView) findViewById(R.id.personmsg_tv_tx_img);
		
		personmsg_ll_xb=(LinearLayout) findViewById(R.id.personmsg_ll_xb);
		personmsg_tv_xb=(TextView) findViewById(R.id.personmsg_tv_xb);
		personmsg_tv_xb_img=(TextView) findViewById(R.id.personmsg_tv_xb_img);
		personmsg_tv_xb_v=(TextView) findViewById(R.id.personmsg_tv_xb_v);
		
		personmsg_ll_yhm=(LinearLayout) findViewById(R.id.personmsg_ll_yhm);
		personmsg_tv_yhm=(TextView) findViewById(R.id.personmsg_tv_yhm);
		personmsg_tv_yhm_img=(TextView) findViewById(R.id.personmsg_tv_yhm_img);
		personmsg_tv_yhm_v=(TextView) findViewById(R.id.personmsg_tv_yhm_v);
		
		personmsg_ll_dz=(LinearLayout) findViewById(R.id.personmsg_ll_dz);
		personmsg_tv_dz=(TextView) findViewById(R.id.personmsg_tv_dz);
		personmsg_tv_dz_img=(TextView) findViewById(R.id.personmsg_tv_dz_img);
		personmsg_tv_dz_v=(TextView) findViewById(R.id.personmsg_tv_dz_v);
		
		
	}
	
	/** 
	 * 初始化iconfont 
	 */  
	private void initIcon() {  
		  
	    // The glyphs set below are codepoints in this bundled icon font, so they only render once
	    // this typeface is applied.
	    Typeface iconfont=Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");    
	  
	    // These five arrays are read in parallel by index, so they must all have the same length;
	    // a shorter one throws ArrayIndexOutOfBoundsException inside the loop.
	    TextView[] textViewsImg=new TextView[]{personmsg_tv_bksf_img,personmsg_tv_hykq_img,personmsg_tv_nc_img,personmsg_tv_tx_img,personmsg_tv_xb_img,  
	    		personmsg_tv_yhm_img,personmsg_tv_dz_img};  
	    
	    int[] imgs=new int[]{R.string.icon_duduyinleappicon1401,R.string.icon_duduyinleappicon1401,R.string.icon_duduyinleappicon1401,R.string.icon_duduyinleappicon1401,R.string.icon_duduyinleappicon1401,  
	    		R.string.icon_duduyinleappicon1401,R.string.icon_duduyinleappicon1401};  
	    float[] imgSizes=new float[]{25,25,25,25,25,25,25};  
	    String[] imgColors=new String[]{"#dadada","#dadada","#dadada","#dadada","#dadada","#dadada","#dadada"};  
	    float[] imgRotations=new float[]{0,0,0,0,0,0,0};  
	      
	    for(int i=0;i<textViewsImg.length;i++){  
	        textViewsImg[i].setText(imgs[i]);  
	        textViewsImg[i].setTypeface(iconfont);  
	        textViewsImg[i].setTextSize(imgSizes[i]);  
	        textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));  
	        // View.setRotation needs API 11, which the class-level TargetApi annotation covers.
	        textViewsImg[i].setRotation(imgRotations[i]);  
	    }  
	}  
	
	private void initEvent() {
		personmsg_ll_tx.setOnClickListener(this);
		personmsg_ll_yhm.setOnClickListener(this);
		personmsg_ll_nc.setOnClickListener(this);
		personmsg_ll_xb.setOnClickListener(this);
		personmsg_ll_dz.setOnClickListener(this);
		// The province row is clickable here even before getPros returns, so an early tap opens an
		// empty list.
		personmsg_ll_bksf.setOnClickListener(this);
		personmsg_ll_hykq.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        // Any of the three photo request codes hands the result to TokenPhoto, which crops it (the
        // true flag, with 200 as the size argument) and leaves the output file path in the static
        // returnPath.
        if (resultCode == RESULT_OK && (requestCode == TokenPhoto.Photo_Cut || requestCode == TokenPhoto.System_Camera || requestCode == TokenPhoto.System_Photo)) {// 系统返回结果
			Log.d("qws", "TokenPhoto.returnPath---"+TokenPhoto.returnPath);
        	TokenPhoto.doResultActivity(PersonMsgActivity.this, requestCode, resultCode, intent, true, 200);//裁剪
			// A cancelled or failed crop leaves returnPath empty, and then nothing is uploaded.
			if(!StringUtils.isEmpty(TokenPhoto.returnPath)){
				uploadSingleFile("userlogo", TokenPhoto.returnPath);
			}
		}else if (resultCode == RESULT_OK && requestCode==222) {
			String returnValue = intent.getStringExtra("returnValue");
			updateAppUser("na", returnValue);
		}
	}
	
	
	//显示弹出框
	private void showWindowPros(View source) {

		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pros, null);

		WindowManager systemService = (WindowManager) getSystemService(WINDOW_SERVICE);

		LinearLayout la_ll_pros = (LinearLayout) view.findViewById(R.id.la_ll_pros);
		ListView la_lv_pros = (ListView) view.findViewById(R.id.la_lv_pros);
		la_lv_pros.setAdapter(new LaProsAdapter(PersonMsgActivity.this, listPros));
		
		// Full width, as tall as the list content, and anchored just below the tapped row.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		la_ll_pros.setBackgroundColor(Color.parseColor("#ffffff"));
		// Focus, outside touch and a background drawable together let a touch outside the popup
		// dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		Drawable d = getResources().getDrawable(R.color.white);
		popupWindow.setBackgroundDrawable(d);

		popupWindow.showAsDropDown(source, 0, 0);
		

		la_lv_pros.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The province name is parked in the row's tag while the id is sent; the label is
				// only changed once the update succeeds.
				GetPros getPros = (GetPros) arg0.getItemAtPosition(arg2);
				personmsg_ll_bksf.setTag(getPros.getProvince_name());
				updateAppUser("pr", getPros.getId());
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	
	@Override
	public void onLeft() {
		// The left title-bar icon closes the screen; the middle and right callbacks do nothing.
		this.finish();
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
		case R.id.personmsg_ll_tx://上传头像
			TokenPhoto.showChooseItemActivity(PersonMsgActivity.this);
			break;
		case R.id.personmsg_ll_nc://昵称修改
			Intent intentAlertDialog = new Intent(this, AlertDialog.class);
			intentAlertDialog.putExtra(AlertDialog.edit_hint, "请输入昵称");
			intentAlertDialog.putExtra(AlertDialog.isCancel, true);
			intentAlertDialog.putExtra(AlertDialog.isEditText, true);
			intentAlertDialog.putExtra(AlertDialog.isMsg, false);
			intentAlertDialog.putExtra(AlertDialog.isTitle, true);
			// The 222 request code routes the dialog's result to the nickname branch of
			// onActivityResult.
			startActivityForResult(intentAlertDialog, 222);
			break;
		case R.id.personmsg_ll_xb://性别修改
			ActionSheetDialog styleDialog = new ActionSheetDialog(this);
			styleDialog.builder();
			styleDialog.setTitle("请选择");
			// The sheet can only be closed by choosing an item, since both cancel paths are turned
			// off.
			styleDialog.setCancelable(false);
			styleDialog.setCanceledOnTouchOutside(false);
			String[] items = {"男","女"};
			for(int i = 0 ;i<items.length;i++) {
				styleDialog.addSheetItem(items[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {
					
							@Override
							public void onClick(int which) {
								// The handler treats which values 1 and 2 as the two items in the
								// order they were added; any other value sends no update.
								switch (which){
									case 1 :
										updateAppUser("sex", "男");
										break;
									case 2 :
										updateAppUser("sex", "女");
										break;
								}
							}
						});
			}
			styleDialog.show();
			break;
		case R.id.personmsg_ll_dz://地址修改
			Intent dzIntent = new Intent(context, MyAddressActivity.class);
			// Address and membership screens are opened without waiting for a result, so changes
			// made there do not refresh this screen.
			startActivity(dzIntent);
			break;
		case R.id.personmsg_ll_bksf://高考省份修改
			showWindowPros(personmsg_ll_bksf);
			break;
		case R.id.personmsg_ll_hykq://会员开启
			Intent hyIntent = new Intent(context, ZeroMemberActivity.class);
			startActivity(hyIntent);
			break;
		}
	}
	
	
	
	//获取高考省份
	private void getPros() {
		Map<String, String> map = new HashMap<String, String>();
		
		// No body parameters of its own; ParamUtil.setParams builds the request from an empty map,
		// and a null message means no progress text is shown.
		netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.1:8080/kstk-api/conf/getPros", null, new OnNetResultListener() {

			@Override
			public void onSuccess(String result) {
				CommonJson4List<GetPros> fromJson = new CommonJson4List<GetPros>();
				CommonJson4List<GetPros> data = fromJson.fromJson(result, GetPros.class);
				// Clearing and refilling keeps the same list object that popup adapters receive.
				listPros.clear();
				listPros.addAll(data.getList());
				
				// The province row's listener is registered again here, replacing the one set in
				// initEvent.
				personmsg_ll_bksf.setOnClickListener(PersonMsgActivity.this);
			}
			
			@Override
			public void onFail(String result) {
				
			}
		});
	}
	
	
	
	
		//上传头像
	private void uploadSingleFile(String type, String path) {
		Map<String, String> mapStr = new HashMap<String, String>();
		// The upload carries the account id and the type string, which is "userlogo" for avatars,
		// as text fields, and the image under "imgFile".
		mapStr.put("aid", aid);
		mapStr.put("type", type);
		
		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("imgFile", new File(path));

		Log.e("qwe", aid+"---"+type+"---"+path);
		
		netRequest(this, HttpMethod.POST, ParamUtil.setParamsFile(this, mapStr, mapFile), "http://203.0.113.1:8080/kstk-api/uploadSingleFile", "正在上传", new OnNetResultListener() {
			
			@Override
			public void onSuccess(String result) {
				CommonJson4List<UploadSingleFile> fromJson = new CommonJson4List<UploadSingleFile>();
				CommonJson4List<UploadSingleFile> data = fromJson.fromJson(result, UploadSingleFile.class);
				
				// Only the first returned entry is used; its URL becomes the new "logo" value, so
				// an avatar change needs two successful requests.
				updateAppUser("logo", data.getList().get(0).getUrl());
			}
			
			@Override
			public void onFail(String result) {
				
			}
		});
	}
	
	
	
	//修改用户信息
	private void updateAppUser(final String key, final String value) {
		// Every field the endpoint takes is sent blank, and only the one named by key is
		// overwritten; for example, key "sex" and value "女" send sex=女, aid set, and the other six
		// empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);
		map.put("ph", "");
		map.put("pr", "");
		map.put("ma", "");
		map.put("un", "");
		map.put("na", "");
		map.put("sex", "");
		map.put("logo", "");
		// This put comes after the defaults, so the chosen key always wins, including "aid".
		map.put(key, value);
		netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.1:8080/kstk-api/appuser/updateAppUser", "正在修改",new OnNetResultListener() {
			
			@Override
			public void onSuccess(String result) {
				CommonJson4List<Login> fromJson = new CommonJson4List<Login>();
				CommonJson4List<Login> data = fromJson.fromJson(result, Login.class);
				
				// Only pr, na, sex and logo change anything locally; aid, ph, ma and un succeed
				// without touching the screen or preferences.
				if(key.equals("aid") || key.equals("ph")){
				}else if(key.equals("pr")){
					// The name comes from the tag set in the popup, while value holds the province
					// id, so both "province" and "province_id" are stored.
					String province = personmsg_ll_bksf.getTag().toString();
					personmsg_tv_bksf_v.setText(province);
					PreferenceUtils.setPrefString(context, "province", province);
					PreferenceUtils.setPrefString(context, "province_id", value);
				}else if(key.equals("ma") || key.equals("un")){
				}else if(key.equals("na")){
					personmsg_tv_nc_v.setText(value);
					PreferenceUtils.setPrefString(context, "nickname", value);
				}else if(key.equals("sex")){
					personmsg_tv_xb_v.setText(value);
					PreferenceUtils.setPrefString(context, "sex", value);
				}else if(key.equals("logo")){
					// The new avatar is loaded from the uploaded URL and also saved so initValue
					// shows it next time.
					ImageLoader.getInstance().displayImage(value, personmsg_iv_tx);
					PreferenceUtils.setPrefString(context, "logo", value);
				}
			}
			
			@Override
			public void onFail(String result) {
				
			}
		});
	}
	
	
	
	
	
}
