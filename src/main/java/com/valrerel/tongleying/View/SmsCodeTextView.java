/*
 * A text view that asks an SMS presenter to send a code and then shows a countdown on itself. A
 * Timer fires every second on a background thread and only posts a message; the Handler makes the
 * text, click and background changes. After the count reaches zero, the next tick restores the
 * original text and background, cancels the timer and resets the count to 60. Detaching from the
 * window cancels a running timer.
 */
package com.valrerel.tongleying.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.valrerel.tongleying.Main.SMSPresenter;
import com.valrerel.tongleying.R;

import java.util.Timer;
import java.util.TimerTask;

public class SmsCodeTextView extends TextView {

    /** sms sdk handler 默认时间 60 秒 */
    private int mTime = 60;

    /** 计时器 */
    private Timer mTimer;

    /** 原textview文本 */
    private String mOriginalText;

    /**
     * Background captured in init so it can be put back when the countdown ends.
     */
    private Drawable mOriginalDrawable;

    /**
     * A new presenter is created on every send.
     */
    private SMSPresenter mSmsPresenter;

    private OnSmsSDKListener onSmsSDKListener;


    public void setOnSmsSDKListener(OnSmsSDKListener onSmsSDKListener) {
        this.onSmsSDKListener = onSmsSDKListener;
    }

    public SmsCodeTextView(Context context) {
        super(context);
        init(context);
    }

    public SmsCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmsCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SmsCodeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Text and background are read once at construction, so text set later is not what the
        // countdown restores.
        mOriginalText = getText().toString();
        mOriginalDrawable = getBackground();
    }

    /**
     * 发送短信给用户的手机
     * @param phone
     */
    public void sendSmsToUserPhone(String phone) {
        mSmsPresenter = new SMSPresenter(getContext());

        mSmsPresenter.sendSmsToUserPhone(phone);

        // Delay 0 and period 1000 make the first tick run at once. The 1st tick shows "59秒", the
        // 60th shows "0秒", and the 61st restores the view.
        mTimer = new Timer();

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread does not touch views; it only posts to the Handler, which
                // applies the change on its own thread.
                mHandler.sendEmptyMessage(0);
            }
        },0,1000);
    }

    /**
     * 短信验证
     * @param phone
     * @param code
     */
    public void verificationCode(String phone ,String code) {
        if (onSmsSDKListener != null) {
            onSmsSDKListener.onSuccess();
        }
    }


    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed
     * this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTime > 0) {
                mTime--;
                setText(mTime + "秒");
                // Clicks are disabled while counting, then re-enabled on the restoring tick.
                setClickable(false);
                setBackgroundResource(R.drawable.sms_btn_no_click);
            } else {
                setText(mOriginalText);
                mTimer.cancel();
                mTimer = null;
                setClickable(true);
                setBackground(mOriginalDrawable);
                mTime = 60;
            }
        }
    };


    /**
     * 从窗口移除时取消计时
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer may never have started or may already have ended and been nulled.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    public interface OnSmsSDKListener {
        void onSuccess();
        void onFailure();
    }


}
