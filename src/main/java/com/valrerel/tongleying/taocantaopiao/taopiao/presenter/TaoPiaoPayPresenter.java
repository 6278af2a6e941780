/*
 * Drives the ticket checkout screen. setData binds the views, prefills the contact phone, lists
 * the chosen items and builds an order model with one product entry per list item. Tapping the pay
 * button checks the name and phone, copies contact details and remarks into that order model,
 * saves the phone to the user profile, and sends the order request behind a loading indicator. On
 * success, toPayActivity resets the selection state held in TaoPiaoAdapt's static fields and opens
 * the payment-method screen with the returned model. The order model field is replaced on each
 * setData call and shared with the click listener created in the same call.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.UserUtil;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.adapt.TaoPiaoAdapt;
import com.valrerel.tongleying.taocantaopiao.taopiao.adapt.TaoPiaoPayAdapt;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoPayModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TaoPiaoPayPresenter extends MVPExtendPresenter<TaoPiaoModel, TaoPiaoPayActivity> {

    /**
     * Order request created in setData; contact, phone and remarks are only added when the pay
     * button passes validation.
     */
    private TaoPiaoPayModel taoPiaoPayModel;
    //控件
    private TextView tvTitle;
    private EditText tvName;
    private EditText tvPhone;
    private ImageView ivImage;
    private TextView tvZhifu;
    private RecyclerView recyclerView;
    private TaoPiaoPayAdapt taoPiaoPayAdapt;
    private EditText etRemarks;
    private String totalPrice;
    private String imgUrl;

    public TaoPiaoPayPresenter(TaoPiaoPayActivity mainView) {
        super(mainView);

    }

    /**
     * Left empty; this screen fills its views through setData instead.
     */
    @Override
    protected void setDataToView(TaoPiaoModel taoPiaoModel) {

    }

    /**
     * Looks up views by id and uses them at once, so the screen's layout must already be set;
     * model must have a non-null list.
     */
    public void setData(final TaoPiaoModel model) {
        //设置dataModel
        taoPiaoPayModel = new TaoPiaoPayModel();

        tvTitle = (TextView) mMainView.findViewById(R.id.taopiao_pay_title_tv);
        tvName = (EditText) mMainView.findViewById(R.id.taopiao_pay_name_tv);
        tvPhone = (EditText) mMainView.findViewById(R.id.taopiao_pay_phone_tv);
        ivImage = (ImageView) mMainView.findViewById(R.id.taopiao_pay_img_iv);
        tvZhifu = (TextView) mMainView.findViewById(R.id.btn_zhifu);
        etRemarks = (EditText) mMainView.findViewById(R.id.taopiao_pay_remarks_et);


        tvTitle.setText("暑假通票");
        UserModel userModel = UserManage.getInstance().getUserModel();
        // Shows the account phone number, falling back to the phone last used for payment when the
        // account has none.
        if(TextUtils.isEmpty(userModel.getPhoneNum()) ){
            tvPhone.setText(userModel.getPayMobile());
        }else {
            tvPhone.setText(userModel.getPhoneNum());
        }
        ivImage.setImageResource(R.mipmap.img_shujiataopiao_default);
        // getDoubleExtra gives 0 when "price" is missing, which becomes the text "0.0"; a price of
        // 128.5 becomes "128.5".
        totalPrice = String.valueOf(mMainView.getIntent().getDoubleExtra("price",0));

        //到付款页面,还未生成订单,供根据用户选择的票进行展示
        taoPiaoPayAdapt = new TaoPiaoPayAdapt(mMainView, model);
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.taopiao_pay_recyc);
        recyclerView.setLayoutManager(new LinearLayoutManager(mMainView));
        recyclerView.setAdapter(taoPiaoPayAdapt);

        //设置订单model
        taoPiaoPayModel.setOrderDepartType("0");
        // Fixed order header values: product type "1" for this ticket flow and a constant product
        // id.
        taoPiaoPayModel.setProductType("1");
        taoPiaoPayModel.setProductId("throughticket1");
        List<TaoPiaoModel.ListBean> list = model.getList();
        List<TaoPiaoPayModel.ProductBean> resultList = new ArrayList<>();

        // Copies each list item's id, price and selected count into a product entry, keeping list
        // order; a count of 2 is sent as the text "2".
        for (int i = 0 ; i < model.getList().size() ; i ++ ){
            TaoPiaoPayModel.ProductBean productBean = new TaoPiaoPayModel.ProductBean();
            productBean.setProductId(list.get(i).getProductId());//单品id
            productBean.setProductNum(list.get(i).getSelectNum()+"");//购买数量
            productBean.setPrice(list.get(i).getPrice());//单品价格
            resultList.add(productBean);
        }
        taoPiaoPayModel.setProductList(resultList);

        tvZhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验联系人信息后提交订单
                final String name = String.valueOf(tvName.getText());
                final String phoneNum = String.valueOf(tvPhone.getText());
                String remarks = etRemarks.getText().toString();
                // Only when the contact check passes are the fields written and the request sent;
                // otherwise an alert is shown and the order model is left unchanged.
                if (UserUtil.yanZhengLianXiRen(name, phoneNum)) {
                    taoPiaoPayModel.setContact(name);
                    taoPiaoPayModel.setContactTelPhone(phoneNum);
                    taoPiaoPayModel.setRemarks(remarks);
                    // Saves the entered phone as the payment phone and persists the user info,
                    // which the phone fallback above reads when the account phone is empty.
                    UserManage.getInstance().getUserModel().setPayMobile(phoneNum);
                    UserManage.getInstance().setUserInfo(mMainView, UserManage.getInstance().getUserModel());
                    try {
                        // The loading indicator is dismissed in both callbacks; on failure the
                        // user stays on this screen with the entered data.
                        mMainView.showLoading(mContext, "请稍候");
                        taoPiaoPayModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<TaoPiaoPayModel>() {
                            @Override
                            public void onSuccess(TaoPiaoPayModel resultModel) {
                                mMainView.dismissLoading();
                                toPayActivity(resultModel);
                            }

                            @Override
                            public void onFailure(String error) {
                                mMainView.dismissLoading();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mMainView.showAlertDialog("联系人信息不正确");
                }
            }
        });
    }

    /**
     * 跳转支付方式页面
     * 做一次简单重置，清空订单，及购买数量
     */
    public void toPayActivity(TaoPiaoPayModel model) {
        // Replaces the static selection state in TaoPiaoAdapt with new empty objects so the ticket
        // list starts fresh; anything still holding the old references keeps the old contents.
        TaoPiaoAdapt.mSelectModels = new ArrayList<>();
        TaoPiaoAdapt.mTotalPrice = 0;
        TaoPiaoAdapt.mSelectNumMap = new HashMap<>();
        Intent intent = new Intent(mMainView, TaoCanTaoPiaoPayActivity.class);
        // TAOPIAO (1) here matches the "1" product type set on the order model.
        intent.putExtra("productType", TaoCanTaoPiaoPayActivity.TAOPIAO);
        // Hands the order model returned by the request to the payment screen under the key
        // "model".
        intent.putExtra("model", model);
        mMainView.startActivity(intent);
    }
}
