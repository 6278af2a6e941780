/*
 * Shows a read-only list of travellers from a list of TravelPersonModel in a RecyclerView.
 * onCreateViewHolder inflates the shared traveller row layout, and MyViewHolder looks up its views
 * once. onBindViewHolder then fills in the name, the child/adult label, the sex label and the
 * birthday for the row at that position. The row's edit and delete icons are hidden on every bind,
 * so rows here take no input. getItemCount and onBindViewHolder read the list given to the
 * two-argument constructor.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;

import java.util.List;

/**
 * 常用出行人的adapt，只做展示，不显示编辑和删除按钮
 */
public class AlreadySelectTravelPersonAdapter extends RecyclerView.Adapter<AlreadySelectTravelPersonAdapter.MyViewHolder> {

    /**
     * Callback contract for row clicks. onItemClick receives the clicked view, the position and
     * the traveller's id, name, sex and birthday as strings. onItemCoice receives the holder, the
     * position and the whole model.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String id, String chuXingRenName, String sex, String birthday);

        void onItemCoice(MyViewHolder myViewHolder, int position, TravelPersonModel travelPersonModel);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Rows are bound straight from this list by index, so its size is the item count.
     */
    private List<TravelPersonModel> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public AlreadySelectTravelPersonAdapter(Context context) {
    }

    public AlreadySelectTravelPersonAdapter(Context context, List<TravelPersonModel> mDatas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent but not attached to it (false), so RecyclerView
        // adds it itself and the parent's layout params still apply.
        return new MyViewHolder(mInflater.inflate(R.layout.item_commontravelperson, viewGroup, false));
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        final TravelPersonModel travelPersonModel = mDatas.get(position);
        myViewHolder.tvName.setText(travelPersonModel.getName());
        // Type "0" shows the child label and "1" the adult label. Any other value leaves the
        // label's existing text.
        String type = travelPersonModel.getType();
        if ("0".equals(type)) {
            myViewHolder.tvErtongChengren.setText("儿童");
        } else if ("1".equals(type)) {
            myViewHolder.tvErtongChengren.setText("成人");
        }
        // Sex "0" maps to female and "1" to male. The literal is compared with equals, so a null
        // value falls through both branches.
        String sex = travelPersonModel.getSex();
        if ("0".equals(sex)) {
            myViewHolder.tvSex.setText("女");
        } else if ("1".equals(sex)) {
            myViewHolder.tvSex.setText("男");
        }

        myViewHolder.tvBirth.setText("出生日期: " + travelPersonModel.getBirthday());

        // SelectTravelPersonAdapter uses the same row layout with these icons active. Here both
        // are set GONE on every bind, which also keeps recycled holders from showing them.
        myViewHolder.ivEdit.setVisibility(View.GONE);

        myViewHolder.ivDel.setVisibility(View.GONE);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvBirth;
        public TextView tvSex;
        public TextView tvErtongChengren;
        public ImageView ivEdit;
        public ImageView ivDel;

        public MyViewHolder(View view) {
            super(view);
            // Views are looked up once per holder here instead of on each bind.
            tvName = (TextView) view.findViewById(R.id.chuxingren_name_tv);
            tvBirth = (TextView) view.findViewById(R.id.chuxingren_birth_tv);
            tvSex = (TextView) view.findViewById(R.id.chuxingren_sex_tv);
            tvErtongChengren = (TextView) view.findViewById(R.id.chuxingren_ertong_chengren_tv);
            ivEdit = (ImageView) view.findViewById(R.id.chuxingren_edit_iv);
            ivDel = (ImageView) view.findViewById(R.id.chuxingren_del_iv);
        }
    }
}
