/*
 * Turns xUtils string responses into calls on a subclass. onSuccess parses the body as JSON and
 * reads its nested "result" object. Only when retCode is "0" does it pass that object's text and
 * the raw "data" string to onSuccessed. Any other retCode goes through onNoData to
 * onResultCodeNo0, and a parse failure goes to onCodeNo200. Those paths, network errors and
 * cancellation each close the activity's loading indicator and show an alert with the message.
 */
package com.valrerel.tongleying.Constants;

import android.content.Context;

import com.valrerel.tongleying.Main.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class CommonCallBack implements Callback.CommonCallback<String> {
    private Context mContext;
    private BaseActivity mActivity;

    public abstract void onSuccessed(String result, String result_data);

    public CommonCallBack(Context context) {
        mContext = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException when the
        // callback is built.
        mActivity = (BaseActivity) mContext;
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject json_info = new JSONObject(s);
            // getString returns the text of "result", whether it is stored as a nested object or
            // as a JSON string, and this line parses it again either way.
            JSONObject json_result = new JSONObject(json_info.getString("result"));
            if (json_result.getString("retCode").equals("0")) {
                onSuccessed(json_result.toString(),json_info.getString("data"));
            } else {
                onNoData(json_result);
            }
        }catch (JSONException e){
            e.printStackTrace();
            onCodeNo200(e.toString());
        }
    }

    /**
     * If retMsg is missing, getString throws here. The exception reaches the catch in onSuccess,
     * so the user sees the parse error through onCodeNo200.
     */
    public void onNoData(JSONObject json_result) throws JSONException {
        onResultCodeNo0(json_result.getString("retMsg") + "");
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        //网络错误
        mActivity.dismissLoading();
        mActivity.showAlertDialog(throwable.toString());
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        //用户取消网络请求
        mActivity.dismissLoading();
        mActivity.showAlertDialog(e.toString());
    }

    @Override
    public void onFinished() {
        //网络请求结束
    }

    public void onCodeNo200(String result) {
        //返回数据解析失败的错误
        mActivity.dismissLoading();
        mActivity.showAlertDialog(result);
    }

    public void onResultCodeNo0(String result) {
        //返回的retCode不为0的错误
        mActivity.dismissLoading();
        mActivity.showAlertDialog(result);
    }
    public void onActivationLogin() {
    }
}
