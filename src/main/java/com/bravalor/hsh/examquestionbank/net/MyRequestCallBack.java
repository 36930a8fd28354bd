/*
 * Routes xUtils responses to an OnNetResultListener as the plain JSON callback does, but also
 * handles a code of -2 and surfaces server messages. A -2 response does not reach the listener;
 * instead it shows a dialog offering to go to LoginActivity, unless LoginActivity is already the
 * top activity. Other non-200 codes call onFail and then toast the body's msg field when present.
 * The progress dialog, if any, is dismissed at the end of every path.
 */
package com.bravalor.hsh.examquestionbank.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravalor.hsh.examquestionbank.LoginActivity;
import com.bravalor.hsh.examquestionbank.MainActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestCallBack<T> extends RequestCallBack<T> {
    ThreadInterfaceObj.OnNetResultListener onNetResultListener;
    Activity activity;
    ProgressDialog progressDialog;

    public MyRequestCallBack(Activity activity, ProgressDialog progressDialog, ThreadInterfaceObj.OnNetResultListener onNetResultListener) {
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
        String msg = "";
        JSONObject jo = null;
        Log.d("qwe", "返回数据---" + responseInfo.result);
        try {
            jo = new JSONObject(responseInfo.result.toString());
            // If parsing fails the error is only logged, so code stays empty and the response
            // falls through to the final onFail branch.
            code = jo.get("code").toString();
        } catch (JSONException e) {
            Log.d("qwe", "code---" + e.getMessage());
        }

        if (code.equals("200")) {
            onNetResultListener.onSuccess(responseInfo.result.toString());
        } else if (code.equals("-2")) {

            //  code-2，账号在其他地方登录的错误

            if (isForeground(activity, LoginActivity.class.getName())) {
                Log.d("qwe", "MainActivity.class执行了");
                if (progressDialog != null)
                    BaseUtil.dismissProgressDialog(activity, progressDialog);
                return;
            }

            // The listener is not called on this path, so callers waiting for onSuccess or onFail
            // get neither.
            new AlertDialog(activity).builder()
                    .setTitle("异地登录")
                    .setMsg("您的账号在其他设备登录，请重新登录")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel goes back to MainActivity and finishes the current activity so it is
                    // not left on the back stack.
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            })
                    .show();

        } else {
            // onFail gets the raw body first; msg is read only if parsing succeeded, so an
            // unparsable body produces no toast.
            onNetResultListener.onFail(responseInfo.result.toString());
            //上面内容判断失败
            if (jo != null) {
                try {
                    msg = jo.get("msg").toString();
                } catch (JSONException e) {
                    Log.d("qwe", "msg---" + e.getMessage());
                }
            }

            if (!StringUtils.isEmpty(msg))
                ToastUtil.TextToast(activity, msg, ToastUtil.LENGTH_SHORT);

        }

        if (progressDialog != null)
            BaseUtil.dismissProgressDialog(activity, progressDialog);

    }

    @Override
    public void onCancelled() {
        super.onCancelled();

    }


    /**
     * Returns true only when the top activity of the first task reported by ActivityManager has
     * exactly className as its class name; a null context or an empty name gives false.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return className.equals(cpn.getClassName());
        }
        return false;
    }

}
