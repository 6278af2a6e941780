/*
 * Builds the personal-center screen as a pull-to-zoom scroll view made of three inflated layouts:
 * a zoom image, a header with avatar, name and QR button, and a content list of entries.
 * onInitView inflates and wires everything once, and onStart re-reads the login state from
 * UserManage each time the fragment starts, refreshing the name and avatar. Most entries check the
 * cached isLogin flag when clicked and open either their own screen or the login-type selection
 * screen. A QR scan started from the header returns through onActivityResult under request code
 * 0x123 and opens SelectNotTravelActivity with the scanned text as shopId.
 */
package com.valrerel.tongleying.Me.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.Main.BaseFragment;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Me.Activity.AboutActivity;
import com.valrerel.tongleying.Me.Activity.BillFinishActivity;
import com.valrerel.tongleying.Me.Activity.CollectionActivity;
import com.valrerel.tongleying.Me.Activity.CommonTravelPersonActivity;
import com.valrerel.tongleying.Me.Activity.DiscountActivity;
import com.valrerel.tongleying.Me.Activity.MyDataActivity;
import com.valrerel.tongleying.Me.Activity.NoPaymentActivity;
import com.valrerel.tongleying.Me.Activity.NotTravelActivity;
import com.valrerel.tongleying.Me.Activity.SelectNotTravelActivity;
import com.valrerel.tongleying.PullToZoomView.PullToZoomScrollViewEx;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.UpdateService.UpdatePresenter;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.Utils.PhoneUtils;
import com.valrerel.tongleying.View.CircularImageView;
import com.valrerel.zxing.ScanQRCodeActivity;

/**
 * [个人中心]
 */
public final class MeFragment extends BaseFragment {

    /**
     * Receives the three inflated layouts in initZommView; the zoom, header and content views are
     * also kept as fields because initOther looks up its controls inside them.
     */
    private PullToZoomScrollViewEx mScrollView;
    private View mZommView, mHeaderView, mContentView;
    private TextView mTvUserName;
    private CircularImageView mIvUserHeader;
    /**
     * Cached login state, set in initOther and again in every onStart; the click listeners read it
     * at click time, so they follow the latest onStart refresh.
     */
    private boolean isLogin;
    /**
     * Avatar path from the user model, read in onStart and passed through ImagePathUtils before
     * loading.
     */
    private String mUserLogo;
    private LinearLayout mTvBillFinish, mLlCollection, mLlTravel, mLlClearCache, mLlAppUpdate, mLlAbout, mLlDiscount, tvNopayment, tvNotTravel;
    /**
     * Replaced with a new presenter on every update click rather than reused.
     */
    private UpdatePresenter mUpdatePresenter;


    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_me, container, false);
    }

    /**
     * Order matters: initOther finds its controls inside mHeaderView and mContentView, which exist
     * only after initZommView has inflated them.
     */
    @Override
    protected void onInitView() {
        initZommView();
        initOther();
    }

    /**
     * [头部视图]
     */
    private void initZommView() {
        mScrollView = (PullToZoomScrollViewEx) findViewById(R.id.zoom_scroll_view);
        // Inflated with no parent; the scroll view places these views, and the header's size comes
        // from getHeaderParams.
        mZommView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_me_zoom_view, null, false);
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_me_head_view, null, false);
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_me_content_view, null, false);
        // Header layout params are applied before the header view is handed to the scroll view.
        mScrollView.setHeaderLayoutParams(getHeaderParams());
        mScrollView.setHeaderView(mHeaderView);
        mScrollView.setZoomView(mZommView);
        mScrollView.setScrollContentView(mContentView);
    }

    /**
     * [其他视图控件]
     */
    private void initOther() {
        isLogin = UserManage.getInstance().isLogin();
        mTvUserName = (TextView) mHeaderView.findViewById(R.id.tv_user_name);
        if (isLogin) {
            String nickName = UserManage.getInstance().getUserModel().getUserNickname();
            // A nickname that PhoneUtils accepts as a mobile number is replaced by the output of
            // DateUtils.encryptPhoneNum before it is shown.
            if (PhoneUtils.isMobileNO(nickName)) {
                nickName = DateUtils.encryptPhoneNum(nickName);
            }
            mTvUserName.setText(nickName);
        } else {
            // When logged out, tapping the name opens the login flow.
            loginBtn();
        }
        mIvUserHeader = (CircularImageView) mHeaderView.findViewById(R.id.iv_user_head);
        mIvUserHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), MyDataActivity.class);
                    startActivity(intent);
                } else {
                    jumpLoginActivity();
                }
            }
        });
        mHeaderView.findViewById(R.id.iv_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                    // 0x123 is the request code that onActivityResult matches to pick up the scan
                    // result.
                    startActivityForResult(intent, 0x123);
                } else {
                    jumpLoginActivity();
                }

            }
        });
        tvNopayment = (LinearLayout) mContentView.findViewById(R.id.ll_nopayment);
        tvNopayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), NoPaymentActivity.class);
                    startActivity(intent);
                } else {
                    jumpLoginActivity();
                }
            }
        });
        tvNotTravel = (LinearLayout) mContentView.findViewById(R.id.ll_nottravel);
        tvNotTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), NotTravelActivity.class);
                    startActivity(intent);
                } else {
                    jumpLoginActivity();
                }
            }
        });
        mTvBillFinish = (LinearLayout) mContentView.findViewById(R.id.ll_billfinish);
        mTvBillFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), BillFinishActivity.class);
                    startActivity(intent);
                } else {
                    jumpLoginActivity();
                }
            }
        });
        mLlCollection = (LinearLayout) mContentView.findViewById(R.id.ll_collection);
        mLlCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), CollectionActivity.class);
                    startActivity(intent);
                } else {
                    jumpLoginActivity();
                }
            }
        });
        mLlDiscount = (LinearLayout) mContentView.findViewById(R.id.ll_discount);
        mLlDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), DiscountActivity.class);
                    startActivity(intent);
                } else {
                    jumpLoginActivity();
                }
            }
        });
        mLlTravel = (LinearLayout) mContentView.findViewById(R.id.ll_travel);
        mLlTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), CommonTravelPersonActivity.class);
                    startActivity(intent);
                } else {
                    jumpLoginActivity();
                }
            }
        });
        // Clear-cache and update share one listener, which tells them apart by view id.
        mLlClearCache = (LinearLayout) mContentView.findViewById(R.id.ll_clearcache);
        mLlClearCache.setOnClickListener(listener);
        mLlAppUpdate = (LinearLayout) mContentView.findViewById(R.id.ll_appupdate);
        mLlAppUpdate.setOnClickListener(listener);
        mLlAbout = (LinearLayout) mContentView.findViewById(R.id.ll_about);
        // About is the only content entry here that opens without a login check.
        mLlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 登录事件监听
     */
    private void loginBtn() {
        //登录
        mTvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//登录注册
                jumpLoginActivity();
            }
        });

    }

    /**
     * Starts the login-type selection screen; every login-gated click falls back to this.
     */
    private void jumpLoginActivity() {
        Intent intent = new Intent(getActivity(), SelectLoginTypeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-checked on each start so that returning from the login screen or from logout updates
        // the header without rebuilding the views.
        isLogin = UserManage.getInstance().isLogin();
        /**
         * 根据登录状态刷新界面信息
         */
        if (isLogin) {
            String nickName = UserManage.getInstance().getUserModel().getUserNickname();
            if (PhoneUtils.isMobileNO(nickName)) {
                nickName = DateUtils.encryptPhoneNum(nickName);
            }
            mTvUserName.setText(nickName);
            // Disables taps on the name once logged in, so the listener set by loginBtn no longer
            // opens the login flow.
            mTvUserName.setClickable(false);
            mUserLogo = UserManage.getInstance().getUserModel().getUserLogo();
            // With an empty logo path no image is requested, and the avatar keeps whatever it
            // already shows.
            if (!TextUtils.isEmpty(mUserLogo)) {
                ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(mUserLogo), mIvUserHeader);
            }
        } else {
            // Logged out: shows the login prompt, restores the default avatar, makes the name
            // tappable and re-attaches its login listener.
            mTvUserName.setText("登录/注册");
            mTvUserName.setClickable(true);
            mIvUserHeader.setImageResource(R.mipmap.ic_touxiang_default);
            loginBtn();
        }

    }


    /**
     * 扫一扫的结果：二维码里是商家id，去选择该商家下要验证的产品
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the scan request code and RESULT_OK must match; cancelled scans and other requests
        // are ignored.
        if (requestCode == 0x123 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), SelectNotTravelActivity.class);
            // The scanner returns its text in the "result" extra, which is forwarded unchanged as
            // "shopId".
            intent.putExtra("shopId", data.getStringExtra("result"));
            startActivity(intent);
        }
    }

    /**
     * Returns full-screen-width params with a height of 60% of that width, e.g. 1080 px wide gives
     * 60 × (1080 / 100) = 648 px tall; screen height is read but not used in the result.
     */
    private LinearLayout.LayoutParams getHeaderParams() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenHeight = localDisplayMetrics.heightPixels;
        int mScreenWidth = localDisplayMetrics.widthPixels;
        return new LinearLayout.LayoutParams(mScreenWidth, (int) (60.0F * (mScreenWidth / 100.0F)));
    }

    /**
     * Shared click handler for the clear-cache and app-update entries, chosen by the id of the
     * clicked view.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_clearcache:
                    // Asks for confirmation; the confirm button's handler only shows a toast, and
                    // the cancel button gets no handler.
                    mBaseActivity.showAlertDialog(null, "确定清除本地缓存", "确定", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getContext(), "清除缓存", Toast.LENGTH_SHORT).show();
                        }
                    }, "取消", null);
                    break;
                case R.id.ll_appupdate:
                    // A new UpdatePresenter bound to the host activity is created for each tap and
                    // asked to load the latest version.
                    mUpdatePresenter = new UpdatePresenter(mBaseActivity, true);
                    mUpdatePresenter.loadNewVersion();
                    break;
                default:
                    break;
            }

        }
    };


}
