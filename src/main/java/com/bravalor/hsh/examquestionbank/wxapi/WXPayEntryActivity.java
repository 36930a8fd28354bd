/*
 * Shows the result of a WeChat payment as a dialog-like screen. onCreate and onNewIntent pass the
 * incoming intent to the SDK's handleIntent, which calls back onResp with this activity as
 * handler. onResp binds the views and wires the buttons, then, for pay responses only, fills the
 * pay_result_callback_msg string with a text chosen by errCode. The OK button also closes
 * PurchaseItemActivity through AppManager, while cancel closes only this screen.
 */
package com.bravalor.hsh.examquestionbank.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.PurchaseItemActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.base.AppManager;
import com.bravalor.hsh.examquestionbank.wxpay.WXConstants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	public static final int REQUEST_CODE_WXPAY = 99729;
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private Button wx_alert_btn_ok;
    private Button wx_alert_btn_cancel;
    private TextView wx_alert_message;
    private TextView wx_alert_title;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.wx_pay_result);
        
        // The SDK object has to exist before handleIntent runs, and onNewIntent reuses this same
        // instance rather than creating another.
        api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Called from onResp, not onCreate, so views and listeners are bound only once a response
     * arrives, and each later response binds them again.
     */
    private void initView() {
    	wx_alert_btn_ok = (Button) findViewById(R.id.wx_alert_btn_ok);
    	wx_alert_btn_cancel = (Button) findViewById(R.id.wx_alert_btn_cancel);
    	wx_alert_message = (TextView) findViewById(R.id.wx_alert_message);
    	wx_alert_title = (TextView) findViewById(R.id.wx_alert_title);
        
    	wx_alert_btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	 // Asks AppManager to finish PurchaseItemActivity before this screen closes; the
            	 // cancel button skips that step.
            	 AppManager.getAppManager().finishActivity(PurchaseItemActivity.class);
            	 WXPayEntryActivity.this.finish();
            }
        });
    	
 
    	wx_alert_btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	WXPayEntryActivity.this.finish();
            }
        });
    }

    //实现类似Dialog的效果 将回到本APP返回的页面覆盖
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       return true;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // setIntent makes getIntent return the latest intent when this activity is reused instead
        // of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		initView();
		// Responses of any other type leave the message view untouched, although the buttons are
		// still wired by initView.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Codes -2, -1 and 0 get the cancel, error and success texts; any other code is shown
			// as its number, so errCode 5 fills the message with "5".
			if(resp.errCode == -2){
				wx_alert_message.setText(getString(R.string.pay_result_callback_msg, "用户取消支付"));
			}else if(resp.errCode == -1){
				wx_alert_message.setText(getString(R.string.pay_result_callback_msg, "支付错误"));
			}else if(resp.errCode == 0){
				wx_alert_message.setText(getString(R.string.pay_result_callback_msg, "支付成功"));
			}else {
				wx_alert_message.setText(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			}
		}
	}
}
