/*
 * Variant of the JSON result callback that dismisses the progress dialog before parsing and gives
 * the user toast feedback on every failure. A transport failure toasts a fixed message and calls
 * onFail; code 200 calls onSuccess; code -2 is ignored, with no listener call; any other code,
 * including an unparsable body, calls onFail and toasts the server's msg or a fixed fallback text.
 */
package com.bravalor.hsh.examquestionbank.net;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestCallBackFragment<T> extends RequestCallBack<T> {
    ThreadInterfaceObj.OnNetResultListener onNetResultListener;
    Activity activity;
    ProgressDialog progressDialog;
    public MyRequestCallBackFragment(Activity activity, ProgressDialog progressDialog,ThreadInterfaceObj.OnNetResultListener onNetResultListener)
    {
        this.activity =activity;
        this.progressDialog=progressDialog;
        this.onNetResultListener=onNetResultListener;

    }
    @Override
    public void onFailure(HttpException e, String s) {
        if (progressDialog != null)
            BaseUtil.dismissProgressDialog(activity, progressDialog);
        ToastUtil.TextToast(activity, "访问异常", ToastUtil.LENGTH_SHORT);
        onNetResultListener.onFail(s);
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        // Dismissing first means the dialog closes even if a listener callback below throws.
        if (progressDialog != null)
            BaseUtil.dismissProgressDialog(activity, progressDialog);
        String code="";
        String msg="";
        JSONObject jo = null;
        try {
            jo = new JSONObject(responseInfo.result.toString());
            code=jo.get("code").toString();
        } catch (JSONException e) {
            Log.d("qwe", "code---" + e.getMessage());
        }
        // An empty code from a parse failure matches neither constant and lands in the else
        // branch.
        if ("200".equals(code)) {

            onNetResultListener.onSuccess(responseInfo.result.toString());

        } else if ("-2".equals(code)) {

        }else {
            //上面内容判断失败
            onNetResultListener.onFail(responseInfo.result.toString());
            if (jo != null) {
                try {
                    msg = jo.get("msg").toString();
                } catch (JSONException e) {
                    Log.d("qwe", "msg---" + e.getMessage());
                }
            }

            // msg is empty when parsing failed or the body has no msg field; then the fixed
            // fallback text is shown instead.
            if (StringUtils.isEmpty(msg)) {
                ToastUtil.TextToast(activity, "数据异常", ToastUtil.LENGTH_SHORT);
            } else {
                ToastUtil.TextToast(activity, msg, ToastUtil.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}
