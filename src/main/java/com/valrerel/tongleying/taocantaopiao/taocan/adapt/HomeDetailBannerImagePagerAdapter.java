/*
 * Supplies one ImageView per banner image, loaded by the universal ImageLoader from the path
 * ImagePathUtils derives from each image's URL. getItem and getView both map indices through
 * getPosition, so they stay in step with whatever count getCount reports for the current loop
 * setting.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanModel;

import java.util.List;

/**
 * 套餐详情顶部轮播图的adapter。无限循环时条目数取最大值，位置按图片张数取余
 */
public class HomeDetailBannerImagePagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaoCanModel.Image> imageList;
    private boolean isInfiniteLoop;

    public HomeDetailBannerImagePagerAdapter(Context context, List<TaoCanModel.Image> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    /**
     * Returns this, so it can be chained onto the constructor.
     */
    public HomeDetailBannerImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * 真实图片位置
     */
    private int getPosition(int position) {
        // With three images, position 7 maps to 7 % 3 = 1, the second image; without looping, the
        // index is used unchanged.
        return isInfiniteLoop ? position % imageList.size() : position;
    }

    @Override
    public int getCount() {
        // An empty list reports zero even in loop mode, so getPosition is never asked to take a
        // remainder by zero.
        if (imageList.size() == 0) {
            return 0;
        }
        return isInfiniteLoop ? Integer.MAX_VALUE : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(getPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused as is; the scale type is set only when a view is first
        // created.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        String imageURL = imageList.get(getPosition(position)).getImageURL();
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(imageURL), imageView);
        return imageView;
    }
}
