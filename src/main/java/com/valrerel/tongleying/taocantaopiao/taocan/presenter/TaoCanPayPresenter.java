/*
 * Runs the package payment screen. loadCalendarData fetches a month of per-day package prices,
 * setDataToView fills the CalendarPriceView and tracks which day is selected, and submitOrder
 * posts the order for that day with the contact details and chosen travellers.
 * selectCalendarPriceModel is the shared state: the first load sets it to the first day, a tap on
 * a day replaces it, and switching to another month clears it. submitOrder will not post while it
 * is null, and on success it passes the parsed order result to the activity.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.CalendarPriceView;
import com.valrerel.tongleying.View.TextView;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanPayActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.model.CalendarPriceModel;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanPayModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TaoCanPayPresenter extends MVPExtendPresenter<List<CalendarPriceModel>,TaoCanPayActivity> {
    private  TextView tvTaocanzhifuBtn;
    private CalendarPriceView calendarPriceView;
    /**
     * Stays true until the first non-empty response. Only that load preselects the first day;
     * later month switches leave the selection empty.
     */
    private boolean currentMonth=true;
    private CalendarPriceModel selectCalendarPriceModel;
    /**
     * Kept so that switching months can reload with the same package.
     */
    private String packageId;
    /**
     * A single request model, reused for each load. Its packageId and date are overwritten before
     * every request.
     */
    private final CalendarPriceModel calendarPriceModel=new CalendarPriceModel();
    public TaoCanPayPresenter(TaoCanPayActivity mainView) {
        super(mainView);
    }

    public void loadCalendarData(String packageId,String date){
        this.packageId=packageId;
        mMainView.showLoading(mContext,"加载中...");
        calendarPriceModel.setPackageId(packageId);
        calendarPriceModel.setDate(date);
        calendarPriceModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<List<CalendarPriceModel>>() {
            @Override
            public void onSuccess(List<CalendarPriceModel> list) {
                mMainView.dismissLoading();
                setDataToView(list);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    @Override
    protected void setDataToView(List<CalendarPriceModel> list) {
        // The view is looked up and both listeners are set again on each successful load.
        calendarPriceView= (CalendarPriceView) mMainView.getView(R.id.calendar_priceview);
        calendarPriceView.setOnOtherMonthClickListener(new CalendarPriceView.OnOtherMonthClickListener() {
            @Override
            public void onOtherMonthClick(String currentMonth) {
                // currentMonth here is the month string supplied by the view, not the field with
                // the same name. It becomes the date of the new request.
                loadCalendarData(packageId,currentMonth);
                // The selection, the traveller count and the price text are reset, because the
                // previously selected day does not belong to the month being requested.
                TaoCanPayPresenter.this.selectCalendarPriceModel=null;
                mMainView.setTravelPersontoZero();
                mMainView.setOtherMonthCalendarPriceModelToChangePriceText(null);
            }
        });
        calendarPriceView.setOnItemClickListener(new CalendarPriceView.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position, String dateStr,CalendarPriceModel selectCalendarPriceModel) {
                // Tapping a day that has no price entry, so the model is null, changes nothing.
                if(selectCalendarPriceModel!=null){
                    // The traveller count is reset to zero before the new day's price is shown.
                    mMainView.setTravelPersontoZero();
                    mMainView.setCalendarPriceModelToChangePriceText(selectCalendarPriceModel);
                    TaoCanPayPresenter.this.selectCalendarPriceModel=selectCalendarPriceModel;
                }
            }
        });
        calendarPriceView.setListData(list);
        // Example: a first response of 30 days shows day one's price, selects that day and sets
        // currentMonth to false. An empty first response leaves currentMonth true, so the next
        // non-empty load still preselects its first day.
        if(list.size()>0&&currentMonth){
            mMainView.setCalendarPriceModelToChangePriceText(list.get(0));
            selectCalendarPriceModel=list.get(0);
            currentMonth=false;
        }
    }


    public void submitOrder(String productId, List<TravelPersonModel> mSelectTravelPersonModels){
        // With no day selected, only an alert is shown and no request is sent.
        if(selectCalendarPriceModel==null){
            mMainView.showAlertDialog("请选择出行日期");
        }else{
            tvTaocanzhifuBtn= (TextView) mMainView.getView(R.id.btn_taocanzhifu);
            String contactsName=mMainView.getContactsName();
            String contactsPhone=mMainView.getContactsPhone();
            String remarksText=mMainView.getRemarksTest();
            String totalPrice=mMainView.getTotalPrice();
            // Each traveller becomes an object holding only its id, so two travellers give two
            // objects, each with one travelPersonId key.
            JSONArray traveljsonArray=new JSONArray();
            try {
                for(TravelPersonModel travelPersonModel:mSelectTravelPersonModels){
                    JSONObject jsonObject=new JSONObject();
                    String travelPersonId=travelPersonModel.getId();
                    jsonObject.put("travelPersonId",travelPersonId);
                    traveljsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray productjsonArray=new JSONArray();
            try {
                JSONObject productjsonObject=new JSONObject();
                productjsonObject.put("packageSkuId",selectCalendarPriceModel.getSkuId());
                // The sku count is the number of travellers, so three travellers give
                // packageSkuNum 3. packageUnitprice is given the activity's getTotalPrice() text.
                productjsonObject.put("packageSkuNum",mSelectTravelPersonModels.size());
                productjsonObject.put("packageUnitprice",totalPrice);
                productjsonObject.put("productId",productId);
                productjsonObject.put("useDate",selectCalendarPriceModel.getDate());
                productjsonArray.put(productjsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mMainView.showLoading(mContext,"请稍后......");
            RequestParams requestParams=HttpHelper.settingRequesParamsHeader("POST",HTTPConstants.GET_ORDER_SUBMIT);
            requestParams.addBodyParameter("contact",contactsName);
            requestParams.addBodyParameter("contactTelPhone",contactsPhone);
            requestParams.addBodyParameter("orderDepartType","0");
            requestParams.addBodyParameter("productId",productId);
            requestParams.addParameter("productList",productjsonArray);
            requestParams.addBodyParameter("productType","0");
            requestParams.addBodyParameter("remarks",remarksText);
            requestParams.addParameter("travelPersonList",traveljsonArray);
            x.http().post(requestParams, new CommonCallBack(mMainView) {
                @Override
                public void onSuccessed(String result, String data) {
                    // The response data is parsed before the dialog is dismissed. If parsing
                    // throws, neither the dismiss nor the jump runs.
                    TaoCanPayModel taoCanPayModel=new Gson().fromJson(data,TaoCanPayModel.class);
                    mMainView.dismissLoading();
                    mMainView.jumpActivity(taoCanPayModel);
                }
            });
        }
    }




}
