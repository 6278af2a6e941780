/*
 * Provides a RecyclerView adapter that shows a fixed 16 rows of the item_discount layout and binds
 * no data to them.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrerel.tongleying.R;

public final class DiscountAdapter  extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder>{

    class DiscountViewHolder extends RecyclerView.ViewHolder {
        public DiscountViewHolder(View itemView) {
            super(itemView);
        }
    }

    private LayoutInflater mInflater;

    public DiscountAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return new DiscountViewHolder(mInflater.inflate(R.layout.item_discount, parent, false));
    }


    @Override
    public void onBindViewHolder(DiscountViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count depends on no data, since the adapter receives only a context; changing how
        // many rows appear means changing this constant.
        return 16;
    }
}
