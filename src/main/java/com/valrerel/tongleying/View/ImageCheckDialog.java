/*
 * A two-choice dialog that lets the user take a photo or pick one from the album through the
 * hosting BaseActivity. The dialog registers a callback with the activity in onCreate, and each
 * choice dismisses the dialog and asks the activity to start that source. When the activity later
 * delivers the image file, the callback forwards it to OnSelectImageListener.
 */
package com.valrerel.tongleying.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

import java.io.File;

public class ImageCheckDialog extends Dialog {

    private android.widget.TextView tvCamera;
    private android.widget.TextView tvAlbum;
    private BaseActivity mBaseActivity;
    private Context mContext;
    private OnSelectImageListener onSelectImageListener;

    public void setOnSelectImageListener(OnSelectImageListener onSelectImageListener) {
        this.onSelectImageListener = onSelectImageListener;
    }

    public ImageCheckDialog(Context context) {
        this(context, R.style.DialogStyle);
    }

    public ImageCheckDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The context must be a BaseActivity, or this cast throws ClassCastException.
        mBaseActivity = (BaseActivity) context;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_check);
        setCanceledOnTouchOutside(true);

        tvCamera = (android.widget.TextView) findViewById(R.id.tv_camera);
        tvAlbum = (android.widget.TextView) findViewById(R.id.tv_album);

        // Registration happens in onCreate, so the activity forwards files to this dialog only
        // after it has been shown once.
        mBaseActivity.setOnSettingImageListener(new BaseActivity.OnSettingImageListener() {
            @Override
            public void settingImageFile(File imageFile) {
                if (onSelectImageListener != null) {
                    onSelectImageListener.onSelectImageFile(imageFile);
                }
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity starts the camera, and the album
                // button does the same. The result still arrives through the callback registered
                // above.
                dismiss();
                mBaseActivity.settingImage(BaseActivity.SettingImageEnum.CARAME);
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mBaseActivity.settingImage(BaseActivity.SettingImageEnum.ALBUM);
            }
        });
    }

    public interface OnSelectImageListener {
        void onSelectImageFile(File imageFile);
    }
}
