/*
 * Drives a ticket-package screen where the user narrows products by city, district and business
 * area in a three-tab drop-down menu, picks items and pays. init fetches the top-level areas, then
 * loadData requests products for an area code and passes that code's length to setDataToDropMenu,
 * which decides what to rebuild. The first response builds the menus and the product list. Later
 * responses fill the next tier's choices and install a fresh product adapter. The area lists, the
 * current product model, the adapter and the selected total are shared fields that click handlers
 * and network callbacks read and overwrite in turn.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.presenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.common.model.AreaModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.adapt.ListDropDownAdapter;
import com.valrerel.tongleying.taocantaopiao.taopiao.adapt.TaoPiaoAdapt;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoModel;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaoPiaoPresenter extends MVPExtendPresenter<TaoPiaoModel, TaoPiaoActivity> {
    private DropDownMenu mDropDownMenu;
    private TaoPiaoModel mTaoPiaoModel;
    private ListDropDownAdapter shangquanAdapt,quyuAdapt,chengshiAdapt;
    private ListView shangquanView,quyuView,chengshiView;
    /**
     * Each menu's label list starts with an unrestricted entry at position 0, so label position p
     * maps to index p-1 in the matching AreaModel list.
     */
    private List<String> shangquanList,quyuList,chengshiList;
    /**
     * True until the first successful product response, which builds the menus instead of
     * refreshing them.
     */
    private boolean FIRST_LOAD=true;
    /**
     * setDataToDropMenu compares the requested code's length with these. A city id fills the
     * district menu, a district id fills the business-area menu, and a business-area id only
     * refreshes products.
     */
    private static final int CHENGSHI=9;//城市需要9位城市code
    private static final int QUYU=12;//区域需要12位区域code
    private static final int SHANGQUAN=15;//商圈需要15位商圈code
    /**
     * Set when the user picks the unrestricted city, so the next product response clears the lower
     * menus; setDataToDropMenu then resets it.
     */
    private boolean QUANBU;
    /**
     * Tab titles, also restored when a tier goes back to its unrestricted entry; popupViews must
     * follow the same order.
     */
    private String headers[] = {"城市", "区域", "商圈"};
    private List<View> popupViews = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TaoPiaoAdapt mTaoPiaoAdapt;
    /**
     * Each tier is the getChildren list of the pick above it and may be null; the cities come from
     * getArea.
     */
    private List<AreaModel> mChengshiAreaModel,mQuyuAreaModel,mShangquanAreaModel;
    private TextView tvTotalPrice;
    /**
     * Last total reported by the product adapter; payment is refused while it is zero.
     */
    private double price;
    private TextView tvZhifu;
    private List<TaoPiaoModel.ListBean> mSelectDatas;
    private boolean isLogin;
    public TaoPiaoPresenter(TaoPiaoActivity mainView) {
        super(mainView);
    }

    @Override
    protected void setDataToView(TaoPiaoModel data) {

    }
    /**
     * The views and mTaoPiaoModel must exist before getArea runs, because its callbacks call
     * setCode on the model and build the menus and the price display.
     */
    public void init(){
        tvTotalPrice=(TextView)mMainView.findViewById(R.id.taopiao_price_all_tv);
        mDropDownMenu = (DropDownMenu) mMainView.findViewById(R.id.dropDownMenu);
        mTaoPiaoModel=new TaoPiaoModel();
        getArea("");
        initPay();


    }
    /**
     * 获取该类城市列表
     * @param code
     */
    public void getArea(String code){
        // The loading indicator is dismissed only in loadData's success callback.
        mMainView.showLoading(mContext,"加载中");
        AreaModel areaModel=new AreaModel();
        areaModel.setCode(code);
        areaModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<List<AreaModel>>() {
            @Override
            public void onSuccess(List<AreaModel> data) {
                mChengshiAreaModel=data;
                // The first product request uses the first city's parent id, the scope above every
                // city; because FIRST_LOAD is still set, its response builds the menus.
                loadData(mChengshiAreaModel.get(0).getParentId());
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
    /*
  *商品数据
  */
    public void loadData(String code) {
        // The length is captured now because the callback runs later, after mTaoPiaoModel has been
        // replaced; a null code gives 0, which matches no tier.
        final int codeLength=code!=null?code.length():0;
        if(code!=null){
            mTaoPiaoModel.setCode(code);
        }
        mTaoPiaoModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<TaoPiaoModel>() {
            @Override
            public void onSuccess(TaoPiaoModel taoPiaoModel) {
                mMainView.dismissLoading();
                // The response becomes the model that later requests set their code on and that
                // new adapters display.
                mTaoPiaoModel=taoPiaoModel;
                setDataToDropMenu(codeLength);
            }

            @Override
            public void onFailure(String msg) {
                mMainView.showAlertDialog("没有数据");
            }
        });

    }
    /**
     * 初始化DropDownMenu
     */
    private void loadFirstData() {
        chengshiList=new ArrayList<>();
        quyuList=new ArrayList<>();
        shangquanList=new ArrayList<>();

        //初始化数据
        chengshiList.add("不限");
        // With three cities the list gets four labels, the unrestricted entry and then the names,
        // so label 2 is city index 1.
        for (int i=0;i<mChengshiAreaModel.size()+1;i++){
            if(i>0){
                chengshiList.add(mChengshiAreaModel.get(i-1).getName());
            }
        }
        chengshiView=new ListView(mMainView);
        chengshiView.setDividerHeight(0);
        chengshiAdapt = new ListDropDownAdapter(mContext, chengshiList);
        chengshiView.setAdapter(chengshiAdapt);

        // The district and business-area lists start empty and are filled only when a city or
        // district response comes back.
        quyuView=new ListView(mMainView);
        quyuView.setDividerHeight(0);
        quyuAdapt = new ListDropDownAdapter(mContext, quyuList);
        quyuView.setAdapter(quyuAdapt);

        shangquanView=new ListView(mMainView);
        shangquanView.setDividerHeight(0);
        shangquanAdapt = new ListDropDownAdapter(mContext, shangquanList);
        shangquanView.setAdapter(shangquanAdapt);

        chengshiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chengshiAdapt.setCheckItem(position);
                // The tab shows the chosen name, or its header for the unrestricted entry; the
                // lower tabs go back to their headers because their earlier choices no longer
                // apply.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : chengshiList.get(position));
                mDropDownMenu.setWhichTabText(2,headers[1]);
                mDropDownMenu.setWhichTabText(4,headers[2]);
                mDropDownMenu.closeMenu();
                if(position==0){
                    loadData(mChengshiAreaModel.get(0).getParentId());
                    // QUANBU is set after the request starts and is read when the response is
                    // handled, so it takes effect only if that response arrives after this handler
                    // returns.
                    QUANBU=true;
                    quyuList.clear();
                    shangquanList.clear();
                    quyuAdapt.notifyDataSetChanged();
                    shangquanAdapt.notifyDataSetChanged();
                }else {
                    // The business areas belong to the district of the city chosen before.
                    shangquanList.clear();
                    shangquanAdapt.notifyDataSetChanged();
                    // The districts must be stored before loadData, because loadChengshiData reads
                    // mQuyuAreaModel when the response for the city's code arrives.
                    mQuyuAreaModel=mChengshiAreaModel.get(position-1).getChildren();
                    if(mQuyuAreaModel!=null){
                        loadData(mChengshiAreaModel.get(position-1).getId());
                    }else {
                        quyuList.clear();
                        quyuAdapt.notifyDataSetChanged();
                    }
                }
            }
        });
        quyuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                quyuAdapt.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : quyuList.get(position));
                mDropDownMenu.setWhichTabText(4,headers[2]);
                mDropDownMenu.closeMenu();
                if(position==0){
                    // Choosing all districts requests the city id, the districts' parent, so the
                    // city-length branch rebuilds the district labels and the products.
                    loadData(mQuyuAreaModel.get(0).getParentId());
                    shangquanList.clear();
                    shangquanAdapt.notifyDataSetChanged();
                }else {
                    // Stored before the request so that loadQuyuData can read it when the
                    // district's response arrives; a district without business areas just empties
                    // that menu.
                    mShangquanAreaModel=mQuyuAreaModel.get(position-1).getChildren();
                    if(mShangquanAreaModel!=null){
                        loadData(mQuyuAreaModel.get(position-1).getId());
                    }else {
                        shangquanList.clear();
                        shangquanAdapt.notifyDataSetChanged();
                    }
                }
            }
        });
        shangquanView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shangquanAdapt.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : shangquanList.get(position));
                mDropDownMenu.closeMenu();
                if(position==0){
                    // The unrestricted business area requests the district id, so loadQuyuData
                    // rebuilds the business-area labels together with the products.
                    loadData(mShangquanAreaModel.get(0).getParentId());
                }else {
                    // A specific business area's id only refreshes the products.
                    loadData(mShangquanAreaModel.get(position-1).getId());
                }
            }
        });
        // The order must match headers: city, district, business area.
        popupViews.add(chengshiView);
        popupViews.add(quyuView);
        popupViews.add(shangquanView);
        mRecyclerView=new RecyclerView(mMainView);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mMainView));
        // The adapter reports the total of the selected items, and the presenter keeps it for
        // payment.
        mTaoPiaoAdapt =new TaoPiaoAdapt(mMainView,mTaoPiaoModel);
        mTaoPiaoAdapt.setOnPriceListener(new TaoPiaoAdapt.OnPriceListener() {
            @Override
            public void onPriceClick(double totalPrice) {
                price=totalPrice;
                tvTotalPrice.setText(""+totalPrice);
            }
        });
        mRecyclerView.setAdapter(mTaoPiaoAdapt);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mRecyclerView);
    }
    /**
     * 选择城市刷新列表
     */
    private void loadChengshiData(){
        // Rebuilds the district labels in the same unrestricted-first layout as the cities;
        // mQuyuAreaModel is non-null here because the city click handler checks it before
        // requesting.
        quyuList.clear();
        for (int i=0;i<mQuyuAreaModel.size()+1;i++){
            if(i==0){
                quyuList.add("不限");
            }else {
                quyuList.add( mQuyuAreaModel.get(i-1).getName());
            }
        }
        // A fresh adapter drops earlier product selections; price and the total text keep their
        // last values until the new adapter reports a total.
        mTaoPiaoAdapt =new TaoPiaoAdapt(mMainView,mTaoPiaoModel);
        mTaoPiaoAdapt.setOnPriceListener(new TaoPiaoAdapt.OnPriceListener() {
            @Override
            public void onPriceClick(double totalPrice) {
                price=totalPrice;
                tvTotalPrice.setText(""+totalPrice);
            }
        });
        mRecyclerView.setAdapter(mTaoPiaoAdapt);
        quyuAdapt.notifyDataSetChanged();
    }
    /**
     * 选择区域刷新列表
     */
    private void loadQuyuData(){
        // Same layout for the business areas, which the district click handler checked are
        // non-null before requesting.
        shangquanList.clear();
        for (int i=0;i<mShangquanAreaModel.size()+1;i++){
            if(i==0){
                shangquanList.add("不限");
            }else {
                shangquanList.add( mShangquanAreaModel.get(i-1).getName());
            }
        }
        mTaoPiaoAdapt =new TaoPiaoAdapt(mMainView,mTaoPiaoModel);
        mTaoPiaoAdapt.setOnPriceListener(new TaoPiaoAdapt.OnPriceListener() {
            @Override
            public void onPriceClick(double totalPrice) {
                price=totalPrice;
                tvTotalPrice.setText(""+totalPrice);
            }
        });
        mRecyclerView.setAdapter(mTaoPiaoAdapt);
        shangquanAdapt.notifyDataSetChanged();
    }

    /**
     * 选择商圈刷新列表
     */
    private void loadShangquanData(){
        // Only the products change; the business-area labels stay as they are.
        mTaoPiaoAdapt =new TaoPiaoAdapt(mMainView,mTaoPiaoModel);
        mTaoPiaoAdapt.setOnPriceListener(new TaoPiaoAdapt.OnPriceListener() {
            @Override
            public void onPriceClick(double totalPrice) {
                price=totalPrice;
                tvTotalPrice.setText(""+totalPrice);
            }
        });
        mRecyclerView.setAdapter(mTaoPiaoAdapt);
    }

    /**
     * 根据code长度刷新下拉菜单和商品列表
     */
    public void setDataToDropMenu(int code) {
        // FIRST_LOAD is checked before QUANBU, so the first successful response builds the menus
        // whatever its code.
        if(FIRST_LOAD){
            loadFirstData();
            FIRST_LOAD=false;
        }else if(QUANBU){
            loadAllData();
            QUANBU=false;
        }else {
            // Codes of any other length, including 0 for null, leave the menus and the product
            // list unchanged.
            if(mChengshiAreaModel!=null){
                switch (code){
                    case CHENGSHI:
                        loadChengshiData();
                        break;
                    case QUYU:
                        loadQuyuData();
                        break;
                    case SHANGQUAN:
                        loadShangquanData();
                        break;
                }
            }
        }
    }

    /**
     * 城市选择不限时刷新全部商品列表
     */
    private void loadAllData(){
        // Empties the lower menus and shows every product in the new model.
        quyuList.clear();
        shangquanList.clear();
        quyuAdapt.notifyDataSetChanged();
        shangquanAdapt.notifyDataSetChanged();
        mTaoPiaoAdapt =new TaoPiaoAdapt(mMainView,mTaoPiaoModel);
        mTaoPiaoAdapt.setOnPriceListener(new TaoPiaoAdapt.OnPriceListener() {
            @Override
            public void onPriceClick(double totalPrice) {
                price=totalPrice;
                tvTotalPrice.setText(""+totalPrice);
            }
        });
        mRecyclerView.setAdapter(mTaoPiaoAdapt);
    }
    /**
     * 支付
     */
    public void initPay() {
        tvZhifu = (TextView) mMainView.findViewById(R.id.btn_taopiaozhifu);

        tvZhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap, not cached from init.
                isLogin = UserManage.getInstance().isLogin();
                if (!isLogin) {
                    Intent intent = new Intent(mMainView, SelectLoginTypeActivity.class);
                    mMainView.startActivity(intent);
                } else if (price == 0) {
                    mMainView.showAlertDialog("请选择您需要的产品");
                } else {
                    // Only the adapter's selected items go to the payment screen, wrapped in a new
                    // TaoPiaoModel under the key taoPiaoList with the total under price; the
                    // receiving activity must read these keys.
                    TaoPiaoModel model = new TaoPiaoModel();

                    mSelectDatas = mTaoPiaoAdapt.getmSelectModels();
                    Intent intent = new Intent(mMainView, TaoPiaoPayActivity.class);
                    model.setList(mSelectDatas);
                    intent.putExtra("taoPiaoList", model);
                    intent.putExtra("price", price);
                    mMainView.startActivity(intent);
                }
            }
        });
    }
}
