/*
 * Adapts an xUtils request callback to an OnNetResultListener by reading the response body as JSON
 * and routing on its code field. The optional progress dialog is dismissed after the listener has
 * been told the outcome, on both failure and success.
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

import org.json.JSONException;
import org.json.JSONObject;

public class MainRequestCallBack<T> extends RequestCallBack<T> {
    ThreadInterfaceObj.OnNetResultListener onNetResultListener;
    Activity activity;
    ProgressDialog progressDialog;

    public MainRequestCallBack(Activity activity, ProgressDialog progressDialog, ThreadInterfaceObj.OnNetResultListener onNetResultListener) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.onNetResultListener = onNetResultListener;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (progressDialog != null)
            BaseUtil.dismissProgressDialog(activity, progressDialog);

        onNetResultListener.onFail(s);

    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        String code = "";
        JSONObject jo;
        Log.d("qwe", "返回数据---" + responseInfo.result);
        try {
            jo = new JSONObject(responseInfo.result.toString());
            // A body that is not JSON, or that lacks a code field, throws here; the listener then
            // gets onFail and code stays empty.
            code = jo.get("code").toString();
        } catch (JSONException e) {
            onNetResultListener.onFail(responseInfo.result.toString());
        }

        // Only the exact string 200 counts as success; an empty code means onFail already ran in
        // the catch, so neither branch fires again.
        if (code.equals("200")) {
            onNetResultListener.onSuccess(responseInfo.result.toString());
        } else if (!code.isEmpty()) {
            onNetResultListener.onFail(responseInfo.result.toString());
        }

        if (progressDialog != null)
            BaseUtil.dismissProgressDialog(activity, progressDialog);

    }

    @Override
    public void onCancelled() {
        super.onCancelled();

    }

}
