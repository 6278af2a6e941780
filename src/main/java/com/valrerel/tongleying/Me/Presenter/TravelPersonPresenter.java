/*
 * Manages the user's saved travel persons through TravelPersonModel, whose request type "list",
 * "add" or "edit" selects the operation. list() fills the RecyclerView looked up in the
 * constructor, so that view must be findable when the presenter is created. add() and edit() read
 * name, sex and birthday from form views at call time and finish the activity on success. add()
 * requires all three fields to be non-empty, while edit() sends whatever the fields hold. Failures
 * in all three calls are silent.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Activity.CommonTravelPersonActivity;
import com.valrerel.tongleying.Me.Adapter.TravelPersonAdapter;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.TextView;

import java.util.List;

/**
 * Declared for any BaseActivity, but list item clicks cast the host to CommonTravelPersonActivity.
 */
public class TravelPersonPresenter extends MVPExtendPresenter<TravelPersonModel, BaseActivity> {


    private TravelPersonAdapter travelPersonAdapter;
    private RecyclerView recyvCommonTravelPeo;
    private EditText etName;
    private TextView tvSex, tvBirth;

    public TravelPersonPresenter(BaseActivity mainView) {
        super(mainView);
        // Looked up once here, unlike the form views, which are looked up again in each add or
        // edit call.
        this.recyvCommonTravelPeo = (RecyclerView) mMainView.getView(R.id.recyv_commontravelper);
    }

    /**
     * Unused here: list() builds its adapter directly from the callback data.
     */
    @Override
    protected void setDataToView(TravelPersonModel data) {

    }

    /**
     * A new adapter is built on every successful load, replacing the previous one.
     */
    public void list() {
        TravelPersonModel tpmodel = new TravelPersonModel();
        tpmodel.setRequestType("list");
        tpmodel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<List<TravelPersonModel>>() {
            @Override
            public void onSuccess(List<TravelPersonModel> data) {


                travelPersonAdapter = new TravelPersonAdapter(mMainView, data);

                recyvCommonTravelPeo.setAdapter(travelPersonAdapter);

                travelPersonAdapter.setOnItemClickLitener(new TravelPersonAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position, String occupantsId, String name, String sex, String birthday) {
                        // Any other BaseActivity host would throw ClassCastException here.
                        CommonTravelPersonActivity activity = (CommonTravelPersonActivity) mMainView;
                        activity.startEditActivity(occupantsId, name, sex, birthday);
                    }

                    @Override
                    public void onGetList() {
                        // When the adapter asks for the list, it is reloaded in full by running
                        // the request again.
                        list();
                    }
                });
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Empty means exactly "", so a field holding only spaces passes the check. Example: name "A"
     * with an empty sex shows the alert and sends no request.
     */
    public void add() {
        etName = (EditText) mMainView.findViewById(R.id.chuxingren_name_et);
        tvSex = (TextView) mMainView.findViewById(R.id.tv_usersex);
        tvBirth = (TextView) mMainView.findViewById(R.id.tv_userbirthday);
        String name = etName.getText().toString();
        String sex = tvSex.getText().toString();
        String birth = tvBirth.getText().toString();

        TravelPersonModel tpModel = new TravelPersonModel();
        if (!"".equals(name) && !"".equals(sex) && !"".equals(birth)) {
            tpModel.setName(name);
            tpModel.setBirthday(birth);
            tpModel.setSex(sex);
            tpModel.setRequestType("add");
            // A raw listener is used because the add response is not read; success only shows a
            // toast and closes.
            tpModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener() {
                @Override
                public void onSuccess(Object data) {
                    Toast.makeText(mMainView, "保存成功", Toast.LENGTH_SHORT).show();
                    mMainView.finish();
                }

                @Override
                public void onFailure(String error) {
                }
            });
        } else {
            mMainView.showAlertDialog("请确认信息完整");
        }
    }

    /**
     * The id selects the record to update; the form values are sent without the completeness check
     * that add() uses.
     */
    public void edit(String id) {
        etName = (EditText) mMainView.findViewById(R.id.chuxingren_name_et);
        tvSex = (TextView) mMainView.findViewById(R.id.tv_usersex);
        tvBirth = (TextView) mMainView.findViewById(R.id.tv_userbirthday);
        TravelPersonModel tpModel = new TravelPersonModel();
        tpModel.setId(id);
        tpModel.setName(etName.getText().toString());
        tpModel.setBirthday(tvBirth.getText().toString());
        tvSex.getText().toString();
        tpModel.setSex(tvSex.getText().toString());
        tpModel.setRequestType("edit");

        tpModel.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(mMainView, "修改成功", Toast.LENGTH_SHORT).show();
                mMainView.finish();
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
