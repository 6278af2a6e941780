/*
 * Loads one order's BillDetailModel by id and passes it to a listener that the view sets.
 * getOrderDetailByOrderId builds a BillDetailModel from the id and requests its data, using the
 * main view as the context. On success, the result goes through setDataToView to the
 * OnSetDataToViewListener. The listener is read only when the result arrives, and a failed request
 * or a null listener leaves the view unchanged.
 */
package com.valrerel.tongleying.taocantaopiao.gongyong.presenter;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Model.BillDetailModel;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;

public class TaoCanTaoPiaoPayPresenter extends MVPExtendPresenter<BillDetailModel,TaoCanTaoPiaoPayActivity> {
    /**
     * Null until setmOnSetDataToViewListener is called; while it is null, setDataToView delivers
     * nothing.
     */
    private OnSetDataToViewListener mOnSetDataToViewListener;

    public void setmOnSetDataToViewListener(OnSetDataToViewListener mOnSetDataToViewListener) {
        this.mOnSetDataToViewListener = mOnSetDataToViewListener;
    }

    public interface OnSetDataToViewListener {
        void onSetDataToViewListener(BillDetailModel model);
    }

    public TaoCanTaoPiaoPayPresenter(TaoCanTaoPiaoPayActivity mainView) {
        super(mainView);
    }

    public void getOrderDetailByOrderId(String orderId) {
        BillDetailModel billDetailModel = new BillDetailModel(orderId);
        billDetailModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<BillDetailModel>() {
            @Override
            public void onSuccess(BillDetailModel model) {
                setDataToView(model);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    @Override
    protected void setDataToView(BillDetailModel billDetailModel) {
        if (mOnSetDataToViewListener != null) {
            mOnSetDataToViewListener.onSetDataToViewListener(billDetailModel);
        }
    }
}
