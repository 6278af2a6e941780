/*
 * Shows orders as RecyclerView rows built from item_nottrave, each with a type label, title,
 * price, order time and order code. The price and time views are hidden when their value is null
 * and shown again otherwise, because holders are reused. If a listener was set before binding, a
 * tap on the content area reports the layout position, the order's product type and its order id.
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
 * 未出行订单recycleview的Adapter
 */

public class NotTravelAdapter extends RecyclerView.Adapter<NotTravelAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderModel.ListBean> mDatas;//数据

    public interface OnItemClickLitener {

        void onItemClick(View v, int mPosition, String productType, String orderId);

    }

    /**
     * Read in onBindViewHolder: rows bound while this is null get no click handler until they are
     * bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 自己写的构造函数
     */
    public NotTravelAdapter(Context context, List<OrderModel.ListBean> datas) {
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
                R.layout.item_nottrave, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        // Calling equals on the literal sends a null product type to the else branch instead of
        // throwing. Only type "0" gets the status label; every other type clears it, so a recycled
        // row shows no stale label.
        if ("0".equals(mDatas.get(position).getProductType())) {
            myViewHolder.tvOrderType.setText("未出行");
        } else {
            myViewHolder.tvOrderType.setText("");
        }
        myViewHolder.tvTitle.setText(mDatas.get(position).getOrderTitle());

        // The price view is hidden for a null price, and made visible again in the else branch
        // because a recycled holder may still be hidden.
        if (mDatas.get(position).getOrderPlatformPrice() == null) {
            myViewHolder.tvPrice.setVisibility(View.GONE);
        } else {
            myViewHolder.tvPrice.setVisibility(View.VISIBLE);
            String orderPlantPrice = DataUtils.priceFenToYuan(mDatas.get(position).getOrderPlatformPrice());
            myViewHolder.tvPrice.setText("￥" + orderPlantPrice);
        }
        // The same hide-or-show rule applies to the date; a non-null date must be numeric text, or
        // Long.valueOf throws NumberFormatException.
        if (mDatas.get(position).getOrderDate() == null) {
            myViewHolder.tvTime.setVisibility(View.GONE);
        } else {
            String date = DateUtils.getDateToStringFromJAVA(
                    Long.valueOf(mDatas.get(position).getOrderDate()));
            myViewHolder.tvTime.setVisibility(View.VISIBLE);
            myViewHolder.tvTime.setText("订单时间：" + date);
        }

        // String concatenation writes a null order code as the text "null" after the label.
        myViewHolder.tvId.setText("订单编号：" + mDatas.get(position).getOrderCode());

        if (mOnItemClickLitener != null) {
            myViewHolder.llContentNotTravel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // pos is read at click time from the holder, while the product type and order
                    // id use the position captured when the row was bound.
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(myViewHolder.llContentNotTravel, pos, mDatas.get(position).getProductType(), mDatas.get
                            (position).getOrderId());

                }
            });

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            llContentNotTravel = (LinearLayout) view.findViewById(R.id.ll_content_nottravel);
            tvTitle = (TextView) view.findViewById(R.id.weichuxing_order_title_tv);
            tvPrice = (TextView) view.findViewById(R.id.weichuxing_order_price_tv);
            tvTime = (TextView) view.findViewById(R.id.weichuxing_order_time_tv);
            tvId = (TextView) view.findViewById(R.id.weichuxing_order_id_tv);
            tvOrderType = (TextView) view.findViewById(R.id.weichuxing_order_type_tv);
        }

        /**
         * These views are looked up once in the constructor and reused on every bind of this
         * holder.
         */
        LinearLayout llContentNotTravel;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvTime;
        TextView tvId;
        TextView tvOrderType;
    }
}
