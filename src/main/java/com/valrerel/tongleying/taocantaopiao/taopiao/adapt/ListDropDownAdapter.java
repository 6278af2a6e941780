/*
 * A single-choice list for a drop-down filter. Each row is inflated from item_list_drop_down and
 * shows one string. The row whose index equals checkItemPosition is drawn in the primary color
 * with a check icon on its right, and setCheckItem moves that mark and forces a redraw.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerel.tongleying.R;

import java.util.List;

/**
 * 下拉菜单的列表adapter，选中的一行文字变色并显示对号
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * Starts at 0, so the first row shows as checked until setCheckItem is called; an index
     * outside the list marks no row.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Without this, the rows already on screen would keep the old highlight until they are
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvText;
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_drop_down, parent, false);
        }
        tvText = (TextView) convertView.findViewById(R.id.tv_drop_down_text);
        tvText.setText(mList.get(position));
        if (position == checkItemPosition) {
            tvText.setTextColor(mContext.getResources().getColor(R.color.color_primary));
            tvText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.duihao_xuanze, 0);
        } else {
            // Both branches set the color and the drawable because rows are recycled; a reused
            // checked row would otherwise keep its mark.
            tvText.setTextColor(mContext.getResources().getColor(R.color.text_title));
            tvText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }
}
