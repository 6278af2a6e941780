/*
 * Shows the products of one bill as RecyclerView rows: each row gets the product title, its
 * validation code and a status icon chosen from the product's validation flag. Rows are inflated
 * from recycler_detail_taopiao, and getItemCount follows the size of the list passed to the
 * constructor, so that list must be non-null before the RecyclerView asks for items.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerel.tongleying.Me.Model.BillDetailModel;
import com.valrerel.tongleying.R;

import java.util.List;

public class BillDetailTaoPiaoAdapt extends RecyclerView.Adapter<BillDetailTaoPiaoAdapt.MyViewHolder> {
    /**
     * Holds the caller's list reference; every bind and every count reads it again, so later
     * changes to that list appear after the adapter is notified.
     */
    private List<BillDetailModel.ProductListBean> mDataSource;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * The inflater is built once from the context, so onCreateViewHolder does not have to resolve
     * it again for each row.
     */
    public BillDetailTaoPiaoAdapt(List<BillDetailModel.ProductListBean> mDataSource, Context mContext) {
        this.mDataSource = mDataSource;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
            // The three view lookups run once per holder, and onBindViewHolder reuses them on
            // every rebind without searching the layout again.
            tvName = (TextView) itemView.findViewById(R.id.weichuxing_order_detail_taopiao_title_recyc);
            tvCode = (TextView) itemView.findViewById(R.id.weichuxing_order_detail_taopiao_code_recyc);
            ivImg = (ImageView) itemView.findViewById(R.id.wode_taopiao_detail_arrow);

        }

        public TextView tvName;
        public TextView tvCode;
        public ImageView ivImg;

    }


    public interface OnItemClickLitener {
        void onItemClick(View v, int mPosition, String productId);


    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(
                R.layout.recycler_detail_taopiao, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvName.setText(mDataSource.get(position).getTitle());
        holder.tvCode.setText(mDataSource.get(position).getValidateCode());
        // In this string switch, "0", "1" and "2" each pick one mipmap icon and no other value
        // sets an image. A null flag makes the switch throw NullPointerException.
        switch (mDataSource.get(position).getValidateFlag()) {
            case "0":
                holder.ivImg.setImageResource(R.mipmap.ic_order_weixiaofei);
                break;
            case "1":
                holder.ivImg.setImageResource(R.mipmap.ic_order_yiwancheng);
                break;
            case "2":
                holder.ivImg.setImageResource(R.mipmap.ic_order_yituifei);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }
}
