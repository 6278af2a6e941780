/*
 * Drives the screen for choosing travellers. list() fetches the saved travellers and copies over
 * the choice flags of any travellers passed in earlier through setAlertPerson. It then shows them
 * in a RecyclerView and wires the toolbar's right button to return the chosen ones as the activity
 * result. mTravelPersonModels is shared state: it first holds the pre-selected travellers, then is
 * refilled with the current choices when the user confirms. setAlertPerson has to run before
 * list() for earlier choices to appear.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.TextView;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.SelectTravelPersonActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.adapt.SelectTravelPersonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectTravelPersonPresenter extends MVPExtendPresenter<TravelPersonModel,SelectTravelPersonActivity> {
    private RecyclerView recyvCommonTravelPeo;
    /**
     * One request model, reused for every call to list(). Its request type is set to list before
     * each request.
     */
    private final TravelPersonModel model=new TravelPersonModel();
    /**
     * Starts with the pre-selected travellers. On confirm it is replaced by the current selection,
     * and this same list is put into the result Intent.
     */
    private List<TravelPersonModel> mTravelPersonModels=new ArrayList<>();
    /**
     * The list from the latest successful response, which the adapter also displays. The confirm
     * handler reads the choice flags from it.
     */
    private List<TravelPersonModel> alltravelPersonModels;
    private SelectTravelPersonAdapter selectTravelPersonAdapter;
    private EditText name;
    private TextView sex,birth;

    public SelectTravelPersonPresenter(SelectTravelPersonActivity mainView){
        super(mainView);
        // Looked up once, in the constructor, so the activity's views must already exist when the
        // presenter is created.
        recyvCommonTravelPeo=(RecyclerView) mMainView.getView(R.id.recyv_selectcommontravelper);
    }

    @Override
    protected void setDataToView(TravelPersonModel travelPersonModel) {

    }

    public void list(final String selectType){
        mMainView.showLoading(mContext,"请稍后......");
        model.setRequestType("list");
        model.onRequestData(mMainView, new IMVPExtendModel.OnRequestDataListener<List<TravelPersonModel>>() {
            @Override
            public void onSuccess(List<TravelPersonModel> travelPersonModels) {
                mMainView.dismissLoading();
                // Each fetched traveller takes the choice flag of the first pre-selected entry
                // with the same id. Example: fetched A, B, C with B pre-selected as chosen gives B
                // chosen, while A and C keep their flags from the response. The fetched entry's
                // getId() must be non-null.
                if(mTravelPersonModels.size()>0){
                    for(int i=0;i<travelPersonModels.size();i++){
                        for(int y=0;y<mTravelPersonModels.size();y++){
                            TravelPersonModel travelPersonModelWai=travelPersonModels.get(i);
                            TravelPersonModel travelPersonModelNei=mTravelPersonModels.get(y);
                            if(travelPersonModelWai.getId().equals(travelPersonModelNei.getId())){
                                travelPersonModelWai.setChoice(travelPersonModelNei.isChoice());
                                break;
                            }
                        }
                    }
                }
                alltravelPersonModels=travelPersonModels;
                // A new adapter is built on every successful load, using the selectType passed to
                // list().
                selectTravelPersonAdapter =new SelectTravelPersonAdapter(mMainView,travelPersonModels,selectType);
                recyvCommonTravelPeo.setAdapter(selectTravelPersonAdapter);
                selectTravelPersonAdapter.setOnItemClickLitener(new SelectTravelPersonAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position,String id,String name,String sex,String birthday) {
                        // Tapping a row opens the edit screen with that traveller's id, name, sex
                        // and birthday.
                        mMainView.startEditActivity(id,name,sex,birthday);
                    }

                    @Override
                    public void onItemCoice(SelectTravelPersonAdapter.MyViewHolder holder, int position, TravelPersonModel travelPersonModel) {

                    }
                });
                // The confirm listener is attached only after a successful load. Until then, this
                // presenter has set no handler on the button.
                TextView tvToolRight=(TextView) mMainView.getView(R.id.tv_tool_right);
                tvToolRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing first drops the pre-selected entries, so the result holds only
                        // the travellers chosen now, in list order.
                        mTravelPersonModels.clear();
                        for(int i=0;i<alltravelPersonModels.size();i++){
                            TravelPersonModel travelPersonModel=alltravelPersonModels.get(i);
                            if(travelPersonModel.isChoice()){
                                mTravelPersonModels.add(travelPersonModel);
                            }
                        }
                        // If no one is chosen, a toast asks for a selection and the screen stays
                        // open.
                        if(mTravelPersonModels.size()==0){
                            Toast.makeText(mMainView,"请选择出行人",Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent=new Intent();
                            // The list is cast to Serializable, so TravelPersonModel must be
                            // serializable for the extra to be written.
                            intent.putExtra("selecttravel", (Serializable) mTravelPersonModels);
                            mMainView.setResult(Activity.RESULT_OK,intent);
                            mMainView.finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    //传递过来的全选人
    public void setAlertPerson(List<TravelPersonModel> alertSelectPerson){
        // This only appends. Calling it twice adds the same travellers twice, and a null list
        // throws NullPointerException.
        if(alertSelectPerson.size()>0){
            mTravelPersonModels.addAll(alertSelectPerson);
        }
    }
}
