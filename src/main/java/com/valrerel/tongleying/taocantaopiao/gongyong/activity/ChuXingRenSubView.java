/*
 * Card view that shows one traveller's name, type, sex and birth date, with a delete icon. The
 * card layout is inflated into this FrameLayout, and each setter stores its value and writes it to
 * the matching TextView. Tapping the delete icon removes the inflated content from this view.
 */
package com.valrerel.tongleying.taocantaopiao.gongyong.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerel.tongleying.R;

public class ChuXingRenSubView extends FrameLayout implements View.OnClickListener {

    /** 根View */
    private View mView;

    private TextView tvName;
    private TextView tvType;
    private TextView tvSex;
    private TextView tvShengri;
    private ImageView del;

    private String name;
    private String type;
    private String sex;
    private String shengri;

    /**
     * Setters depend on init having found the TextViews, which every constructor does.
     */
    public void setName(String name) {
        this.name = name;
        tvName.setText(name);
    }

    public void setType(String type) {
        this.type = type;
        tvType.setText(type);
    }

    public void setSex(String sex) {
        this.sex = sex;
        tvSex.setText(sex);
    }

    public void setShengri(String shengri) {
        this.shengri = shengri;
        // The date is shown after a fixed label, so "2000-01-01" appears as "出生日期:   2000-01-01".
        tvShengri.setText("出生日期:   " + shengri);
    }

    public ChuXingRenSubView(Context context) {
        super(context);
        init(context);
    }

    public ChuXingRenSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChuXingRenSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChuXingRenSubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflated with this as the parent but not attached, so the XML layout params resolve
        // against FrameLayout; the view is then added explicitly.
        mView = LayoutInflater.from(context).inflate(R.layout.subview_chuxingren, this, false);
        addView(mView);
        tvName = (TextView)mView.findViewById(R.id.chuxingren_name_tv);
        tvType = (TextView)mView.findViewById(R.id.chuxingren_type_tv);
        tvSex = (TextView)mView.findViewById(R.id.chuxingren_sex_tv);
        tvShengri = (TextView)mView.findViewById(R.id.chuxingren_shengri_tv);
        del = (ImageView)mView.findViewById(R.id.del_chuxingren);
        del.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.del_chuxingren:
                // mView's parent is this view, so only the inner content goes; the
                // ChuXingRenSubView itself stays in its own container, now empty.
                ViewGroup parent = (ViewGroup) mView.getParent();
                parent.removeView(mView);
                break;
        }
    }

}
