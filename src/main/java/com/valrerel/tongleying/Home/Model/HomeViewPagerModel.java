/*
 * Builds the fixed list of four home-screen tabs, each a HomeViewPagerModel holding a display
 * title and a column-type code. The class is both the tab item and the model that produces the
 * list: onRequestData fills the list synchronously and hands it straight to the listener's
 * onSuccess, and it never calls onFailure.
 */
package com.valrerel.tongleying.Home.Model;

import android.content.Context;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerModel implements IMVPExtendModel {

    //推荐
    private final int TUIJIAN= 0;

    //少儿拓展
    private final int SHAOERTUOZHAN= 1;

    //迪士尼
    private final int DISHINI= 2;

    //暑期通票
    private final int SHUQITONGPIAO= 3;

    private String title;

    private int columnType;


    public HomeViewPagerModel(){
    }

    public HomeViewPagerModel(String title,int columnType){
        this.title=title;
        this.columnType=columnType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    @Override
    public void onRequestData(Context context, final OnRequestDataListener onLoadDataListener) {
        List<HomeViewPagerModel> dataSource = new ArrayList<HomeViewPagerModel>();
        // The switch runs in index order, so list position i always carries column type i; for
        // example the third entry gets DISHINI (2).
        for (int i = 0; i < 4; i++) {
            switch (i){
                case 0:
                    dataSource.add(new HomeViewPagerModel("推荐",TUIJIAN));
                    break;
                case 1:
                    dataSource.add(new HomeViewPagerModel("少儿拓展",SHAOERTUOZHAN));
                    break;
                case 2:
                    dataSource.add(new HomeViewPagerModel("迪士尼",DISHINI));
                    break;
                case 3:
                    dataSource.add(new HomeViewPagerModel("暑期通票",SHUQITONGPIAO));
                    break;
            }
        }
        // Delivered on the calling thread before onRequestData returns, so callers have the tabs
        // as soon as the call completes.
        onLoadDataListener.onSuccess(dataSource);

    }
}
