/*
 * Shows travellers in a RecyclerView and lets the user tick which ones take part, within a limit
 * set by mSelectType. Each bind fills in the name, child/adult label, sex and birthday, and draws
 * the tick icon from the model's choice flag. It also attaches two click handlers: the row area
 * toggles the flag when the traveller's type is allowed, and the edit icon reports the traveller
 * to OnItemClickLitener. The selection lives in the TravelPersonModel objects themselves, so the
 * caller reads the choices back from the list it passed in.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;

import java.util.List;

public class SelectTravelPersonAdapter extends RecyclerView.Adapter<SelectTravelPersonAdapter.MyViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String id, String chuXingRenName, String sex, String birthday);

        void onItemCoice(MyViewHolder myViewHolder, int position, TravelPersonModel travelPersonModel);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private List<TravelPersonModel> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * A value of "1" lets only children be chosen, "2" only adults and "3" both. Any other value
     * makes row taps do nothing.
     */
    private String mSelectType;

    public SelectTravelPersonAdapter(Context context) {
    }

    public SelectTravelPersonAdapter(Context context, List<TravelPersonModel> mDatas, String selectType) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        mSelectType = selectType;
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
        // This is the same row layout as the read-only adapter, but here ivDel serves as the tick
        // mark and ivEdit stays visible.
        return new MyViewHolder(mInflater.inflate(R.layout.item_commontravelperson, viewGroup, false));
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        final TravelPersonModel travelPersonModel = mDatas.get(position);
        myViewHolder.tvName.setText(travelPersonModel.getName());
        final String type = travelPersonModel.getType();
        if ("0".equals(type)) {
            myViewHolder.tvErtongChengren.setText("儿童");
        } else if ("1".equals(type)) {
            myViewHolder.tvErtongChengren.setText("成人");
        }
        String sex = travelPersonModel.getSex();
        if ("0".equals(sex)) {
            myViewHolder.tvSex.setText("女");
        } else if ("1".equals(sex)) {
            myViewHolder.tvSex.setText("男");
        }

        myViewHolder.tvBirth.setText("出生日期: " + travelPersonModel.getBirthday());

        // The icon is set from isChoice on every bind, so a recycled holder never shows another
        // traveller's tick.
        if (travelPersonModel.isChoice()) { // 选中
            myViewHolder.ivDel.setImageResource(R.mipmap.duihao_xuanze);
        } else {
            myViewHolder.ivDel.setImageResource(R.mipmap.duihao_weixuanze);
        }
        myViewHolder.rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Travellers of a type that is not allowed get an alert instead of a toggle. For
                // the alert, mContext is cast to BaseActivity, so the adapter must be built with a
                // BaseActivity context. Type "0" is a child and "1" an adult, as in the label
                // above.
                if ("1".equals(mSelectType)) {
                    if ("0".equals(type)) { //儿童
                        if (travelPersonModel.isChoice()) { // 选中
                            myViewHolder.ivDel.setImageResource(R.mipmap.duihao_weixuanze);
                            // The flag and the icon change together in place, without a notify
                            // call, so the row matches the flag until the next bind redraws it.
                            // With mSelectType "1", tapping a child row ticks it and tapping again
                            // unticks it.
                            travelPersonModel.setChoice(false);
                        } else {
                            myViewHolder.ivDel.setImageResource(R.mipmap.duihao_xuanze);
                            travelPersonModel.setChoice(true);
                        }
                    } else if ("1".equals(type)) { //成人
                        ((BaseActivity) mContext).showAlertDialog("只能儿童参加");
                    }
                } else if ("2".equals(mSelectType)) {
                    if ("0".equals(type)) { //儿童
                        ((BaseActivity) mContext).showAlertDialog("只能成人参加");
                    } else if ("1".equals(type)) { //成人
                        if (travelPersonModel.isChoice()) { // 选中
                            myViewHolder.ivDel.setImageResource(R.mipmap.duihao_weixuanze);
                            travelPersonModel.setChoice(false);
                        } else {
                            myViewHolder.ivDel.setImageResource(R.mipmap.duihao_xuanze);
                            travelPersonModel.setChoice(true);
                        }
                    }
                } else if ("3".equals(mSelectType)) {
                    //儿童和成人都可选
                    if (travelPersonModel.isChoice()) { // 选中
                        myViewHolder.ivDel.setImageResource(R.mipmap.duihao_weixuanze);
                        travelPersonModel.setChoice(false);
                    } else {
                        myViewHolder.ivDel.setImageResource(R.mipmap.duihao_xuanze);
                        travelPersonModel.setChoice(true);
                    }
                }
            }
        });
        // Reports the holder's current layout position, but reads the id, name, sex and birthday
        // from the index captured at bind time. Nothing happens when no listener is set.
        myViewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断监听是否为空
                if (mOnItemClickLitener != null) {
                    // 当前的position
                    int pos = myViewHolder.getLayoutPosition();
                    // 回调点击事件
                    mOnItemClickLitener.onItemClick(myViewHolder.ivEdit, pos,
                            mDatas.get(position).getId(), mDatas.get(position).getName(), mDatas.get(position).getSex()
                            , mDatas.get(position).getBirthday());
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlSelect;
        public TextView tvName;
        public TextView tvBirth;
        public TextView tvSex;
        public TextView tvErtongChengren;
        public ImageView ivEdit;
        public ImageView ivDel;

        /**
         * Views are looked up once per holder. rlSelect is the tappable area that toggles the
         * choice.
         */
        public MyViewHolder(View view) {
            super(view);
            rlSelect = (RelativeLayout) view.findViewById(R.id.rl_select);
            tvName = (TextView) view.findViewById(R.id.chuxingren_name_tv);
            tvBirth = (TextView) view.findViewById(R.id.chuxingren_birth_tv);
            tvSex = (TextView) view.findViewById(R.id.chuxingren_sex_tv);
            tvErtongChengren = (TextView) view.findViewById(R.id.chuxingren_ertong_chengren_tv);
            ivEdit = (ImageView) view.findViewById(R.id.chuxingren_edit_iv);
            ivDel = (ImageView) view.findViewById(R.id.chuxingren_del_iv);
        }
    }
}
