/*
 * Order form for a package. The TaoCanModel from the intent supplies the picture, the title, the
 * base price and the package whose calendar prices TaoCanPayPresenter loads from today's date.
 * Choosing a day feeds a CalendarPriceModel back through the public setters, which rewrite the
 * price label. Travellers are added through SelectTravelPersonActivity for a result, and each
 * returned list recomputes the total from the day's kid and adult prices. The price label text is
 * shared state that getTotalPrice reads later, and the traveller list is one instance shared with
 * the adapter. Submitting checks travellers and contact details before the presenter submits, and
 * jumpActivity opens the payment screen.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.Utils.UserUtil;
import com.valrerel.tongleying.View.NoScrollRecyclerView;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.adapt.AlreadySelectTravelPersonAdapter;
import com.valrerel.tongleying.taocantaopiao.taocan.model.CalendarPriceModel;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanModel;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanPayModel;
import com.valrerel.tongleying.taocantaopiao.taocan.presenter.TaoCanPayPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaoCanPayActivity extends BaseActivity {

    public static final int ADD_CHUXINGREN =0x123;
    private ImageView addChuxingren;
    private EditText etContactsName;
    private EditText etContactsPhone;
    private EditText etRemarksText;
    private NoScrollRecyclerView recyclerViewSelectTravelPerson;
    private TextView tvTaoCanPrice;
    private com.valrerel.tongleying.View.TextView tvTaocanzhifuBtn;
    private TaoCanPayPresenter taoCanPayPresenter;
    /**
     * This is the same instance given to the adapter. It is only cleared and refilled, never
     * replaced, so notifyDataSetChanged always shows its current content.
     */
    private List<TravelPersonModel> mSelectTravelPersonModels =new ArrayList<>();
    private TaoCanModel taoCanModel;
    /**
     * Base price in cents taken from the model, kept so the label can be restored when a day in
     * another month is picked.
     */
    private double pricelow;
    private AlreadySelectTravelPersonAdapter alreadySelectTravelPersonAdapter;
    /**
     * Null until a calendar day arrives through one of the setters. Adding travellers and pricing
     * them both wait for it.
     */
    private CalendarPriceModel selectCalendarPriceModel;
    public static final String INTENTEXTRAL="taocanmodel";
    public static final String POSITION="position";
    private LinearLayout chuxingrenLl;
    private UserModel userModel;
    private boolean isLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taocan_pay);
        init();
    }

    private void init() {
        // initIntent must run first, because initView and initData both dereference taoCanModel.
        initIntent();
        initView();
        initData();
        initTopBar();
    }

    private void initLianXiRen() {
        userModel = UserManage.getInstance().getUserModel();
        // Read again on every onStart, so coming back from the login screen updates the flag that
        // the add-traveller button checks.
        isLogin = UserManage.getInstance().isLogin();

        // Prefers the account phone number and falls back to the pay mobile saved by the last
        // successful submit.
        if (TextUtils.isEmpty(userModel.getPhoneNum())) {
            etContactsPhone.setText(UserManage.getInstance().getUserModel().getPayMobile());
        } else {
            etContactsPhone.setText(userModel.getPhoneNum());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        initLianXiRen();
    }

    private void initIntent() {
        taoCanModel =(TaoCanModel) getIntent().getSerializableExtra(INTENTEXTRAL);
    }
    private void initData() {
        taoCanPayPresenter =new TaoCanPayPresenter(this);
        // Index into the model's package list; it picks which package's calendar gets loaded.
        int position=getIntent().getIntExtra(POSITION,-1);
        String packageId;
        if(position==0){
            packageId= taoCanModel.getPackageList().get(0).getPackageId();
        }else{
            packageId= taoCanModel.getPackageList().get(position).getPackageId();
        }
        String currentDate= DateUtils.getCurrentDate();
        // Loads prices for the chosen package, starting at today's date.
        taoCanPayPresenter.loadCalendarData(packageId,currentDate);
    }

    private void initTopBar() {
        loadToolBarView();
        mToolBarTitle.setText("选择数量");
    }

    private void initView() {
        initDescription();
        findViewById(R.id.calendar_priceview);
        etContactsName=(EditText)findViewById(R.id.et_contactsname);
        etContactsPhone=(EditText)findViewById(R.id.et_contactsphone);
        etRemarksText=(EditText)findViewById(R.id.et_remarkstext);
        tvTaoCanPrice=(TextView)findViewById(R.id.tv_taocanprice);

        // The model price is in cents and the label shows yuan; for example, "12800" becomes
        // 128.0.
        pricelow=Double.parseDouble(taoCanModel.getPrice());
        tvTaoCanPrice.setText(String.valueOf(pricelow/100));
        initTravelPerson();
        initSubmitOrder();
    }

    private void initSubmitOrder() {
        tvTaocanzhifuBtn=(com.valrerel.tongleying.View.TextView)findViewById(R.id.btn_taocanzhifu);
        tvTaocanzhifuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = taoCanModel.getProductId();
                // At least one traveller is required before the contact fields are validated at
                // all.
                if(mSelectTravelPersonModels.size()==0){
                    Toast.makeText(TaoCanPayActivity.this, "出行人不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    String name = etContactsName.getText().toString();
                    String phone = etContactsPhone.getText().toString();
                    if (UserUtil.yanZhengLianXiRen(name, phone)) {
                        // The validated phone is stored as the pay mobile and the user info is
                        // saved before the order goes out, so initLianXiRen can offer that phone
                        // next time.
                        UserManage.getInstance().getUserModel().setPayMobile(phone);
                        UserManage.getInstance().setUserInfo(TaoCanPayActivity.this, UserManage.getInstance().
                                getUserModel());
                        taoCanPayPresenter.submitOrder(productId, mSelectTravelPersonModels);
                    } else {
                        showAlertDialog("请检查联系人信息是否正确");
                    }
                }
            }
        });
    }


    /**
     * Opens TaoCanTaoPiaoPayActivity with the given order result plus the package title, first
     * image URL, chosen date and travellers. The date comes from selectCalendarPriceModel, which
     * is set before any traveller can be added. The model's image list must not be empty.
     */
    public void jumpActivity(TaoCanPayModel taoCanPayModel){
        Intent intent=new Intent(this, TaoCanTaoPiaoPayActivity.class);
        intent.putExtra("taocanpaymodel",taoCanPayModel);
        intent.putExtra("productType",TaoCanTaoPiaoPayActivity.TAOCAN);
        intent.putExtra("title",taoCanModel.getTitle());
        intent.putExtra("imgUrl",taoCanModel.getImageList().get(0).getImageURL());
        intent.putExtra("activitytime",selectCalendarPriceModel.getDate());
        intent.putExtra("travelpersons",(Serializable)mSelectTravelPersonModels);
        startActivity(intent);
    }


    private void initTravelPerson() {
        addChuxingren=(ImageView)findViewById(R.id.add_chuxingren_iv);
        addChuxingren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date is required first because the picker filters by that day's person type.
                // Without a login the user is sent to SelectLoginTypeActivity instead, and nothing
                // comes back to this screen.
                if(selectCalendarPriceModel!=null){
                    if(isLogin){
                        Intent intent=new Intent(TaoCanPayActivity.this, SelectTravelPersonActivity.class);
                        // Hands the current selection to the picker, which passes it to its
                        // presenter. The new list returns under SELECTTRAVELSTR with request code
                        // SELECTTRAVEL.
                        intent.putExtra(SelectTravelPersonActivity.ALREADYSELECT,(Serializable)mSelectTravelPersonModels);
                        intent.putExtra(SelectTravelPersonActivity.PERSONTYPE,selectCalendarPriceModel.getPersonType());
                        startActivityForResult(intent, SelectTravelPersonActivity.SELECTTRAVEL);
                    }else {
                        Intent intent = new Intent(TaoCanPayActivity.this, SelectLoginTypeActivity.class);
                        startActivity(intent);
                    }
                }else{
                    showAlertDialog("请选择出行日期");
                }

            }
        });

        recyclerViewSelectTravelPerson=(NoScrollRecyclerView)findViewById(R.id.recycler_selecttravelper);
        recyclerViewSelectTravelPerson.setLayoutManager(new LinearLayoutManager(this));
        alreadySelectTravelPersonAdapter =new AlreadySelectTravelPersonAdapter(this, mSelectTravelPersonModels);
        recyclerViewSelectTravelPerson.setAdapter(alreadySelectTravelPersonAdapter);


    }

    private void initDescription() {
        ImageView ivProductPic=(ImageView)findViewById(R.id.iv_productpic);
        TextView tvProductTitle=(TextView)findViewById(R.id.tv_producttitle);
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(taoCanModel.getImageList().get(0).getImageURL()),ivProductPic);
        tvProductTitle.setText(taoCanModel.getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data replaces the selection; a cancelled pick keeps the old list
        // and price.
        if(resultCode== Activity.RESULT_OK&&data!=null){
            if(requestCode==SelectTravelPersonActivity.SELECTTRAVEL){
                 List<TravelPersonModel> mSelectTravelPeoList = (List<TravelPersonModel>) data.getSerializableExtra(SelectTravelPersonActivity.SELECTTRAVELSTR);
                // The list is replaced in place so the adapter sees the change, and the price is
                // then recomputed for the new set.
                mSelectTravelPersonModels.clear();
                 mSelectTravelPersonModels.addAll(mSelectTravelPeoList);
                 alreadySelectTravelPersonAdapter.notifyDataSetChanged();
                 changePriceText();
            }
        }
    }

    public String getContactsName() {
        return etContactsName.getText().toString().trim();
    }
    public String getContactsPhone() {
        return etContactsPhone.getText().toString().trim();
    }
    public String getRemarksTest() {
        return etRemarksText.getText().toString().trim();
    }
    public String getTotalPrice(){
        // Reads the price label, so the result is whatever the last price update wrote; for
        // example, "210.0" gives "21000".
        String priceStr=tvTaoCanPrice.getText().toString().trim();
        double priceDouble=Double.parseDouble(priceStr);
        // yuan to whole cents, rounded so values like 19.99 don't lose a cent
        long totalPrice=Math.round(priceDouble*100);
        return String.valueOf(totalPrice);
    }
    /**
     * If travellers are already chosen, the total is recomputed from the new day's prices.
     * Otherwise the label shows that day's starting price for one person.
     */
    public void setCalendarPriceModelToChangePriceText(CalendarPriceModel calendarPriceModel){
        this.selectCalendarPriceModel =calendarPriceModel;
        if(mSelectTravelPersonModels.size()>0){
            changePriceText();
        }else {
            String adultSkuPrice = calendarPriceModel.getAdultSkuPrice();
            double adultSkuPriceDouble = Double.parseDouble(adultSkuPrice);
            String kidSkuPrice = calendarPriceModel.getKidSkuPrice();
            double kedSkuPriceDouble = Double.parseDouble(kidSkuPrice);
            String personType = calendarPriceModel.getPersonType();
            // Shows the kid price for "1", the adult price for "2" and the lower of the two for
            // "3". With kid 5000 and adult 8000, type "3" shows 50.0. Any other type leaves the
            // label unchanged.
            if ("1".equals(personType)) {
                tvTaoCanPrice.setText(String.valueOf(kedSkuPriceDouble / 100));
            } else if ("2".equals(personType)) {
                tvTaoCanPrice.setText(String.valueOf(adultSkuPriceDouble / 100));
            } else if ("3".equals(personType)) {
                double lowerSkuPriceDouble = kedSkuPriceDouble <= adultSkuPriceDouble ? kedSkuPriceDouble : adultSkuPriceDouble;
                tvTaoCanPrice.setText(String.valueOf(lowerSkuPriceDouble / 100));
            }
        }
    }

    /**
     * Stores the day but resets the label to the base price, without pricing any selected
     * travellers.
     */
    public void setOtherMonthCalendarPriceModelToChangePriceText(CalendarPriceModel calendarPriceModel) {
        this.selectCalendarPriceModel = calendarPriceModel;
        tvTaoCanPrice.setText(String.valueOf(pricelow/100));
    }

    public void setTravelPersontoZero() {
        mSelectTravelPersonModels.clear();
        // The adapter is null until initTravelPerson has run inside initView. The price label is
        // not updated here.
        if(alreadySelectTravelPersonAdapter!=null)
            alreadySelectTravelPersonAdapter.notifyDataSetChanged();
    }

    private void changePriceText() {
        double totalPrice=0;
        // Writes nothing when no traveller is chosen or no day is set, which leaves the previous
        // label in place.
        if(mSelectTravelPersonModels.size()>0&&selectCalendarPriceModel!=null) {
            for (int i = 0; i < mSelectTravelPersonModels.size(); i++) {
                TravelPersonModel travelPersonModel = mSelectTravelPersonModels.get(i);
                String type = travelPersonModel.getType();
                // Traveller type "0" adds the kid price and "1" adds the adult price; other types
                // add nothing. One child and two adults at 5000 and 8000 give 21000 cents, shown
                // as 210.0.
                if ("0".equals(type)) {
                    String kidSkuPrice = selectCalendarPriceModel.getKidSkuPrice();
                    double kidSkuPriceDouble = Double.parseDouble(kidSkuPrice);
                    totalPrice += kidSkuPriceDouble;
                } else if ("1".equals(type)) {
                    String adultSkuPrice = selectCalendarPriceModel.getAdultSkuPrice();
                    double adultSkuPriceDouble = Double.parseDouble(adultSkuPrice);
                    totalPrice += adultSkuPriceDouble;
                }
            }
            double totalPriceYuan = totalPrice / 100;
            tvTaoCanPrice.setText(String.valueOf(totalPriceYuan));
            }
        }
    }
