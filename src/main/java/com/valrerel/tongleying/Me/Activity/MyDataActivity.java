/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday) taken from the shared
 * UserModel and lets the user edit it through a text field, a sex dialog, a date picker and an
 * image source sheet. onCreate reads the model first, then fills and wires the views in init, and
 * only then builds the OssPresenter and MyDataPresenter. Toolbar save and the logout row hand off
 * to MyDataPresenter. A chosen image comes back through the base activity's image callback, which
 * previews it and passes it to OssPresenter. The public getters expose the edited values and the
 * userLogo field.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.fendenex.iosdialog.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Main.OssPresenter;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;
import com.valrerel.tongleying.Me.Presenter.MyDataPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.View.CircularImageView;
import com.valrerel.tongleying.View.TextView;

import java.io.File;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so that the toolbar button and every row share the single
 * onClick switch below.
 */
public final class MyDataActivity extends BaseActivity implements View.OnClickListener {


    private EditText etNickname;
    private LinearLayout llSelectHeaderPic;
    private CircularImageView ivheaderIcon;

    private LinearLayout llUserBirthcay;
    private TextView tvUserBirthday;
    private LinearLayout llUserSex;
    private TextView tvUserSex;
    private LinearLayout llChangePhone;


    private MyDataPresenter presenter;

    private TextView tvExitLogin;
    private OssPresenter mOssPresenter;
    private UserModel userModel;
    /**
     * Only setUserLogo assigns this in this class, so getUserLogo returns null until something
     * calls it; it is separate from the model's logo read in initData.
     */
    private String userLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata);
        // Must run before init(), because initData dereferences userModel right away.
        userModel= UserManage.getInstance().getUserModel();
        init();
        // Creating the presenters after init() still works, since the listeners registered in init
        // only use them when clicked, after onCreate has returned.
        mOssPresenter=new OssPresenter(this);
        presenter=new MyDataPresenter(this);

    }

    private void init() {
        loadToolBarView();
        initOther();
        initData();
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("个人资料");
        mToolBarTvRight.setText("保存");
    }

    private void initOther() {
        initView();
        initListener();
    }

    private void initData()
    {
        // This local shadows the userLogo field and leaves the field unset.
        String userLogo=userModel.getUserLogo();
        // Each empty check keeps the layout's default text or image when the model has no value,
        // and that default is what the getters then return.
        if(!TextUtils.isEmpty(userLogo))
        {
            ImageLoader.getInstance().displayImage(userLogo,ivheaderIcon);
        }
        String userNickname=userModel.getUserNickname();
        if(!TextUtils.isEmpty(userNickname))
        {
            etNickname.setText(userNickname);
        }
        String sex=userModel.getSex();
        if(!TextUtils.isEmpty(sex))
        {
            tvUserSex.setText(sex);
        }
        String birthday=userModel.getBirthday();
        if(!TextUtils.isEmpty(birthday))
        {
            tvUserBirthday.setText(birthday);
        }
    }




    private void initView() {
        etNickname=(EditText)findViewById(R.id.et_nickname);
        llSelectHeaderPic = (LinearLayout) findViewById(R.id.select_headerpic_ll);
        ivheaderIcon = (CircularImageView) findViewById(R.id.header_icon_iv);
        llUserBirthcay=(LinearLayout)findViewById(R.id.ll_userbirthday);
        tvUserBirthday=(TextView)findViewById(R.id.tv_userbirthday);
        llUserSex=(LinearLayout)findViewById(R.id.ll_usersex);
        tvUserSex=(TextView)findViewById(R.id.tv_usersex);
        llChangePhone=(LinearLayout) findViewById(R.id.ll_changephone);
        tvExitLogin=(TextView)findViewById(R.id.tv_exitlogin);
    }


    private void initListener() {
        // The same listener serves every row here; onClick tells them apart by view id, including
        // the base toolbar's tv_tool_right.
        mToolBarTvRight.setOnClickListener(this);
        llSelectHeaderPic.setOnClickListener(this);
        llUserBirthcay.setOnClickListener(this);
        llUserSex.setOnClickListener(this);
        llChangePhone.setOnClickListener(this);
        tvExitLogin.setOnClickListener(this);
        // The base activity calls this once settingImage (from onAddPhoto) yields a file. The
        // avatar shows the local file at once, before the upload result is known.
        setOnSettingImageListener(new OnSettingImageListener() {
            @Override
            public void settingImageFile(File imageFile) {
                ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(imageFile.getAbsolutePath()), ivheaderIcon);
                // Uploads the picked file with the argument "1".
                mOssPresenter.insertImage(imageFile, "1");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_usersex:
                showSelectSexDialog();
                break;
            case R.id.ll_userbirthday:
                // The picker spans 1900 through next year, so for a current year Y the last
                // selectable year is Y+1.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                DatePickerPopWin pickerPopWin=new DatePickerPopWin(this,1900,currentYear+1,"1996-06-15", new DatePickerPopWin.OnDatePickedListener() {

                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // The picker's own dateDesc string is shown as is, so its format is
                        // exactly what getBirthday returns.
                        tvUserBirthday.setText(dateDesc);
                    }
                });
                pickerPopWin.showPopWin(this);
                break;
            case R.id.select_headerpic_ll://头像
                onAddPhoto();
                break;
            case R.id.ll_changephone://更换手机号
                startActivity(new Intent(this,ChangeSetNewPhoneActivity.class));
                break;
            case R.id.tv_exitlogin://退出登录
                presenter.exitLogin();
                break;
            case R.id.tv_tool_right://保存
                presenter.saveUserDataToNet();
                break;
        }
    }
    public String getNickName() {
        // Only the nickname is trimmed; getSex and getBirthday return the label text unchanged.
        return etNickname.getText().toString().trim();
    }

    public String getSex() {
        return tvUserSex.getText().toString();
    }

    public String getBirthday() {
        return tvUserBirthday.getText().toString();
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
    private void showSelectSexDialog()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The order of items fixes the index that the listener's which receives: 0 for the first,
        // 1 for the second.
        final String[] items = {"男", "女"};
        builder.setItems(items,listener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any index other than 0 or 1 leaves the label unchanged.
            switch (which) {
                case 0:
                    tvUserSex.setText("男");
                    break;
                case 1:
                    tvUserSex.setText("女");
                    break;
            }
        }
    };
    private void onAddPhoto() {
        // Each of the two sheet items only picks the image source; the resulting file arrives
        // later through the callback set in initListener.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                settingImage(SettingImageEnum.CARAME);
            }
        });
        dialog.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                settingImage(SettingImageEnum.ALBUM);
            }
        });
        dialog.show();
    }



}
