/*
 * Base activity shared by the app's screens. It forwards lifecycle and touch events to Bugtags,
 * binds a common tool bar, offers one reusable loading dialog and several alert helpers, and runs
 * the pick-an-image flow. That flow goes from settingImage(mode) to the storage permission, the
 * cache folders, the camera permission (camera only) and then the camera or album activity.
 * Permission results re-enter through onRequestPermissionsResult, and images return through
 * onActivityResult, which passes them through BitmapUtils into a cache file for the registered
 * OnSettingImageListener.
 */
package com.valrerel.tongleying.Main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.valrerel.tongleying.Constants.FilePathConstants;
import com.valrerel.tongleying.MVPExtend.View.MVPExtendActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.RunTimePermission.PermissionHelper;
import com.valrerel.tongleying.Utils.BitmapUtils;
import com.valrerel.tongleying.Utils.ResolverUtils;
import com.valrerel.tongleying.Utils.VersionUtiles;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 该类用来做一些基础操作，例如拥有ToolBar等
 */
public class BaseActivity extends MVPExtendActivity {

    protected LinearLayout mToolBar;
    protected RelativeLayout mRlToolBar;
    protected ImageView mToolBarIvLeft;
    protected TextView mToolBarTvLeft;
    protected TextView mToolBarTitle;
    protected ImageView mToolBarIvRight;
    protected TextView mToolBarTvRight;
    protected ImageView mToolBarIvRightReport;
    protected File mImageFile;
    /**
     * Set to this activity in onCreate. The alert helpers build dialogs with it, so they need
     * onCreate to have run.
     */
    protected Context mContext;
    protected View mStartBar;
    PermissionHelper mPermissionHelper;
    /**
     * Permission request codes (111, 20, 21) and activity request codes (18, 19) are all distinct,
     * so each callback switch can route by code alone.
     */
    protected static final int READ_PHONE_STATE = 111;


    /**
     * 照相机请求code
     */
    public static final int CAMERA_REQUEST_CODE = 18;
    /**
     * 相册请求code
     */
    public static final int IMAGE_REQUEST_CODE = 19;
    public static final int CAMERA_PERMISSIONS_CODE = 21;
    public static final int WRITE_EXTERNAL_PERMISSIONS_CODE = 20;
    /**
     * The file the camera writes into. It is kept in onSaveInstanceState because the activity may
     * be recreated while the camera app is in front.
     */
    private File mCameraFile;
    /**
     * Created on the first showLoading and reused afterwards, so only that first call's context
     * and message take effect.
     */
    private ProgressDialog progressDialog;
    private SettingImageEnum mSettingImageEnum;
    private OnSettingImageListener onSettingImageListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Restores the camera target path saved by onSaveInstanceState, so a CAMERA_REQUEST_CODE
        // result after recreation still reads the right file.
        if (savedInstanceState != null) {
            mCameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", mCameraFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Bugtags sees every touch before normal dispatch, while the return value is still the
        // framework's.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
    /**
     * 加载ToolBarView并获取
     */
    protected void loadToolBarView() {
        // The content view must already be set and contain these view ids; otherwise findViewById
        // returns null and the later setVisibility and setOnClickListener calls fail.
        mToolBar = (LinearLayout) findViewById(R.id.ll_tool_bar);
        mRlToolBar = (RelativeLayout) findViewById(R.id.rl_tool_bar);
        mStartBar = findViewById(R.id.start_bar);
        // The status-bar spacer is shown only when VersionUtiles.isLargeAndroidKitkat is true and
        // hidden otherwise.
        if (VersionUtiles.isLargeAndroidKitkat()) {
            mStartBar.setVisibility(View.VISIBLE);
        } else {
            mStartBar.setVisibility(View.GONE);
        }
        mToolBarTitle = ((TextView) findViewById(R.id.tv_tool_title));
        mToolBarIvLeft = ((ImageView) findViewById(R.id.iv_tool_left));
        mToolBarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolBarIvRight = ((ImageView) findViewById(R.id.iv_tool_right));
        mToolBarIvRightReport = ((ImageView) findViewById(R.id.iv_tool_right_report));
        mToolBarTvLeft = ((TextView) findViewById(R.id.tv_tool_left));
        mToolBarTvRight = ((TextView) findViewById(R.id.tv_tool_right));
    }

    /**
     * progressDialog
     */
    public void showLoading(Context context) {
        showLoading(context, null);
    }

    public void showLoading(Context context, String message) {
        if (progressDialog == null) {
            // The message falls back to "请稍后……" when null. ProgressDialog.show already displays
            // the dialog, and the following show() redisplays it on later calls after a dismiss.
            progressDialog = ProgressDialog.show(context, null, message == null ? "请稍后……" : message);
        }
        progressDialog.show();
    }

    public void dismissLoading() {
        // Dismisses without discarding the dialog, so the next showLoading reuses it.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
    }

    public void showAlertDialog(String title, String message, String positonText, DialogInterface.OnClickListener positonOnclickListener, String negtivText, DialogInterface.OnClickListener nagetOnclickListener) {
        android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(mContext);
        mBuilder.setTitle(title);
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(positonText, positonOnclickListener);
        mBuilder.setNegativeButton(negtivText, nagetOnclickListener);
        mBuilder.create().show();

    }

    public void showAlertDialog(String message, String positonText, DialogInterface.OnClickListener bOnclick) {
        // Single-button form with no title and no negative button; the nulls are passed through to
        // the builder.
        showAlertDialog(null, message, positonText, bOnclick, null, null);
    }

    public void showAlertDialog(String message) {
        // Simplest form: one "确定" button whose null listener just closes the dialog.
        showAlertDialog(message, "确定", null);
    }


    public void Log(String log) {
        Log.d("TAG", log);
    }

    public enum SettingImageEnum {
        /**
         * CARAME selects the camera path in settingImage, and ALBUM selects the picker path.
         */
        CARAME, ALBUM
    }

    public void setOnSettingImageListener(OnSettingImageListener onSettingImageListener) {
        this.onSettingImageListener = onSettingImageListener;
    }

    public void settingImage(SettingImageEnum settingImageEnum) {
        // The mode is stored before any permission request, so the private settingImage can resume
        // with it after onRequestPermissionsResult.
        mSettingImageEnum = settingImageEnum;

        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(this);
        }
        boolean b = mPermissionHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!b) {
            // When the storage permission is missing, the flow pauses here and continues from
            // WRITE_EXTERNAL_PERMISSIONS_CODE in onRequestPermissionsResult.
            mPermissionHelper.permissionsCheck(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_PERMISSIONS_CODE);
        } else
            settingImage();
    }

    private void settingImage() {

        // Both cache folders are ensured before either source is opened; the album path needs no
        // camera permission.
        createCacheFile();
        if (mSettingImageEnum == SettingImageEnum.CARAME) {
            boolean b = mPermissionHelper.checkPermission(Manifest.permission.CAMERA);
            if (!b) {
                mPermissionHelper.permissionsCheck(Manifest.permission.CAMERA, CAMERA_PERMISSIONS_CODE);
            } else {
                onCarame();
            }
        } else if (mSettingImageEnum == SettingImageEnum.ALBUM) {

            onAlbum();
        }
    }

    /**
     * 创建cache文件夹
     */
    private void createCacheFile() {
        File baseFile = new File(FilePathConstants.BASE_FILE_PATH);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        File imageFile = new File(FilePathConstants.FILE_IMAGES_PATH);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
    }

    private void onCarame() {
        // The camera is launched only when external storage is mounted. Otherwise an alert is
        // shown and mCameraFile keeps its previous value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            mCameraFile = new File(FilePathConstants.getCacheImageUrl());
            //文件转URI
            Uri fromFile = Uri.fromFile(mCameraFile);
            // EXTRA_OUTPUT tells the camera app to write the full image to mCameraFile, which is
            // why the result Intent is not read for camera shots.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);


        } else {
            showAlertDialog("存储卡不可用");
        }
    }

    private void onAlbum() {

        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
    /*
  * 获取图片路径
  * */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results stop here for every request code, so no listener call or error alert
        // follows a cancel.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case CAMERA_REQUEST_CODE://照相机

                try {
                    // Reads the photo from the path held in mCameraFile rather than from data,
                    // writes the processed image to a cache path, and passes it to the listener if
                    // one is set.
                    mImageFile = BitmapUtils.getComFileFromImagePath(mCameraFile.getAbsolutePath(), FilePathConstants.getCacheImageUrl(), this);
                    if (onSettingImageListener != null) {
                        onSettingImageListener.settingImageFile(mImageFile);
                    }

                } catch (FileNotFoundException e) {
                    // A missing source file surfaces as FileNotFoundException; only an alert is
                    // shown and the listener is not called.
                    showAlertDialog("获取图像失败!");
                    e.printStackTrace();
                }

                break;
            case IMAGE_REQUEST_CODE://相册
                // Album results need both data and its URI; if either is null, nothing happens.
                if (data != null) {
                    Uri data1 = data.getData();
                    if (data1 != null) {
                        // The picked content URI is turned into a file path before going through
                        // the same BitmapUtils step the camera case uses.
                        String realPathFromURI = ResolverUtils.getRealPathFromURI(this, data1);
                        try {
                            mImageFile = BitmapUtils.getComFileFromImagePath(realPathFromURI, FilePathConstants.getCacheImageUrl(), this);

                            if (onSettingImageListener != null) {
                                onSettingImageListener.settingImageFile(mImageFile);
                            }

                        } catch (FileNotFoundException e) {
                            showAlertDialog("获取图像失败!");
                            e.printStackTrace();
                        }

                    }
                }
                break;
        }
    }


    public interface OnSettingImageListener {
        void settingImageFile(File file);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case WRITE_EXTERNAL_PERMISSIONS_CODE: {
                // Only the first grant result is checked, because each request here asks for a
                // single permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    settingImage();
                } else {
                    mPermissionHelper.showMissingPermissionDialog();
                }
                break;
            }
            case CAMERA_PERMISSIONS_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The folders were already made on the earlier pass through settingImage, so a
                    // granted camera permission opens the camera directly.
                    onCarame();
                } else {
                    mPermissionHelper.showMissingPermissionDialog();
                }
                break;
            }

            case READ_PHONE_STATE:{
                // A grant needs no follow-up here; only a denial reacts, by showing the
                // missing-permission dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    mPermissionHelper.showMissingPermissionDialog();
                }
                break;

            }

        }
    }
}
