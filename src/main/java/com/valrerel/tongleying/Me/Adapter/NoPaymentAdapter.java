/*
 * Lists unpaid orders as RecyclerView rows from item_nopayment, with three actions in each row.
 * Binding fills in the title, price and order time, and hides a view when its value is null. The
 * detail area reports the order's product id to an optional listener, the delete text asks for
 * confirmation and then calls removeData, and the pay text opens TaoCanTaoPiaoPayActivity with the
 * order id. removeData posts the order id to the delete endpoint; on success it removes that order
 * from the shared list and rebinds the whole list.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerel.tongleying.Constants.CommonCallBack;
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Constants.HttpHelper;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Model.OrderModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;
import com.valrerel.tongleying.Utils.DateUtils;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未支付订单recycleview的Adapter
 */

public class NoPaymentAdapter extends RecyclerView.Adapter<NoPaymentAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the caller's list reference, not a copy: removeData removes from it, so the caller's
     * list shrinks as well.
     */
    private List<OrderModel.ListBean> mDatas;//数据

    public interface OnItemClickLitener{
        void onItemClick(View v, int mPosition, String productId);
    }

    /**
     * Read at bind time: set it before rows are bound, or the detail area gets no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 自己写的构造函数
     */
    public NoPaymentAdapter(Context context, List<OrderModel.ListBean> datas){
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
                R.layout.item_nopayment, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        myViewHolder.tvTitle.setText(mDatas.get(position).getOrderTitle());
        // A null price hides the view, and the else branch makes it visible again for a recycled
        // holder that an earlier row had hidden.
        if (mDatas.get(position).getOrderPlatformPrice() == null) {
            myViewHolder.tvPrice.setVisibility(View.GONE);
        } else {
            myViewHolder.tvPrice.setVisibility(View.VISIBLE);
            String orderPlantPrice = DataUtils.priceFenToYuan(mDatas.get(position).getOrderPlatformPrice());
            myViewHolder.tvPrice.setText("￥" + orderPlantPrice);
        }

        // A null date hides the time view. Otherwise Long.valueOf parses the string, which throws
        // NumberFormatException on non-numeric text, and the view is made visible again.
        if (mDatas.get(position).getOrderDate() == null) {
            myViewHolder.tvTime.setVisibility(View.GONE);
        } else {
            String date = DateUtils.getDateToStringFromJAVA(
                    Long.valueOf(mDatas.get(position).getOrderDate()));
            myViewHolder.tvTime.setVisibility(View.VISIBLE);
            myViewHolder.tvTime.setText("订单时间" + date);
        }

        if (mOnItemClickLitener != null) {
            myViewHolder.llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = myViewHolder.getLayoutPosition();
                    // productId comes from the order's nested product DTO, so tapping an order
                    // whose getOrderProductDTO returns null throws NullPointerException here.
                    mOnItemClickLitener.onItemClick(myViewHolder.llDetail,pos,
                            mDatas.get(position).getOrderProductDTO().getProductId());
                }
            });

        }

        // The confirmation dialog is shown through BaseActivity, so mContext must be a
        // BaseActivity or the cast throws ClassCastException on tap. Only the confirm button's
        // listener calls removeData; the cancel button is passed null.
        myViewHolder.tvDeleteBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)mContext).showAlertDialog(null,
                        "订单删除后无法恢复，确定要删除此次订单吗？", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeData(position);
                            }
                        }, "取消", null);
            }
        });

        //去付款
        myViewHolder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts the payment screen with this order's id under the "orderId"
                // extra, using the position captured at bind time.
                Intent intent = new Intent(mContext, TaoCanTaoPiaoPayActivity.class);
                intent.putExtra("orderId", mDatas.get(position).getOrderId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 删除订单
     */

    public void removeData(final int position) {

        // HttpHelper builds the request headers for a POST to DEL_USER_ORDER, and the order id is
        // the only body parameter.
        RequestParams params = HttpHelper.settingRequesParamsHeader(
                "POST", HTTPConstants.DEL_USER_ORDER);
        // The order object is captured before the request, so the success callback removes that
        // exact order even if the list changed while the request was pending; removing by index
        // could hit a different row.
        final OrderModel.ListBean order = mDatas.get(position);
        params.addBodyParameter("orderId", order.getOrderId());
        // The callback runs after the response arrives. Only onSuccessed is overridden, so any
        // other outcome is left to CommonCallBack and the list stays unchanged.
        x.http().post(params, new CommonCallBack(mContext) {
            @Override
            public void onSuccessed(String result, String data) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                mDatas.remove(order);
                // notifyDataSetChanged rebinds every row, which also replaces the positions
                // captured by the click listeners with current ones.
                notifyDataSetChanged();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View view) {
            super(view);
            tvDeleteBill = (TextView) view.findViewById(R.id.tv_deletebill);
            llDetail = (LinearLayout) view.findViewById(R.id.daifukuan_xiangqing_ll);
            tvPay = (TextView) view.findViewById(R.id.daifukuan_zhifu_tv);
            tvTime = (TextView) view.findViewById(R.id.weifukuan_list_order_time_tv);
            tvPrice = (TextView) view.findViewById(R.id.weifukuan_list_order_price_tv);
            tvTitle = (TextView) view.findViewById(R.id.weifukuan_list_order_title_tv);
        }
        TextView tvDeleteBill;
        LinearLayout llDetail;
        TextView tvPay;
        TextView tvTime;
        TextView tvPrice;
        TextView tvTitle;
    }
}
