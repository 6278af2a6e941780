/*
 * Lists completed orders as RecyclerView rows built from item_billfinish. Each bind fills in the
 * title, a price that is shown only when the order has a platform price, and an order-time line
 * built from the order date. If a click listener was set before binding, a tap on the row's
 * content area reports the position and the order id. The order list is the caller's own
 * reference, and getItemCount follows its size.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerel.tongleying.Me.Model.OrderModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;
import com.valrerel.tongleying.Utils.DateUtils;

import java.util.List;

/**
 * 已完成订单recycleview的Adapter
 */

public class BillFinishAdapter extends RecyclerView.Adapter<BillFinishAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderModel.ListBean> mDatas;//数据

    public interface OnItemClickLitener{

        void onItemClick(View v, int mPosition, String orderId);

    }

    /**
     * Set this before rows are bound: onBindViewHolder attaches the row click only when it is
     * non-null, so rows bound earlier get no click handler until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 自己写的构造函数
     */
    public BillFinishAdapter(Context context, List<OrderModel.ListBean> datas){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(mInflater.inflate(
                R.layout.item_billfinish, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        myViewHolder.tvTitle.setText(mDatas.get(position).getOrderTitle());

        // A null price hides the view. The else branch makes it visible again because a recycled
        // holder may have been hidden by an earlier row.
        if (mDatas.get(position).getOrderPlatformPrice() == null) {
            myViewHolder.tvPrice.setVisibility(View.GONE);
        } else {
            myViewHolder.tvPrice.setVisibility(View.VISIBLE);
            // The ￥ sign is put in front of whatever DataUtils.priceFenToYuan returns for the raw
            // price string.
            String orderPlantPrice = DataUtils.priceFenToYuan(mDatas.get(position).getOrderPlatformPrice());
            myViewHolder.tvPrice.setText("￥" + orderPlantPrice);
        }

        // Unlike the price, a missing date leaves the view visible and only clears its text. The
        // date string is parsed with Long.valueOf, which throws NumberFormatException on
        // non-numeric text.
        if (mDatas.get(position).getOrderDate()!=null){
            String date = DateUtils.getDateToStringFromJAVA(
                    Long.valueOf(mDatas.get(position).getOrderDate()));
            myViewHolder.tvTime.setText("订单时间："+date);
        } else {
            myViewHolder.tvTime.setText("");
        }

        if (mOnItemClickLitener != null) {
            myViewHolder.llContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // pos is the holder's layout position at the moment of the click, while the
                    // order id is read using the position captured when this row was bound.
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(myViewHolder.llContent, pos,mDatas.get(position).getOrderId());

                }
            });

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View view) {
            super(view);
            llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            tvTitle = (TextView) view.findViewById(R.id.yiwancheng_order_title_tv);
            tvPrice = (TextView) view.findViewById(R.id.yiwancheng_order_price_tv);
            tvTime = (TextView) view.findViewById(R.id.yiwancheng_order_time_tv);
        }
        /**
         * These views are looked up once in the constructor and reused on every bind.
         */
        LinearLayout llContent;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvTime;
    }
}
