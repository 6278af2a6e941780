/*
 * Shows a form for one travel companion, with name, sex and birthday, that either creates a new
 * entry or edits an existing one depending on the "addOrEdit" extra. onCreate reads the mode
 * before init, because loadToolBarView, initView and save all branch on it: the toolbar title,
 * whether the fields are prefilled from intent extras, and whether the toolbar's right button
 * calls the presenter's edit with the stored id or its add. Sex and birthday are chosen through a
 * list dialog and a date picker popup, and their callbacks write straight into the two text views.
 */
package com.valrerel.tongleying.Me.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Presenter.TravelPersonPresenter;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.UserUtil;
import com.valrerel.tongleying.View.TextView;

import java.util.Calendar;

/**
 * TODO:    添加或者编辑出行人
 */
public class AddTravelPersonActivity extends BaseActivity {
    /**
     * Mode flag that stays 0 (add) unless the intent extra is exactly 1, so a missing extra or any
     * other value, such as 5, gives add mode.
     */
    private int addOrEdit = 0;// 0 -- add; 1 -- edit
    private EditText etTravelPerson;
    private TextView tvSetSex;
    private TextView tvSetBrithday;
    private String sexStr;
    /**
     * Id of the companion being edited; it is set only in edit mode by initView and handed to the
     * presenter's edit on save, and it stays null in add mode.
     */
    private String id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chuxingren);
        Intent intent = getIntent();
        int status = intent.getIntExtra("addOrEdit",0);
        switch (status){
            case 1:
                addOrEdit =1;
                break;
            default:
                break;
        }
        // init must run after addOrEdit is set, since every step it calls reads the flag.
        init();
    }

    private void init(){
        loadToolBarView();
        initView();
        // Only wires the toolbar's right button; nothing reaches the presenter until it is tapped.
        save();
    }
    private void save(){
        if(addOrEdit==1){
            mToolBarTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new presenter is built on each tap and given this activity.
                    TravelPersonPresenter presenter = new TravelPersonPresenter(AddTravelPersonActivity.this);
                    presenter.edit(id);
                }
            });
        }else {
            mToolBarTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TravelPersonPresenter presenter = new TravelPersonPresenter(AddTravelPersonActivity.this);
                    presenter.add();
                }
            });
        }
    }

    private void initView(){
        etTravelPerson = (EditText)findViewById(R.id.chuxingren_name_et);// 出行人姓名
        LinearLayout llSelectSex = (LinearLayout)findViewById(R.id.ll_usersex);//选择性别
        tvSetSex = (TextView)findViewById(R.id.tv_usersex);
        LinearLayout llSelectBirthday = (LinearLayout)findViewById(R.id.ll_userbirthday);// 选择生日
        tvSetBrithday = (TextView)findViewById(R.id.tv_userbirthday);
        llSelectSex.setOnClickListener(listener);

        llSelectBirthday.setOnClickListener(listener);
        if(addOrEdit == 1){//编辑
            // These extra keys match the ones CommonTravelPersonActivity.startEditActivity puts
            // in: id, name, sex and birthday.
            id = getIntent().getStringExtra("id");
            etTravelPerson.setText(getIntent().getStringExtra("name"));
            sexStr = getIntent().getStringExtra("sex");
            // The raw sex extra is run through UserUtil.sexForString, and its result is what the
            // label shows.
            sexStr = UserUtil.sexForString(sexStr);
            tvSetSex.setText(sexStr);
            tvSetBrithday.setText(getIntent().getStringExtra("birthday"));
        }

    }
    @Override
    protected void loadToolBarView() {
        super.loadToolBarView();
        mToolBarTvRight.setText("保存");
        if(addOrEdit==1){
            mToolBarTitle.setText("修改出行人");
        }else {
            mToolBarTitle.setText("添加出行人");
        }
    }
    /**
     * Request code CommonTravelPersonActivity uses when it opens this screen to add a companion.
     */
    public static final int ADDTRAVELPEO = 100;

    /**
     * 选择性别和生日
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both rows and tells them apart by view id.
            switch (v.getId()){
                case R.id.ll_usersex:
                    showSelectSexDialog();
                    break;
                case R.id.ll_userbirthday:
                    Calendar calendar = Calendar.getInstance();

                    int year = calendar.get(Calendar.YEAR);

                    // With current year Y the picker offers years 1900 through Y+1.
                    int EndYear = year+1;
                    // The date string is the picker's initially selected date.
                    DatePickerPopWin pickerPopWin = new DatePickerPopWin(AddTravelPersonActivity.this,1900,EndYear,
                        "1996-06-15",new DatePickerPopWin.OnDatePickedListener(){
                            @Override
                            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                               // The picker's formatted date text is shown as is.
                               tvSetBrithday.setText(dateDesc);
                            }
                        }
                    );
                    pickerPopWin.showPopWin(AddTravelPersonActivity.this);

                    break;
            }
        }
    };
    private void showSelectSexDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AddTravelPersonActivity.this);
        // The option order fixes the click index, 0 for the first entry and 1 for the second, that
        // sexlistener switches on.
        String [] options = {"男","女"};
        builder.setItems(options,sexlistener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    DialogInterface.OnClickListener sexlistener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Indexes follow the options array in showSelectSexDialog, and only the label text is
            // updated here.
            switch (which){
                case 0:
                    tvSetSex.setText("男");
                    break;
                case 1:
                    tvSetSex.setText("女");
                    break;
            }
        }
    };
}
