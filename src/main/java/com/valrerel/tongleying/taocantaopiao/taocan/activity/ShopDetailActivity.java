/*
 * Displays one shop item from the intent extras title, content and imgUrl. The image path passes
 * through ImagePathUtils and is loaded by ImageLoader, the two texts are set directly, and the
 * back icon acts like the system back button.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.ImagePathUtils;

public class ShopDetailActivity extends BaseActivity{
    private ImageView ivImg;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivBack;
    private Intent intent;
    private String title;
    private String content;
    private String imgUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // All three extras are read before init so that initView can bind them. A missing extra
        // comes back as null.
        intent =getIntent();
        title =intent.getStringExtra("title");
        content =intent.getStringExtra("content");
        imgUrl =intent.getStringExtra("imgUrl");
        init();
    }

    private void init() {
        initView();
    }
    private void initView(){
        ivImg=(ImageView) findViewById(R.id.shop_detail_img_iv);
        tvTitle=(TextView) findViewById(R.id.shop_detail_title_tv);
        tvContent=(TextView) findViewById(R.id.shop_detail_content_tv);
        ivBack=(ImageView) findViewById(R.id.shop_detail_back_iv);
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(imgUrl), ivImg);
        tvTitle.setText(title);
        tvContent.setText(content);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed so the icon behaves the same as the hardware back
                // key, including any override in BaseActivity.
                ShopDetailActivity.this.onBackPressed();
            }
        });
    }
}
