/*
 * Binds a DiscountAdapter to the activity's RecyclerView as soon as the presenter is constructed.
 * Its data-binding method does nothing, so the adapter stays in whatever state its own constructor
 * leaves it.
 */
package com.valrerel.tongleying.Me.Presenter;

import android.support.v7.widget.RecyclerView;

import com.valrerel.tongleying.MVPExtend.Presenter.MVPExtendPresenter;
import com.valrerel.tongleying.Me.Activity.DiscountActivity;
import com.valrerel.tongleying.Me.Adapter.DiscountAdapter;
import com.valrerel.tongleying.Me.Model.DiscountModel;
import com.valrerel.tongleying.R;

import java.util.List;

public final class DiscountPresenter extends MVPExtendPresenter<List<DiscountModel>, DiscountActivity> {
    private DiscountModel mModel = new DiscountModel();
    /**
     * Field initializers run after the superclass constructor returns, so mMainView has already
     * been given whatever value that constructor assigns before the adapter is created.
     */
    private DiscountAdapter mAdapter= new DiscountAdapter(mMainView);

    public DiscountPresenter(DiscountActivity mainView) {
        super(mainView);
        // The adapter is attached right away in the constructor, so the activity's layout must
        // already contain recycler_view when this presenter is created.
        RecyclerView recyclerView=(RecyclerView) mMainView.getView(R.id.recycler_view);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setDataToView(List<DiscountModel> discountModels) {


    }
}
