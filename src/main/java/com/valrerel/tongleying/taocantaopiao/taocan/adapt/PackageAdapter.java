/*
 * Lists the package options of one TaoCanModel, showing each option's name, selectable dates and
 * price. Tapping an option's select-time text opens TaoCanPayActivity. The rows come from the
 * model's package list, read once in the constructor. The whole model is kept so it can be handed
 * to the payment screen along with the row index.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerel.tongleying.R;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanPayActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanModel;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

    private List<TaoCanModel.TaoCanZuHeModel> models;
    private LayoutInflater mInflater;
    private TaoCanModel mTaoCanModel;
    private Context mContext;

    public PackageAdapter(Context context, TaoCanModel taoCanModel) {
        this.mTaoCanModel = taoCanModel;
        // The list is read once here and used for counting and binding, so a package list later
        // replaced on the model is not seen.
        models = taoCanModel.getPackageList();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_taocan_package,
                parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, final int position) {
        holder.tvPackageName.setText(models.get(position).getPackageName());
        holder.tvPackageDate.setText("可选日期:" + models.get(position).getDate());
        String skuPrice = models.get(position).getSkuPrice();
        // The price is a numeric string shown divided by 100, so "9900" shows as 99.0. A
        // non-numeric value makes parseDouble throw NumberFormatException during binding.
        double skuPriceDouble = Double.parseDouble(skuPrice);
        holder.tvPackagePrice.setText(String.valueOf(skuPriceDouble / 100));
        holder.tvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TaoCanPayActivity.class);
                // Putting the full model in the Intent requires TaoCanModel to be Serializable or
                // Parcelable. The row index tells the payment screen which entry of the package
                // list was chosen.
                intent.putExtra("taocanmodel", mTaoCanModel);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPackageName;
        public TextView tvPackageDate;
        public TextView tvPackagePrice;
        TextView tvSelectTime;

        public PackageViewHolder(View itemView) {
            super(itemView);
            tvPackageName = (TextView) itemView.findViewById(R.id.tv_packagename);
            tvPackageDate = (TextView) itemView.findViewById(R.id.tv_packagedate);
            tvPackagePrice = (TextView) itemView.findViewById(R.id.tv_packageprice);
            tvSelectTime = (TextView) itemView.findViewById(R.id.tv_selecttime);

        }
    }

}
