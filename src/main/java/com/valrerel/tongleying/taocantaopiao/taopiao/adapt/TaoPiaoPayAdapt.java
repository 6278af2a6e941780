/*
 * Shows a read-only summary of each item in a TaoPiaoModel list: its title, its selectNum as the
 * quantity, and its price divided by 100 after a "￥" sign. It has no click handling and keeps no
 * state besides the model it was given.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerel.tongleying.R;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoModel;

public class TaoPiaoPayAdapt extends RecyclerView.Adapter<TaoPiaoPayAdapt.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private TaoPiaoModel mData;

    public TaoPiaoPayAdapt(Context context, TaoPiaoModel model) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = model;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_taopiao_pay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TaoPiaoModel.ListBean model=mData.getList().get(position);
        holder.tvTitle.setText(model.getTitle());
        // Shown as stored; TaoPiaoAdapt writes this count as a plain string when a product is
        // added or its count changes.
        holder.tvNum.setText(model.getSelectNum());
        // Same conversion as the product list, so a price string of "1990" is shown as "￥19.9".
        double price= Double.valueOf(model.getPrice())/100;
        holder.tvPrice.setText("￥"+String.valueOf(price));
    }

    @Override
    public int getItemCount() {
        return mData.getList().size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle;
        private TextView tvNum;
        private TextView tvPrice;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.taopiao_pay_rec_title_tv);
            tvNum = (TextView) itemView.findViewById(R.id.taopiao_pay_rec_num_tv);
            tvPrice = (TextView) itemView.findViewById(R.id.taopiao_pay_rec_price_tv);
        }
    }
}
