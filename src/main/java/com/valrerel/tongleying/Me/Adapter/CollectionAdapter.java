/*
 * Fills a list of item_collection rows, each holding a TagFlowLayout. Every row gets the same
 * three tag strings set up in the constructor, and each tag is drawn as a TextView inflated from
 * layout_tag_show_item. The row count is fixed at 50 and no item list is read. Tag clicks are
 * captured for each row and only return true.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerel.tongleying.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 我的收藏的recycleview的Adapter
 */

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDatas;//数据
    /**
     * Fixed tag texts shared by every row; the field is final and assigned once, in the
     * constructor.
     */
    private final String[] dataSource;

    public interface OnItemClickLitener{
        void onItemClick(View v, int mPosition);
    }

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 自己写的构造函数
     */
    public CollectionAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);

        dataSource = new String[]{"济南仲宫", "户外活动", "3-12岁"};
    }

    @Override
    public int getItemCount() {
        // A constant count: the RecyclerView always shows 50 rows, whatever mDatas holds.
        return 50;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(mInflater.inflate(
                R.layout.item_collection, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        // 比如点击事件,点击一个条目进入详情
        if (mOnItemClickLitener != null) {

        }

        // A new TagAdapter is created on every bind, so a recycled holder's flow layout is rebuilt
        // from dataSource each time the row is bound.
        myViewHolder.tagtfl.setAdapter(new TagAdapter<String>(dataSource) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                // The tag view is inflated against parent with attachToRoot false, so it takes
                // parent's layout params but is not attached here; it is returned for the
                // TagAdapter to place.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tag_show_item, parent, false);

                tv.setText(s);

                return tv;
            }
        });

        myViewHolder.tagtfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {


                // Returns true for every tag and performs no other action.
                return true;
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View view) {
            super(view);
            tagtfl = (TagFlowLayout) view.findViewById(R.id.tag_tfl);
        }

        TagFlowLayout tagtfl;
    }
}
