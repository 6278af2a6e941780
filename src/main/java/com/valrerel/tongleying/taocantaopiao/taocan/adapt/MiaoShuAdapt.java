/*
 * Binds a list of TaoCanModel.Introduction entries to RecyclerView rows, each with an icon chosen
 * by the entry's type and one line of text. onCreateViewHolder inflates the row layout, the holder
 * caches its image and text views, and onBindViewHolder fills them from the entry at that
 * position.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerel.tongleying.R;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanModel;

import java.util.List;

public class MiaoShuAdapt extends RecyclerView.Adapter<MiaoShuAdapt.MiaoShuViewHolder> {

    private List<TaoCanModel.Introduction> models;
    private LayoutInflater mInflater;

    public MiaoShuAdapt(Context context, List<TaoCanModel.Introduction> datas) {
        this.models = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MiaoShuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_taocan_miaoshu,
                parent, false);
        return new MiaoShuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MiaoShuViewHolder holder, int position) {
        TaoCanModel.Introduction introduction = models.get(position);
        String introType = introduction.getIntroType();
        // introType values "1" to "4" each select a fixed icon. Any other value leaves the image
        // as it was.
        if ("1".equals(introType)) {
            holder.itemImage.setImageResource(R.mipmap.ic_person);
        } else if ("2".equals(introType)) {
            holder.itemImage.setImageResource(R.mipmap.ic_time);
        } else if ("3".equals(introType)) {
            holder.itemImage.setImageResource(R.mipmap.ic_dingwei);
        } else if ("4".equals(introType)) {
            holder.itemImage.setImageResource(R.mipmap.ic_custom);
        }
        // Title and content are joined with one space, so title "A" and content "B" show as "A B".
        holder.itemText.setText(introduction.getIntroTitle() + " " + introduction.getIntroContent());
    }

    @Override
    public int getItemCount() {
        // This is the size of the list passed to the constructor. The adapter keeps the caller's
        // list reference rather than a copy of its own.
        return models.size();
    }

    class MiaoShuViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;//每个item中的ImageView
        public TextView itemText;//每个item中的TextView

        public MiaoShuViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.taocan_miaoshu_recycle_iv);
            itemText = (TextView) itemView.findViewById(R.id.taocan_miaoshu_recycle_tv);

        }
    }

}
