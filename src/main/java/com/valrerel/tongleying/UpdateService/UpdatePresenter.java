/*
 * Checks the server for a different app version and then either asks the user first or starts the
 * download silently, depending on the mode chosen at construction. loadNewVersion fetches the
 * version JSON and stores the update URL, version and description in fields. startUpdate then
 * starts and binds UpdateService, and the connection callback hands those stored fields to the
 * service's downloadAPk. The constructor flag travels to the service in the start intent, so both
 * sides agree on whether the user has already been asked. The context passed in must be a
 * BaseActivity, because dialogs are shown through it.
 */
package com.valrerel.tongleying.UpdateService;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Utils.NetWorkUtils;
import com.valrerel.tongleying.Utils.VersionUtiles;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdatePresenter {

    private Context mContext;
    /**
     * When true, the user is prompted before downloading and the service installs right after the
     * download; when false, the update downloads only on Wi-Fi and the service asks the user
     * afterwards.
     */
    private boolean isDownUpdate = false;
    private String nativeVersionName;
    private BaseActivity mBaseActivity;
    /**
     * Sampled once in the constructor, so loadNewVersion does not see a network change that
     * happens after construction.
     */
    private boolean isWifi;
    private String mVerCode;
    private String mDesc;
    private UpdateService mUpdateService;

    public UpdatePresenter(Context context, boolean isDownUpdate) {
        mContext = context;
        // Throws ClassCastException unless the context is a BaseActivity; the cast is what lets
        // the callbacks show dialogs.
        mBaseActivity = (BaseActivity) context;
        this.isDownUpdate = isDownUpdate;
        nativeVersionName = VersionUtiles.getAppVersionName(context);
        isWifi = NetWorkUtils.isWiFiNetWorking(mContext);
    }

    public void loadNewVersion() {

        RequestParams requestParams = HttpHelper.settingRequesParamsHeader(
                "GET", HTTPConstants.NEW_VERSION);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject data = obj.getJSONObject("data");
                    String versionName = data.getString("versionName");
                    // Any difference from the installed version name counts as an update, older or
                    // newer, because the names are compared for string equality rather than order;
                    // for example, installed "1.2" and server "1.10" both trigger it.
                    if (versionName != null && !versionName.equals(nativeVersionName)) {
                        // The service connection reads these three fields later, so they are set
                        // before startUpdate can run.
                        mUpdateUrl = data.getString("updateUrl");
                        mVerCode = data.getString("versionName");
                        mDesc = data.getString("versionDetail");
                        if (isDownUpdate) {
                            mBaseActivity.showAlertDialog(null, "发现新版本：" + mVerCode + "\n" + mDesc, "升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startUpdate();
                                }
                            }, "忽略", null);
                        } else {
                            // Silent mode never prompts; when not on Wi-Fi, nothing happens until
                            // the next check.
                            if (isWifi) {
                                startUpdate();
                            }
                        }
                    } else {
                        // Shown in both modes whenever the names match, including silent mode.
                        mBaseActivity.showAlertDialog("已是最新版本");
                    }

                } catch (JSONException e) {
                    // A missing key or malformed body ends the check here with no dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Written in onSuccess just before any call to startUpdate, so the connection callback reads
     * the URL from the latest response.
     */
    private String mUpdateUrl;

    private void startUpdate() {
        Intent intent = new Intent(mContext, UpdateService.class);
        // The service reads this extra in onStartCommand and later uses it to choose between
        // installing at once and asking the user.
        intent.putExtra(UpdateService.IS_DOWN_UPDATE, isDownUpdate);
        // Starting the service before binding gives it a started lifecycle of its own, instead of
        // one that lasts only while bound.
        mContext.startService(intent);
        mContext.bindService(intent, conn, mContext.BIND_AUTO_CREATE);
    }

    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // getService also stores this presenter's context in the service, which its toasts and
            // dialogs need, so it must run before downloadAPk.
            mUpdateService = ((UpdateService.UpdateBinder) service).getService(mContext);
            mUpdateService.downloadAPk(mUpdateUrl, mVerCode, mDesc);
        }
    };

}
