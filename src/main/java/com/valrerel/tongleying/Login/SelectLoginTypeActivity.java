/*
 * Login chooser screen offering login through the WEIXIN platform via UMengShareUtil, or phone
 * login through LoginActivity. On the first path, the WeiChatModel returned on completion is
 * passed to WeiChatPresenter, which performs the login, and errors show a toast. On the second
 * path, LoginActivity is opened for result, and this screen finishes when it returns OK with a
 * true "result" extra.
 */
package com.valrerel.tongleying.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valrerel.tongleying.Login.Model.WeiChatModel;
import com.valrerel.tongleying.Login.Presenter.WeiChatPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.UMengShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class SelectLoginTypeActivity extends BaseActivity {

    private UMengShareUtil mShare;

    /**
     * Used as the request code when starting LoginActivity and matched against requestCode in
     * onActivityResult.
     */
    public final static int LOGIN_RESULT_CODE = 291;

    private WeiChatPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_login_type);
        init();
    }

    private void init() {
        mPresenter = new WeiChatPresenter(this);
        initShare();
        loadToolBarView();
        initOther();
    }

    private void initShare() {
        mShare = new UMengShareUtil(this);
        mShare.setOnShareListener(new UMengShareUtil.OnShareListener(){
            @Override
            public void onComplete(WeiChatModel weiChatModel) {
                mPresenter.setWeiChatModel(weiChatModel);
                // setWeiChatModel comes first so the presenter holds the returned account data
                // when the login runs.
                mPresenter.onWeiChatLogin();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(SelectLoginTypeActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("登录 / 注册");
    }

    private void initOther() {
        findViewById(R.id.tv_wei_chat_login).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mShare.loadShare(SHARE_MEDIA.WEIXIN);
            }
        });
        findViewById(R.id.tv_mobile_login).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SelectLoginTypeActivity.this, LoginActivity.class), LOGIN_RESULT_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the share utility whatever its request code, so its login
        // flow can receive results delivered to this activity.
        mShare.onActivityResult(requestCode, resultCode, data);

        // A cancelled login or one without data leaves this screen open.
        if (resultCode==RESULT_OK&&data!=null) {
            switch (requestCode){
                case LOGIN_RESULT_CODE:
                    // A missing extra defaults to false, so only an explicit true closes the
                    // chooser.
                    if(data.getBooleanExtra("result",false)){
                        finish();
                    }
                    break;
            }
        }
    }
}
