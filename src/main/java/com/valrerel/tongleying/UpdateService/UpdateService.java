/*
 * Downloads an update APK to a fixed file on external storage and installs it only when it is the
 * same package, signed with the same certificates as the running app. Clients start the service
 * with the IS_DOWN_UPDATE extra, bind to it, call UpdateBinder.getService with a UI context, and
 * then call downloadAPk. That order matters: the extra sets isDownUpdate, and getService sets the
 * context used for toasts and dialogs. After the download, isDownUpdate selects either immediate
 * installation or a confirmation dialog. The saved file is deleted before each new download and
 * when the service is destroyed.
 */
package com.valrerel.tongleying.UpdateService;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.valrerel.tongleying.R;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateService extends Service {

    private Context mContext;
    private Dialog mDialog;
    private ProgressDialog progressDialog;
    private boolean isDownUpdate;
    public static final String IS_DOWN_UPDATE = "is_down_update";
    /**
     * Static and shared by every instance; onCreate sets it to update.apk in the external storage
     * root.
     */
    public static String updateFilePath;
    private String mDownLoadPath;
    private static UpdateService mService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return new UpdateBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new instance asks the previously recorded instance to stop before replacing it in
        // mService.
        if (mService != null) {
            mService.stopSelf();
        }
        updateFilePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/update.apk";
        mService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent, as on a system restart, leaves isDownUpdate at its previous value,
            // which is false for a fresh instance.
            isDownUpdate = intent.getBooleanExtra(IS_DOWN_UPDATE, false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void downloadAPk(String downLoadPath, final String verCode, final String desc) {
        mDownLoadPath = downLoadPath;
        // Clears any earlier download so that a stale APK is not taken for this one.
        deleteUpdateFile();
        if (isDownUpdate) {
            // mContext is set by UpdateBinder.getService, so the service must have been bound
            // before this runs.
            Toast.makeText(mContext, "下载中。。。", Toast.LENGTH_SHORT).show();
        }
        RequestParams requestParams = new RequestParams(downLoadPath);

        // Saving to the shared path lets deleteUpdateFile and onDestroy find the same file later.
        requestParams.setSaveFilePath(updateFilePath);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(final File file) {
                // 下载成功
                if (isDownUpdate) {
                    // In this mode the user agreed before the download, so no second prompt is
                    // shown.
                    intallAPK(file);
                } else {
                    // Silent downloads ask the user only at this point: "升级" installs the file and
                    // "取消" calls stopSelf.
                    showAlertDialog("免流量更新：" + verCode, desc, "升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intallAPK(file);
                            dialog.dismiss();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopSelf();
                        }
                    });
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 下载失败

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void intallAPK(File file) {
        // A file that fails the package and signature check is deleted and never handed to the
        // installer.
        if (!hasMatchingSignature(file)) {
            file.delete();
            return;
        }
        //  安装软件
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The APK MIME type makes the system package installer handle this view intent.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        // Required because the activity is started from a service, which has no activity task of
        // its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and carries a
     * signature array equal to the installed app's non-empty one; a parse failure or a failed
     * package lookup yields false.
     */
    private boolean hasMatchingSignature(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the arrays element by element in order, so the number and
            // order of signatures must both match; rejecting an empty installed array keeps two
            // empty arrays from matching.
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showLoading() {

        // ProgressDialog.show creates and displays the dialog; mContext must already have been set
        // through the binder.
        progressDialog = ProgressDialog.show(mContext, null, "下载中……");
        progressDialog.show();
    }

    public void dismissLoading() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showAlertDialog(String title, String message, String pos,
                                DialogInterface.OnClickListener posClick, String neg,
                                DialogInterface.OnClickListener negClick) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle(title);
        // Only dialogs with a title get the logo icon.
        if (title != null) {

            mBuilder.setIcon(R.mipmap.ic_logo);
        }

        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(pos, posClick);
        mBuilder.setNegativeButton(neg, negClick);
        mDialog = mBuilder.create();
        mDialog.show();
    }

    public class UpdateBinder extends Binder {
        public UpdateService getService(Context context) {
            // The caller's context replaces mContext, and every later toast and dialog in this
            // service uses it.
            mContext = context;
            return UpdateService.this;
        }
    }

    /**
     * Deletes the saved update file, if one exists.
     */
    public void deleteUpdateFile() {
        File file = new File(updateFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any downloaded APK is removed whenever the service is destroyed.
        deleteUpdateFile();
    }
}
