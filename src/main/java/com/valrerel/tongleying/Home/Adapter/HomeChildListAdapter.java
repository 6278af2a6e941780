/*
 * Binds a product list into a RecyclerView with one fixed header row on top. Position 0 always
 * uses the header layout, whose two images open TaoPiaoActivity and DSNActivity. Every later
 * position p shows mList item p-1 with its price, title, description, image and tag chips, and
 * tapping that row opens TaoCanActivity with the item's product id. Both row types share one view
 * holder class, so onCreateViewHolder and onBindViewHolder must agree through getItemViewType on
 * which of its fields are filled.
 */
package com.valrerel.tongleying.Home.Adapter;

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
import com.valrerel.tongleying.Home.DSNActivity;
import com.valrerel.tongleying.Home.Model.ItemModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * HomeChildList的adapter
 */

public class HomeChildListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference, and adapter row p reads index p-1.
     */
    private List<ItemModel> mList;
    private OnItemClickLitener mOnItemClickLitener;
    private List<String> imageUrlList;
    private List<String> linkUrlArray;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public HomeChildListAdapter(Context context, List<ItemModel> list, List<String> imageIdList, List<String> urllist) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        imageUrlList = imageIdList;
        linkUrlArray = urllist;
    }

    /**
     * The count is always one more than the list size: 3 items give 4 rows, and an empty list
     * gives 1 row holding only the header.
     */
    @Override
    public int getItemCount() {
        //所有行数+1, 多一行是用来展示header
        return mList.size() == 0 ? 1 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //因为占用了一个位置用来显示header,因此返回当前item类型时,需要注意的是,
        // position比实际position多1,因为计算的是数据源,不包含我们自己的header
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View layout = null;
        if (viewType == TYPE_ITEM) {
            layout = mInflater.inflate(R.layout.item_collection, viewGroup, false);
        } else if (viewType == TYPE_HEADER) {
            layout = mInflater.inflate(R.layout.item_home_header_two, viewGroup, false);
        }

        // Both types get the same holder class, and findViewById returns null for ids that are not
        // in the inflated layout. The bind step therefore only touches the fields that belong to
        // the row's type.
        return new ItemViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns an ItemViewHolder for every view type.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        if (getItemViewType(position) == TYPE_ITEM) {
            // The index shifts by one to skip the header: position 1 reads mList index 0.
            final ItemModel itemModel = mList.get(position - 1);
            String price = itemModel.getPrice();
            // The price arrives as a string. Double.parseDouble throws NumberFormatException on
            // non-numeric text and NullPointerException on null.
            double priceDouble = Double.parseDouble(price);
            // The price is divided by 100 before display: "1250" shows as "12.5元" and "100" shows
            // as "1.0元".
            itemViewHolder.tvPrice.setText(String.valueOf(priceDouble / 100) + "元");
            itemViewHolder.tvTitleName.setText(itemModel.getTitle());
            itemViewHolder.tvDescription.setText(itemModel.getDescription());
            ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(
                    itemModel.getImageURL()), itemViewHolder.ivItemPic);
            // 点击事件
            itemViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转到套餐界面
                    Intent intent = new Intent(mContext, TaoCanActivity.class);
                    // The product id is passed under the extra key productid.
                    intent.putExtra("productid", itemModel.getProductId());
                    mContext.startActivity(intent);
                }
            });

            // 标签
            List<ItemModel.Tag> tagList = itemModel.getTagList();
            // A new TagAdapter is built on every bind, so a recycled row shows the current item's
            // tags. Its getView inflates one TextView per tag, and the position parameter there is
            // the tag's index, not the row's.
            itemViewHolder.tagtfl.setAdapter(new TagAdapter<ItemModel.Tag>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, ItemModel.Tag o) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tag_show_item, parent, false);
                    tv.setText(o.getTagName());
                    return tv;
                }
            });

            if (mOnItemClickLitener != null) {
            }
            //header
        } else if (getItemViewType(position) == TYPE_HEADER) {
            // In the header row, each of the two images starts an activity with no extras.
            itemViewHolder.ivHeader1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, TaoPiaoActivity.class));
                }
            });
            itemViewHolder.ivHeader2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, DSNActivity.class));
                }
            });
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);
    }

    /**
     * Holds the views of both layouts, each looked up once when the holder is created.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TagFlowLayout tagtfl;
        LinearLayout llItem;
        ImageView ivItemPic;
        TextView tvPrice;
        TextView tvTitleName;
        TextView tvDescription;
        ImageView ivHeader1;
        ImageView ivHeader2;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tagtfl = (TagFlowLayout) itemView.findViewById(R.id.tag_tfl);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivItemPic = (ImageView) itemView.findViewById(R.id.iv_itempic);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_titlename);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            ivHeader1 = (ImageView) itemView.findViewById(R.id.iv_tao_piao);
            ivHeader2 = (ImageView) itemView.findViewById(R.id.iv_dsn);
        }
    }

}
