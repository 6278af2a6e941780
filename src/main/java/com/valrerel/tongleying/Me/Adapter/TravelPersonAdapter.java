/*
 * Shows the saved travellers for CommonTravelPersonActivity: name, sex as display text, birthday,
 * and a child or adult label. Deleting asks for confirmation through the activity's
 * showAlertDialog. It then sends a "del" request through TravelPersonModel, and on success shows a
 * toast and calls onGetList so the host reloads the list. Editing passes the row's id, name, raw
 * sex value and birthday to onItemClick. The two-argument constructor needs a
 * CommonTravelPersonActivity as its context.
 */
package com.valrerel.tongleying.Me.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.Me.Activity.CommonTravelPersonActivity;
import com.valrerel.tongleying.Me.Model.TravelPersonModel;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.UserUtil;

import java.util.List;

public class TravelPersonAdapter extends RecyclerView.Adapter<TravelPersonAdapter.MyViewHolder> {
    private List<TravelPersonModel> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Scratch value overwritten on every bind, and it holds the last row's converted sex text.
     */
    String sexStr;
    private CommonTravelPersonActivity mAcitivity;

    //获取新数据的回调
    public interface OnGetListLisener{
        void getList();
    }

    /**
     * onItemClick carries one row's fields so the host can open an edit form for that person.
     * onGetList is called after a successful delete.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String id, String name, String sex, String birthday);

        void onGetList();
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener may stay null, and both click handlers check for that before calling it.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public TravelPersonAdapter(Context context) {

    }

    public TravelPersonAdapter(Context context, List<TravelPersonModel> datas) {
        mContext = context;
        // The cast throws ClassCastException if the context is not a CommonTravelPersonActivity.
        // The activity is needed for the delete confirmation dialog.
        mAcitivity = (CommonTravelPersonActivity) context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null, since size() is called without a check.
        return mDatas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new MyViewHolder(mInflater.inflate(R.layout.item_commontravelperson, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        myViewHolder.tvName.setText(mDatas.get(position).getName());
        //性别
        sexStr = mDatas.get(position).getSex();
        // UserUtil turns the stored sex code into display text. The edit callback still sends the
        // raw value from the model.
        sexStr = UserUtil.sexForString(sexStr);
        myViewHolder.tvSex.setText(sexStr);
        //生日
        myViewHolder.tvBirth.setText(mDatas.get(position).getBirthday());
        //区分儿童成人
        switch (mDatas.get(position).getType()) {
            // Switching on a String needs a non-null type; a null type throws NullPointerException
            // here.
            case "0":
                myViewHolder.tvErtongChengren.setText("儿童");
                break;
            case "1":
                myViewHolder.tvErtongChengren.setText("成人");
                break;
            // Any other type leaves the label's current text untouched.
            default:
                break;
        }

        //点击删除
        myViewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is null and the buttons are "确定" and "取消". Only the positive button has a
                // listener, and that listener sends the delete.
                mAcitivity.showAlertDialog(null, "确定要删除该出行人吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh model serves as the request. The "del" request type and this
                        // row's id set what onRequestData sends.
                        final TravelPersonModel travelPersonModel = new TravelPersonModel();
                        travelPersonModel.setRequestType("del");
                        travelPersonModel.setId(mDatas.get(position).getId());
                        travelPersonModel.onRequestData(mContext, new IMVPExtendModel.OnRequestDataListener() {
                            @Override
                            public void onSuccess(Object o) {
                                // The adapter does not remove the row itself. The list changes
                                // only when the host reloads through onGetList.
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                if (mOnItemClickLitener!=null){
                                    mOnItemClickLitener.onGetList();
                                }
                            }

                            @Override
                            public void onFailure(String error) {

                            }
                        });
                    }
                },"取消",null);
            }
        });

        //点击修改
        myViewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the holder's layout position at click time and is passed as the position
                // argument. The person fields are read from mDatas at the position captured when
                // the row was bound.
                int pos = myViewHolder.getLayoutPosition();
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(myViewHolder.ivEdit, pos,
                            mDatas.get(position).getId(),
                            mDatas.get(position).getName(),
                            mDatas.get(position).getSex(),
                            mDatas.get(position).getBirthday());
                }
            }
        });


        if (mOnItemClickLitener != null) {

        }


    }

    /**
     * Caches the row's text and icon views, found once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName; //名字
        TextView tvBirth; //出生年月
        TextView tvSex; //性别
        TextView tvErtongChengren; //儿童成人
        ImageView ivEdit; //修改
        ImageView ivDel; //删除

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.chuxingren_name_tv);
            tvBirth = (TextView) view.findViewById(R.id.chuxingren_birth_tv);
            tvSex = (TextView) view.findViewById(R.id.chuxingren_sex_tv);
            tvErtongChengren = (TextView) view.findViewById(R.id.chuxingren_ertong_chengren_tv);
            ivEdit = view.findViewById(R.id.chuxingren_edit_iv);
            ivDel = view.findViewById(R.id.chuxingren_del_iv);
        }
    }
}
