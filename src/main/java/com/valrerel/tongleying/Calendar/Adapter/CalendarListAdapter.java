/*
 * Binds a list of ItemModel entries to RecyclerView rows, each showing price, title, description,
 * an image loaded through ImageLoader and a flow layout of tags. Tapping a row opens
 * TaoCanActivity with that item's product id. The list is kept by reference, so later changes to
 * it are read on the next bind.
 */
package com.valrerel.tongleying.Calendar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemModel> mList ;
    private OnItemClickLitener mOnItemClickLitener;



    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public  CalendarListAdapter(Context ctx, List<ItemModel> list){
        mContext=ctx;
        mInflater=LayoutInflater.from(mContext);
        this.mList=list;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, or counting rows throws.
        return mList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every position uses the same row layout, inflated without attaching so RecyclerView
            // can add the view itself.
            return new MyViewHolder(mInflater.inflate(R.layout.item_collection, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        final ItemModel itemModel = mList.get(position);
        String price = itemModel.getPrice();
        // The price string is read as hundredths and shown divided by 100, e.g. "1999" gives
        // "19.99元" and "500" gives "5.0元"; a null or non-numeric price throws during binding.
        double priceDouble = Double.parseDouble(price);
        myViewHolder.tvPrice.setText(String.valueOf(priceDouble / 100) + "元");
        myViewHolder.tvTitleName.setText(itemModel.getTitle());
        myViewHolder.tvDescription.setText(itemModel.getDescription());
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // opens the product at its current position.
        myViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TaoCanActivity.class);
                intent.putExtra("productid", itemModel.getProductId());
                mContext.startActivity(intent);
            }
        });
        List<ItemModel.Tag> tagList = itemModel.getTagList();
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(itemModel.getImageURL()), myViewHolder.ivItemPic);
        // A fresh TagAdapter is built per bind; each tag becomes a TextView inflated from the tag
        // layout and showing the tag's name.
        myViewHolder.tagtfl.setAdapter(new TagAdapter<ItemModel.Tag>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, ItemModel.Tag tag) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tag_show_item, parent, false);
                tv.setText(tag.getTagName());
                return tv;
            }
        });

                if (mOnItemClickLitener != null) {
                }
            }

    /**
     * Looks up the row's six child views once, so binds don't repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TagFlowLayout tagtfl;
        LinearLayout llItem;
        ImageView ivItemPic;
        TextView tvPrice;
        TextView tvTitleName;
        TextView tvDescription;

        public MyViewHolder(View view)
        {
            super(view);
            tagtfl=(TagFlowLayout) view.findViewById(R.id.tag_tfl);
            llItem=(LinearLayout) view.findViewById(R.id.ll_item);
            ivItemPic=(ImageView) view.findViewById(R.id.iv_itempic);
            tvPrice=(TextView) view.findViewById(R.id.tv_price);
            tvTitleName=(TextView) view.findViewById(R.id.tv_titlename);
            tvDescription=(TextView) view.findViewById(R.id.tv_description);
        }

    }
    /**
     * Row-click callback type, receiving the clicked view and its position.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
