/*
 * Lists the ticket items of one not-yet-travelled order and keeps only those whose validate flag
 * is "0". The filtered list holds references to the caller's item objects. Toggling a row sets
 * isTaoPiaoSelect on those same objects, so the owning screen can read the choices later.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerel.tongleying.Me.Model.SelectNotTravelModel;
import com.valrerel.tongleying.R;

import java.util.ArrayList;
import java.util.List;

/*
* 选择加载未出行的淘票列表
* */
public class SelectNotTravelTaopiaoAdapt extends RecyclerView.Adapter<SelectNotTravelTaopiaoAdapt.MyViewHolder> {
    private Context mContext;
    /**
     * Stays null when the constructor receives an empty list. getItemCount turns that into zero
     * rows.
     */
    private List<SelectNotTravelModel.ListBean.ProductListBean> mDatasource;
    private LayoutInflater mInflater;

    public SelectNotTravelTaopiaoAdapt(List<SelectNotTravelModel.ListBean.ProductListBean> mData, Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // Filtering runs only for a non-empty list. A null list would throw here on size().
        if(mData.size()>0){
            init(mData);
        }
    }

    //只保留未验证的淘票
    private void init(List<SelectNotTravelModel.ListBean.ProductListBean> mData) {
        // Example: validate flags "0", "1", "0" give two rows, holding the first and third items.
        // An item with a null flag is dropped, because the literal is compared first.
        mDatasource = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if ("0".equals(mData.get(i).getValidateFlag())){
                mDatasource.add(mData.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.recycler_select_taopiao, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Shows the item's title and its validate code.
        holder.tvName.setText(mDatasource.get(position).getTitle());
        holder.tvCode.setText(mDatasource.get(position).getValidateCode());
        // The icon comes from the item's stored flag, so rebinding after recycling shows the
        // current choice.
        holder.ivImg.setImageResource(mDatasource.get(position).isTaoPiaoSelect()
                ? R.drawable.select_pay_type_yes : R.drawable.select_pay_type_no);

        // A click flips the flag on the shared item object and swaps the icon directly, without
        // notifying the adapter.
        holder.rlTaoPiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDatasource.get(position).isTaoPiaoSelect()){
                    holder.ivImg.setImageResource(R.drawable.select_pay_type_no);
                    mDatasource.get(position).setTaoPiaoSelect(false);
                }else{
                    holder.ivImg.setImageResource(R.drawable.select_pay_type_yes);
                    mDatasource.get(position).setTaoPiaoSelect(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Handles the empty-input case where mDatasource was never created.
        return mDatasource == null ? 0 : mDatasource.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvCode;
        public ImageView ivImg;
        public RelativeLayout rlTaoPiao;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.select_taopiao_title_tv);
            tvCode = itemView.findViewById(R.id.select_taopiao_code_tv);
            ivImg = itemView.findViewById(R.id.select_taopiao_select_iv);
            rlTaoPiao = itemView.findViewById(R.id.select_taopiao_rl);
        }
    }
}
