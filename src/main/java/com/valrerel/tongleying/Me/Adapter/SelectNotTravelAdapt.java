/*
 * Binds a list of not-yet-travelled orders into rows that show the title, the price converted from
 * fen to yuan by DataUtils, and the order code. Each row then takes one of two forms by product
 * type: type "1" fills a nested list through SelectNotTravelTaopiaoAdapt, and any other type shows
 * a single package row with a select toggle. The adapter keeps the list reference it was given,
 * not a copy. Selection flags are therefore written onto the caller's own model objects, and the
 * caller can read the choices from there.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerel.tongleying.Me.Model.SelectNotTravelModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;

import java.util.List;

/*
* 未出行
* */
public class SelectNotTravelAdapt extends RecyclerView.Adapter<SelectNotTravelAdapt.MyViewHolder> {
    private Context mContext;
    /**
     * Order rows supplied by the caller. The list must be non-null, because getItemCount calls
     * size() on it directly.
     */
    private List<SelectNotTravelModel.ListBean> mDatas;
    private LayoutInflater mInflater;

    public SelectNotTravelAdapt(Context context, List<SelectNotTravelModel.ListBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_select_nottravel, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvTitle.setText(mDatas.get(position).getOrderTitle());
        // The activity-time field is hidden on every order row.
        holder.tvHuodongshijian.setVisibility(View.GONE);
        // The raw platform price goes through DataUtils.priceFenToYuan, and the result is shown
        // with a ￥ prefix.
        String price = DataUtils.priceFenToYuan(mDatas.get(position).getOrderPlatformPrice());
        holder.tvPrice.setText("￥"+price);
        holder.tvOrderId.setText("订单编号："+mDatas.get(position).getOrderCode());

        // Writing the literal first means a null product type never throws and falls into the
        // package branch.
        if ("1".equals(mDatas.get(position).getProductType())){
            //淘票商品
            SelectNotTravelTaopiaoAdapt selectNotTravelTaopiaoAdapt = new SelectNotTravelTaopiaoAdapt(mDatas.get(position).getProductList(),mContext);
            // Every bind builds a new layout manager and nested adapter from this order's product
            // list. This way a recycled holder never keeps another order's items.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            holder.recyclerView.setAdapter(selectNotTravelTaopiaoAdapt);
            // The holder may have shown a package order before, so the package row is hidden here.
            holder.rlTaocan.setVisibility(View.GONE);
        }else {
            //套餐商品
            holder.recyclerView.setAdapter(null);
            // The nested adapter was cleared just above and the package row is shown, so a holder
            // recycled from a ticket order shows no leftover items.
            holder.rlTaocan.setVisibility(View.VISIBLE);
            holder.tvTaocanTitle.setText(mDatas.get(position).getOrderProductDTO().getTitle());
            holder.tvTaocanCode.setText(mDatas.get(position).getOrderCode());
            // The icon is drawn from the stored flag, so a recycled or rebound row shows the
            // current choice.
            holder.ivTaocanSelect.setImageResource(mDatas.get(position).getOrderProductDTO().isTaoCanSelect()
                    ? R.drawable.select_pay_type_yes : R.drawable.select_pay_type_no);
            // A click flips isTaoCanSelect on the order's product object and swaps the icon in
            // place, with no notify call. The model, not the view, holds the selection.
            holder.rlTaocan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDatas.get(position).getOrderProductDTO().isTaoCanSelect()){
                        //取消选中
                        holder.ivTaocanSelect.setImageResource(R.drawable.select_pay_type_no);
                        mDatas.get(position).getOrderProductDTO().setTaoCanSelect(false);
                    }else{
                        //选中
                        holder.ivTaocanSelect.setImageResource(R.drawable.select_pay_type_yes);
                        mDatas.get(position).getOrderProductDTO().setTaoCanSelect(true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the order list size, with one row per order.
        return mDatas.size();
    }

    /**
     * Looks up the row's views once at creation so binds only set their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle; //订单标题
        TextView tvPrice; //价格
        TextView tvHuodongshijian; //活动时间
        TextView tvOrderId; //订单号
        RecyclerView recyclerView;
        LinearLayout llContentNotTravel;
        RelativeLayout rlTaocan;
        TextView tvTaocanTitle;
        TextView tvTaocanCode;
        ImageView ivTaocanSelect;

        public MyViewHolder(View view) {
            super(view);
            llContentNotTravel = view.findViewById(R.id.ll_select_content_nottravel);
            tvTitle = view.findViewById(R.id.select_order_title_tv);
            tvPrice = view.findViewById(R.id.select_order_price_tv);
            tvHuodongshijian = view.findViewById(R.id.select_order_time_tv);
            tvOrderId = view.findViewById(R.id.select_order_id_tv);
            recyclerView = view.findViewById(R.id.recyc_select_nottarvel);
            rlTaocan = view.findViewById(R.id.select_taocan_rl);
            tvTaocanTitle = view.findViewById(R.id.select_taocan_title_tv);
            tvTaocanCode = view.findViewById(R.id.select_taocan_code_tv);
            ivTaocanSelect = view.findViewById(R.id.select_taocan_select_iv);

        }
    }

}
