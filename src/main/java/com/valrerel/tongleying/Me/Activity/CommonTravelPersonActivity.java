/*
 * Lists saved travel companions and opens AddTravelPersonActivity to add or edit one. The list is
 * requested through TravelPersonPresenter.list in initRecyclerView, which runs from init and again
 * in every onResume, so coming back from the add or edit screen reloads it. startEditActivity is
 * public, so code holding a companion's fields can open the edit screen with them as extras and
 * "addOrEdit" set to 1.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.TravelPersonPresenter;
import com.valrerel.tongleying.R;

/**
 * TODO:    常用出行人列表
 */
public class CommonTravelPersonActivity extends BaseActivity {
    private RecyclerView recyvCommonTravelPeo;
    private View tvAddTravelPerson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commontravelperson);
        init();

    }

    private void init(){
        loadToolBarView();
        initheader();//初始化头部
        initRecyclerView();
    }

    /**
     * Puts the four fields under the extra keys that AddTravelPersonActivity.initView reads, and
     * starts it without asking for a result.
     */
    public void startEditActivity(String id, String name,String sex, String birthday){
        Intent intent = new Intent(this,AddTravelPersonActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        intent.putExtra("birthday",birthday);
        intent.putExtra("sex",sex);
        intent.putExtra("addOrEdit",1);
        startActivity(intent);
    }
    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTitle.setText("常用出行人");
    }
    private void initheader(){
        tvAddTravelPerson = findViewById(R.id.tv_addtravleperson);
        tvAddTravelPerson.setOnClickListener(new View.OnClickListener() {// 添加出行人
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonTravelPersonActivity.this,AddTravelPersonActivity.class);
                // Add mode relies on the absent "addOrEdit" extra defaulting to 0 in
                // AddTravelPersonActivity, and the ADDTRAVELPEO request code comes back to
                // onActivityResult, which passes it only to the superclass.
                startActivityForResult(intent,AddTravelPersonActivity.ADDTRAVELPEO);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up companions added or edited once AddTravelPersonActivity closes;
        // on first launch it follows the call already made from init.
        initRecyclerView();//初始化出行人列表
    }

    private void initRecyclerView(){
        recyvCommonTravelPeo = (RecyclerView)findViewById(R.id.recyv_commontravelper);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyvCommonTravelPeo.setLayoutManager(linearLayoutManager);

        TravelPersonPresenter travelPersonPresenter = new TravelPersonPresenter(this);


        travelPersonPresenter.list();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
