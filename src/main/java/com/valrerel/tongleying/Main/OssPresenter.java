/*
 * Uploads an avatar image in two steps. First, an xUtils GET fetches temporary OSS credentials
 * from the server. Then upload builds an OSSClient from those credentials and puts the file under
 * a random key. OSS reports results on its own threads, so every outcome is posted through a
 * main-looper Handler before the view is touched. On success the composed object URL goes to
 * setDataToView, which hands it to MyDataActivity. A bad token and a failed upload both end in
 * onUploadFailed, which clears the loading indicator and shows an alert.
 */
package com.valrerel.tongleying.Main;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.MyDataActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.UUID;

/**
 * 头像上传：先向服务器取OSS临时凭证，再把图片上传到OSS，
 * 成功后把图片地址交给MyDataActivity（保存资料时提交）
 */
public class OssPresenter extends MVPExtendPresenter<String, MyDataActivity> {

    /**
     * Bound to the main looper so the OSS callbacks, which run on OSS threads, can update the UI
     * through post.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OssPresenter(MyDataActivity mainView) {
        super(mainView);
    }

    /**
     * 上传成功，url为图片地址
     */
    @Override
    protected void setDataToView(String url) {
        mMainView.setUserLogo(url);
    }

    /**
     * 上传图片
     *
     * @param imageFile 图片文件
     * @param imageType 图片类型，目前只有"1"（头像）
     */
    public void insertImage(final File imageFile, final String imageType) {
        // This indicator is dismissed only by the upload success runnable or by onUploadFailed.
        mMainView.showLoading(mContext);
        RequestParams requestParams = HttpHelper.settingRequesParamsHeader("GET", HTTPConstants.GET_OSS_TOKEN);
        x.http().get(requestParams, new CommonCallBack(mMainView) {
            @Override
            public void onSuccessed(String result, String resultData) {
                try {
                    // resultData must be a JSON object with endpoint, bucket, accessKeyId,
                    // accessKeySecret and securityToken. A missing key or malformed text throws
                    // JSONException, which is reported as an upload failure.
                    upload(new JSONObject(resultData), imageFile);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onUploadFailed();
                }
            }
        });
    }

    /**
     * 用临时凭证把图片上传到OSS（在OSS的线程中进行）
     */
    private void upload(JSONObject token, File imageFile) throws JSONException {
        final String endpoint = token.getString("endpoint");
        final String bucket = token.getString("bucket");
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                token.getString("accessKeyId"), token.getString("accessKeySecret"), token.getString("securityToken"));
        // A fresh client is created on every call from the credentials just fetched, and nothing
        // is kept between uploads.
        OSS oss = new OSSClient(mContext.getApplicationContext(), endpoint, credentialProvider, new ClientConfiguration());

        // A random UUID gives each upload a distinct key of the form avatar/<uuid>.jpg, whatever
        // the source file is called.
        final String objectKey = "avatar/" + UUID.randomUUID().toString() + ".jpg";
        PutObjectRequest putRequest = new PutObjectRequest(bucket, objectKey, imageFile.getAbsolutePath());
        oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMainView.dismissLoading();
                        setDataToView(endpoint + "/" + bucket + "/" + objectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null: clientException covers local or network errors,
                // and serviceException covers errors returned by the service.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUploadFailed();
                    }
                });
            }
        });
    }

    /**
     * Touches the view, so both callers reach it on the main thread, through the Handler post or
     * from inside the HTTP callback.
     */
    private void onUploadFailed() {
        mMainView.dismissLoading();
        mMainView.showAlertDialog("头像上传失败");
    }
}
