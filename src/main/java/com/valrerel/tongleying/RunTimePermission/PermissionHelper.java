/*
 * Wraps one Activity to check a single runtime permission, ask the system for it, and show a
 * dialog whose "设置" button opens this app's page in the system settings. A request's result is not
 * seen here: it reaches the Activity's onRequestPermissionsResult under the requestCode passed in,
 * so the caller decides when the dialog is needed.
 */
package com.valrerel.tongleying.RunTimePermission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * 运行时权限：检查、申请，缺少权限时提示去设置中打开
 */
public class PermissionHelper {

    /**
     * The Activity is the Context for the check, the dialog and the settings launch, so it must
     * still be alive when any of them runs.
     */
    private Activity mActivity;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 是否已有该权限
     */
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限，结果回调到Activity的onRequestPermissionsResult
     */
    public void permissionsCheck(String permission, int requestCode) {
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
    }

    /**
     * 提示缺少权限，可去应用设置中打开
     */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限，请点击\"设置\"-\"权限\"打开所需权限。");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.create().show();
    }

    /**
     * 打开本应用的设置页
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" Uri with this app's own package name makes the settings screen open on
        // this app's details rather than on the list of all apps.
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }
}
