/*
 * Loads one package's details by product id and fills the package screen, most of it inside the
 * fragment given to the constructor and some of it in the activity. The path is loadData asking
 * the model for data, the success callback calling setDataToView, and that method handing the same
 * model to each init step for the banner, title block, introduction list, organizer block, package
 * list and bottom button. The banner views are kept in fields because initTopBanner looks them up
 * and initBanner then uses them. The package count decides both whether the combination list shows
 * and what the bottom button says and does.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.View.CircleFlowIndicator;
import com.valrerel.tongleying.View.NoScrollRecyclerView;
import com.valrerel.tongleying.View.ViewFlow;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.ShopDetailActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanPayActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.adapt.HomeDetailBannerImagePagerAdapter;
import com.valrerel.tongleying.taocantaopiao.taocan.adapt.MiaoShuAdapt;
import com.valrerel.tongleying.taocantaopiao.taocan.adapt.PackageAdapter;
import com.valrerel.tongleying.taocantaopiao.taocan.fragment.TaoCanOneFragment;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanModel;

import java.util.List;

public class TaoCanPresenter extends MVPExtendPresenter<TaoCanModel, TaoCanActivity> {


    /**
     * Created in the constructor and reused by every loadData call, so the product id set on it
     * stays until the next call.
     */
    private TaoCanModel taoCanModel;

    /**
     * Assigned in initTopBanner and read in initBanner, so initBanner only works after
     * initTopBanner has run.
     */
    private ViewFlow homeDetailVf;
    private CircleFlowIndicator homeDetailVfIndec;
    private LinearLayout llHuoDongFang;
    private TaoCanOneFragment taoCanOneFragment;


    /**
     * Views for most sections are looked up through the fragment, while the organizer row and
     * bottom button come from the activity.
     */
    public TaoCanPresenter(TaoCanActivity mainView, TaoCanOneFragment taoCanOneFragment) {
        super(mainView);
        this.taoCanOneFragment = taoCanOneFragment;
        taoCanModel = new TaoCanModel();
    }

    public void loadData(String productid) {
        // The loading dialog stays up until the success callback dismisses it.
        mMainView.showLoading(mContext,"请稍后......");
        // The id must be set on the model before the request, which reads it from the model.
        taoCanModel.setProductId(productid);
        taoCanModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<TaoCanModel>() {
            @Override
            public void onSuccess(TaoCanModel model) {
                mMainView.dismissLoading();
                // The returned model is passed on, not the field.
                setDataToView(model);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected void setDataToView(TaoCanModel taoCanModel) {
        initTopBanner(taoCanModel);
        initDescription(taoCanModel);
        initIntroductionRecycler(taoCanModel);
        initShopManager(taoCanModel);
        initPackageList(taoCanModel);
        initBottomView(taoCanModel);
    }

    /**
     * 套餐组合
     *
     * @param taoCanModel
     */
    private void initPackageList(TaoCanModel taoCanModel) {
        // The combination section appears only when there are at least two packages; with zero or
        // one the whole block is hidden.
        View llTaoCanZuhe = taoCanOneFragment.getView(R.id.ll_taocanzuhe);
        NoScrollRecyclerView recyclerTaoCanPackage = (NoScrollRecyclerView) taoCanOneFragment.getView(R.id.taocan_package_rv);
        List<TaoCanModel.TaoCanZuHeModel> packageList = taoCanModel.getPackageList();
        if (packageList.size() > 1) {
            llTaoCanZuhe.setVisibility(View.VISIBLE);
            // Taking focus away from the nested list stops it from pulling the scroll position to
            // itself when the page lays out.
            recyclerTaoCanPackage.setFocusable(false);
            recyclerTaoCanPackage.setLayoutManager(new LinearLayoutManager(mMainView));
            PackageAdapter packageAdapter = new PackageAdapter(mMainView, taoCanModel);
            recyclerTaoCanPackage.setAdapter(packageAdapter);
        } else {
            llTaoCanZuhe.setVisibility(View.GONE);
        }


    }

    /**
     * 主办方信息
     */
    private void initShopManager(TaoCanModel taoCanModel) {
        ImageView ivShopLogo = (ImageView) taoCanOneFragment.getView(R.id.iv_shoplogo);
        TextView tvShopName = (TextView) taoCanOneFragment.getView(R.id.tv_shopname);
        TextView tvEnrollment = (TextView) taoCanOneFragment.getView(R.id.tv_enrollment);
        TextView tvProductNum = (TextView) taoCanOneFragment.getView(R.id.tv_productnum);
        final TaoCanModel.ZhuBanFangModel shopManager = taoCanModel.getShopManager();
        // The logo path goes through ImagePathUtils before loading, and the raw logo value is what
        // is passed on to the detail page.
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(shopManager.getShopLogo()), ivShopLogo);
        tvShopName.setText(shopManager.getShopName());
        tvEnrollment.setText(shopManager.getEnrollment());
        tvProductNum.setText(shopManager.getProductNum());

        // Looked up on the activity rather than the fragment, unlike the other organizer views.
        llHuoDongFang = (LinearLayout) mMainView.findViewById(R.id.taocan_huodongfang_detail_ll);
        llHuoDongFang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopManager is final so the click handler can read the same organizer data
                // captured when the views were filled.
                Intent intent = new Intent(mMainView, ShopDetailActivity.class);
                intent.putExtra("imgUrl", shopManager.getShopLogo());
                intent.putExtra("title", shopManager.getShopName());
                intent.putExtra("content", shopManager.getShopDetail());
                mMainView.startActivity(intent);
            }
        });
    }

    /**
     * 套餐详情
     *
     * @param taoCanModel
     */
    private void initIntroductionRecycler(TaoCanModel taoCanModel) {
        NoScrollRecyclerView recyclerViewIntroduc = (NoScrollRecyclerView) taoCanOneFragment.getView(R.id.taocan_introduction_rv);
        recyclerViewIntroduc.setFocusable(false);
        recyclerViewIntroduc.setLayoutManager(new LinearLayoutManager(mMainView));
        MiaoShuAdapt miaoShuAdapt = new MiaoShuAdapt(mMainView, taoCanModel.getIntroductionList());
        recyclerViewIntroduc.setAdapter(miaoShuAdapt);

    }


    /**
     * 套餐banner
     *
     * @param taoCanModel
     */


    private void initTopBanner(TaoCanModel taoCanModel) {
        homeDetailVf = (ViewFlow) taoCanOneFragment.getView(R.id.homedetail_vf);
        homeDetailVfIndec = (CircleFlowIndicator) taoCanOneFragment.getView(R.id.homedetail_vfindic);
        List<TaoCanModel.Image> imageList = taoCanModel.getImageList();
        initBanner(imageList);
    }


    /**
     * 套餐主标题描述部分
     *
     * @param taoCanModel
     */
    private void initDescription(TaoCanModel taoCanModel) {
        TextView taocanTopTitleTv = (TextView) taoCanOneFragment.getView(R.id.taocan_top_title_tv);
        TextView taocanTopDescTv = (TextView) taoCanOneFragment.getView(R.id.taocan_top_maidian_tv);
        TextView taocanTopPriceTv = (TextView) taoCanOneFragment.getView(R.id.taocan_top_price_tv);

        taocanTopTitleTv.setText(taoCanModel.getTitle());
        taocanTopDescTv.setText(taoCanModel.getDescription());
        // The stored price is a string a hundred times the shown value: "12345" parses to 12345.0
        // and is shown as "123.45", and a non-numeric string makes parseDouble throw.
        taocanTopPriceTv.setText(String.valueOf(Double.parseDouble(taoCanModel.getPrice()) / 100));
    }


    /**
     * 轮播
     *
     * @param imageList
     */
    private void initBanner(List<TaoCanModel.Image> imageList) {
        // The side buffer is set to the real image count, as the existing note says, before the
        // adapter is attached.
        homeDetailVf.setmSideBuffer(imageList.size()); // 实际图片张数，
        homeDetailVf.setAdapter(new HomeDetailBannerImagePagerAdapter(mMainView, imageList).setInfiniteLoop(true));
        homeDetailVf.setFlowIndicator(homeDetailVfIndec);
        homeDetailVfIndec.requestLayout();
        homeDetailVf.setTimeSpan(3000);
        // Starting far into the infinite loop lets the user swipe backward as well; with 3 images
        // the start is 3000, a multiple of 3, so the offset into the list is 0.
        homeDetailVf.setSelection(imageList.size() * 1000); // 设置初始位置
        homeDetailVf.startAutoFlowTimer(); // 启动自动播放
    }


    private void initBottomView(final TaoCanModel taoCanModel) {
        TextView tvXuanzeTaoCan = (TextView) mMainView.getView(R.id.btn_xuanzetaocan);
        List<TaoCanModel.TaoCanZuHeModel> packageList = taoCanModel.getPackageList();
        // Same threshold as initPackageList: two or more packages means the user picks from the
        // list shown above.
        if (packageList.size() > 1) {
            tvXuanzeTaoCan.setText("选择套餐");
        } else {
            tvXuanzeTaoCan.setText("立即报名");
        }
        tvXuanzeTaoCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time from the same model captured as final.
                List<TaoCanModel.TaoCanZuHeModel> packageList = taoCanModel.getPackageList();
                // With more than one package this listener does nothing.
                if (packageList.size() <= 1) {   //如果只有一张套餐，跳转到报名页面
                    Intent intent = new Intent(mMainView, TaoCanPayActivity.class);
                    intent.putExtra("taocanmodel", taoCanModel);
                    // Position 0 selects the first and only package in the list passed along with
                    // the model.
                    intent.putExtra("position", 0);
                    mMainView.startActivity(intent);
                }
            }
        });

    }


}
