/*
 * Shows the traveller list for a booking, limited by the person type passed in, and lets the user
 * add a new traveller or open one for editing in AddTravelPersonActivity. The travellers the
 * caller has already selected arrive as a serialized list and go to SelectTravelPersonPresenter.
 * The presenter also loads the list each time the screen starts, so returning from the add or edit
 * screen reloads it. The type string is read before the first load and also picks the hint text.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Activity.AddTravelPersonActivity;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.View.TextView;
import com.valrerel.tongleying.taocantaopiao.taocan.presenter.SelectTravelPersonPresenter;

import java.util.List;

public class SelectTravelPersonActivity extends BaseActivity {


    private View tvAddTravelPerson;
    /**
     * Request code the caller uses to start this screen for a result and checks again in its
     * onActivityResult. The add button here reuses it when it starts AddTravelPersonActivity.
     */
    public static final int SELECTTRAVEL = 100;
    private RecyclerView recyvCommonTravelPeo;
    private SelectTravelPersonPresenter selectTravelPersonPresenter;
    private String selectType;
    public static final String ALREADYSELECT="alreadyselect";
    public static final String PERSONTYPE="persontype";
    public static final String SELECTTRAVELSTR="selecttravel";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecttravelperson);
        // The presenter must exist before initIntent runs, because initIntent passes it the
        // caller's already-selected travellers.
        selectTravelPersonPresenter=new SelectTravelPersonPresenter(this);
        initIntent();
        init();
    }

    private void initIntent() {
        List<TravelPersonModel> alertSelectPerson =(List<TravelPersonModel>)getIntent().getSerializableExtra(ALREADYSELECT);
        selectTravelPersonPresenter.setAlertPerson(alertSelectPerson);
        // Left null when the caller sends no type. In that case no hint text is set, and the null
        // is passed on to the presenter's list call.
        selectType=getIntent().getStringExtra(PERSONTYPE);
    }

    private void init() {
        loadToolBarView();
        initheader();
        initRecyclerView();
    }
    /**
     * Opens the traveller form with addOrEdit set to 1 and the person's fields. It is not started
     * for a result, so the edited data appears only through the reload in onStart.
     */
    public void startEditActivity(String id,String name,String sex,String birthday){
        Intent intent=new Intent(SelectTravelPersonActivity.this, AddTravelPersonActivity.class);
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
        mToolBarTitle.setText("选择出行人");
        mToolBarTvRight.setText("提交");
    }

    private void initheader() {
        tvAddTravelPerson = findViewById(R.id.tv_addtravleperson);
        tvAddTravelPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectTravelPersonActivity.this, AddTravelPersonActivity.class);
                startActivityForResult(intent,SELECTTRAVEL);
            }
        });
        TextView tvExplain=(TextView)findViewById(R.id.tv_explain);
        // Type "1" limits the activity to children, "2" limits it to adults and "3" allows both.
        // Any other value leaves the hint text unchanged.
        if("1".equals(selectType)){
            tvExplain.setText("该活动只能儿童报名");
        }else if("2".equals(selectType)){
            tvExplain.setText("该活动只能成人报名");
        }else if("3".equals(selectType)){
            tvExplain.setText("该活动成人儿童均可报名");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the list is fetched again after the user
        // comes back from adding or editing a traveller.
        selectTravelPersonPresenter.list(selectType);
    }

    private void initRecyclerView() {
        recyvCommonTravelPeo=(RecyclerView)findViewById(R.id.recyv_selectcommontravelper);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyvCommonTravelPeo.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
