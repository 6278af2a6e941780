/*
 * Feeds a RecyclerView whose position 0 is always a header with two tiles: one starts DSNActivity
 * and the other starts TaoPiaoActivity. Each later position n shows product mList.get(n - 1), with
 * its price text plus "元", title, description, an image loaded through ImageLoader, and its tags
 * in a TagFlowLayout. Tapping a product row starts TaoCanActivity and passes the product id under
 * "productid". The adapter keeps the caller's list itself, so the caller changes that list and
 * then notifies the adapter.
 */
package com.valrerel.tongleying.Find.Adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.tongleying.Home.DSNActivity;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.DataUtils;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class FindChildAdapter extends RecyclerView.Adapter<FindChildAdapter.MyViewHolder> {
    private static final int TYPE_ITEM = 0;  //普通Item View

    private static final int TYPE_HEADER = 1;  //顶部头部View

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemModel> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    // 自定义的接口
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public FindChildAdapter(Context context, List<ItemModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one header row. An empty list gives 1, so the header
        // still shows. Three products give 4 rows.
        return mList.size()==0 ? 1 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on position, so the header can appear only at 0.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = null;

        if (viewType == TYPE_ITEM){
            view = mInflater.inflate(R.layout.item_collection, parent, false);
        }else if(viewType == TYPE_HEADER){

            view = mInflater.inflate(R.layout.item_find_header_two, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_ITEM) {
            // The header takes position 0, so positions shift by one. Position 1 reads
            // mList.get(0).
            final ItemModel itemModel = mList.get(position-1);

            // The price is converted by DataUtils.priceFenToYuan before "元" is added.
            String price = DataUtils.priceFenToYuan(itemModel.getPrice());
            holder.tvPrice.setText(price+"元");
            holder.tvTitleName.setText(itemModel.getTitle());
            holder.tvDescription.setText(itemModel.getDescription());
            ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(itemModel.getImageURL()),holder.ivItemPic);
            // Each bind sets a new listener that captures this row's itemModel, so a recycled
            // holder opens the product it currently shows.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(mContext,
                            TaoCanActivity.class);
                    intent.putExtra("productid", itemModel.getProductId());
                    mContext.startActivity(intent);

                }
            });

            List<ItemModel.Tag> tagList = itemModel.getTagList();


            // Each bind creates a new TagAdapter for this product's tags. The position parameter
            // inside getView is the tag's index and hides the row position.
            holder.tagtfl.setAdapter(new TagAdapter<ItemModel.Tag>(tagList) {

                @Override
                public View getView(FlowLayout parent, int position, ItemModel.Tag tag) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tag_show_item, parent, false);
                    tv.setText(tag.getTagName());
                    return tv;
                }

            });

        } else if (getItemViewType(position) == TYPE_HEADER) {
            // The header listeners need no row data, so they are set again on every bind of
            // position 0.
            holder.ivHeader1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DSNActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.ivHeader2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TaoPiaoActivity.class);
                    mContext.startActivity(intent);
                }
            });

        }

        if (mOnItemClickLitener != null)
        {
        }
    }

    /**
     * One holder class serves both layouts. findViewById returns null for views the inflated
     * layout lacks, so header rows use only ivHeader1 and ivHeader2, and product rows use only the
     * other fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout ivHeader1;
        FrameLayout ivHeader2;
        LinearLayout llItem;
        ImageView ivItemPic;
        TextView tvPrice;
        TextView tvTitleName;
        TextView tvDescription;
        TagFlowLayout tagtfl;

        public MyViewHolder(View view) {
            super(view);
            tagtfl = (TagFlowLayout) view.findViewById(R.id.tag_tfl);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivItemPic = (ImageView) view.findViewById(R.id.iv_itempic);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvTitleName = (TextView) view.findViewById(R.id.tv_titlename);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);

            ivHeader1 = (FrameLayout) view.findViewById(R.id.find_top_img1);
            ivHeader2 = (FrameLayout) view.findViewById(R.id.find_top_img2);


        }
    }


}
