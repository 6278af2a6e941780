/*
 * Lists the products of one TaoPiaoModel, each row with a count stepper, and keeps the shopping
 * selection in static fields that every instance of the adapter shares. The plus and minus buttons
 * change a product's count within its stock and store it in mSelectNumMap by product id. They also
 * update mTotalPrice and the mSelectModels list, report the new total to the OnPriceListener, and
 * then redraw every row. Tapping a row opens WebBaseActivity on a detail page built from the
 * product id. Because the state is static, it outlives the adapter and carries over into any
 * adapter built later.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.adapt;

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
import com.valrerel.tongleying.Constants.HTTPConstants;
import com.valrerel.tongleying.Public.WebBaseActivity;
import com.valrerel.tongleying.R;
import com.valrerel.tongleying.Utils.ImagePathUtils;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoSelectModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaoPiaoAdapt extends RecyclerView.Adapter<TaoPiaoAdapt.TaoPiaoViewHolder> {
    /**
     * 购买数量
     */
    public static Map<String, TaoPiaoSelectModel> mSelectNumMap;
    /**
     * 选中的商品
     */
    public static List<TaoPiaoModel.ListBean> mSelectModels = new ArrayList<>();
    /**
     * 总价格
     */
    public static double mTotalPrice;
    /**
     * 标题
     */
    private String title;
    /**
     * Returns the static list itself, so changes made through it are seen by every adapter.
     */
    public List<TaoPiaoModel.ListBean> getmSelectModels()
    {
        return mSelectModels;
    }
    private List<Map<Integer, Integer>> positionNums;
    /**
     * 上下文
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private TaoPiaoModel mData;

    private OnPriceListener onPriceListener;

    public void setOnPriceListener(OnPriceListener onPriceListener) {
        this.onPriceListener = onPriceListener;
    }

    public TaoPiaoAdapt(Context context, TaoPiaoModel model) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = model;
        // Created once and kept across adapters, so counts chosen earlier still show when a new
        // adapter binds the same product ids.
        if (mSelectNumMap == null) {
            mSelectNumMap = new HashMap<>();
        }
    }

    @Override
    public TaoPiaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_taopiao_list, parent, false);
        return new TaoPiaoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaoPiaoViewHolder holder, final int position) {
        final TaoPiaoModel.ListBean taoPiaoModel = mData.getList().get(position);
        TaoPiaoSelectModel selectModel;
        if (mSelectNumMap.get(taoPiaoModel.getProductId()) == null) {
            selectModel = new TaoPiaoSelectModel();
        } else {
            selectModel = mSelectNumMap.get(taoPiaoModel.getProductId());
        }
        // Captured at bind time. The click handlers start from this string, which stays current
        // because each successful click calls notifyDataSetChanged and the row is bound again with
        // the new count.
        final String selectNum = selectModel.getNum();
        //设置数据
        holder.num.setText(selectNum);

        // The price string is divided by 100 for display, so "1990" gives 19.9; this same value is
        // what each click adds to or removes from the total.
        final double price = Double.valueOf(taoPiaoModel.getPrice()) / 100;
        holder.price.setText(String.valueOf(price));
        //标题
        holder.mainTitle.setText(taoPiaoModel.getTitle());
        //描述
        holder.miaoshu.setText(taoPiaoModel.getDescription());
        //库存
        if (taoPiaoModel.getStockNum().length() > 8) {
            // A stock string longer than 8 characters, such as "123456789", leaves the field
            // blank; anything shorter is shown as 剩余N个.
            holder.stockNum.setText("");
        } else {
            holder.stockNum.setText("剩余" + taoPiaoModel.getStockNum() + "个");

        }
        //图片
        ImageLoader.getInstance().displayImage(ImagePathUtils.getLoaderImagePath(taoPiaoModel.getImageURL()), holder.imageTaoPiao);
        // Both intro lines are cleared first because rows are reused; a product without an entry
        // for order "0" or "1" then shows nothing rather than an earlier product's text.
        holder.tvIntroTitle1.setText("");
        holder.tvIntroTitle2.setText("");
        for (int i = 0; i < taoPiaoModel.getIntroductionList().size(); i++) {
            // Entries with introOrder "0" fill the first line and "1" the second, as
            // "title:content"; other orders are ignored, and a later entry with the same order
            // overwrites an earlier one.
            switch (taoPiaoModel.getIntroductionList().get(i).getIntroOrder()) {
                case "0":
                    title = taoPiaoModel.getIntroductionList().get(i).getIntroTitle();
                    holder.tvIntroTitle1.setText(title + ":" + taoPiaoModel.getIntroductionList().get(i).getIntroContent());
                    break;
                case "1":
                    title = taoPiaoModel.getIntroductionList().get(i).getIntroTitle();
                    holder.tvIntroTitle2.setText(title + ":" + taoPiaoModel.getIntroductionList().get(i).getIntroContent());
                    break;
            }
        }

        // The same TaoPiaoSelectModel object, existing or new, is shared by both buttons and is
        // put into mSelectNumMap on the first successful click.
        final TaoPiaoSelectModel model = selectModel;
        holder.imageJiahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count parses as int and the stock as long, since a stock may exceed an int.
                int num = Integer.valueOf(selectNum);
                num++;
                long maxNum = Long.valueOf(taoPiaoModel.getStockNum());
                // Stock is the cap: with stock "3" and a current count of "3", num becomes 4 and
                // the click does nothing.
                if (num <= maxNum) {
                    model.setNum(num + "");
                    model.getTaoPiaoModels().add(taoPiaoModel);
                    mSelectNumMap.put(taoPiaoModel.getProductId(), model);
                    mTotalPrice = add(mTotalPrice, price);

                    boolean isBreak = false;
                    boolean isHave = false;
                    // Updates the count on the first entry in mSelectModels with this product id;
                    // isBreak stops the scan after that match.
                    for (int i = 0; i < mSelectModels.size(); i++) {
                        if (!isBreak) {
                            if (mSelectModels.get(i).getProductId().equals(taoPiaoModel.getProductId())) {
                                isHave = true;
                                mSelectModels.get(i).setSelectNum(num + "");
                                isBreak = true;
                            }
                        } else {
                            break;
                        }
                    }

                    // When no entry was found, the product from mData's list is added with
                    // selectNum "1".
                    if (!isHave || mSelectModels.size() == 0) {
                        for (int j = 0; j < mData.getList().size(); j++) {
                            if (mData.getList().get(j).getProductId() == taoPiaoModel.getProductId()) {
                                mData.getList().get(j).setSelectNum("1");
                                mSelectModels.add(mData.getList().get(j));
                            }
                        }
                    }

                    if (onPriceListener != null) {
                        onPriceListener.onPriceClick(mTotalPrice);
                    }
                    // Rebinding all rows refreshes every displayed count from mSelectNumMap and
                    // renews the values the handlers captured.
                    notifyDataSetChanged();
                }
            }
        });
        holder.imageJianhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.valueOf(selectNum);
                num--;
                // From a count of 0, num becomes -1 and the click does nothing; at exactly 0, the
                // product's entry is dropped from mSelectModels.
                if (num >= 0) {
                    model.setNum(num + "");
                    model.getTaoPiaoModels().add(taoPiaoModel);
                    mSelectNumMap.put(taoPiaoModel.getProductId(), model);
                    mTotalPrice = sub(mTotalPrice, price);

                    for (int i = 0; i < mSelectModels.size(); i++) {
                        if (mSelectModels.get(i).getProductId().equals(taoPiaoModel.getProductId())) {
                            if (num == 0) {
                                mSelectModels.remove(i);
                            } else {
                                mSelectModels.get(i).setSelectNum(num + "");
                            }
                        }
                    }

                    if (onPriceListener != null) {
                        onPriceListener.onPriceClick(mTotalPrice);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        holder.mLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail page URL is HTTPConstants.HTML_DETAILS followed by the product id,
                // and the product title is passed as the page title.
                Intent intent = new Intent(mContext, WebBaseActivity.class);
                intent.putExtra("title", taoPiaoModel.getTitle());
                intent.putExtra("url", HTTPConstants.HTML_DETAILS + taoPiaoModel.getProductId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.getList().size();
    }

    /**
     * Sums through BigDecimal values built from Double.toString, so decimal prices add as written:
     * add(0.1, 0.2) returns 0.3, where plain double addition gives 0.30000000000000004.
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Same approach for subtraction, so sub(0.3, 0.1) returns 0.2 rather than 0.19999999999999998.
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }


    class TaoPiaoViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlMain;
        private ImageView imageTaoPiao;
        private ImageView imageJianhao;
        private ImageView imageJiahao;
        private TextView num;
        private TextView price;
        private TextView mainTitle;
        private TextView miaoshu;
        private TextView stockNum;
        private TextView allPrice;
        private TextView tvIntroTitle1;
        private TextView tvIntroTitle2;
        private TextView tvIntroTitle3;

        public TaoPiaoViewHolder(View itemView) {
            super(itemView);
            mLlMain = (LinearLayout) itemView.findViewById(R.id.ll_main);
            imageTaoPiao = (ImageView) itemView.findViewById(R.id.taopiao_img_iv);
            price = (TextView) itemView.findViewById(R.id.taopiao_price_tv);
            mainTitle = (TextView) itemView.findViewById(R.id.taopiao_title_tv);
            miaoshu = (TextView) itemView.findViewById(R.id.taopiao_miaoshu_tv);
            num = (TextView) itemView.findViewById(R.id.taopiao_num_tv);
            stockNum = (TextView) itemView.findViewById(R.id.taopiao_stock_num_tv);
            imageJiahao = (ImageView) itemView.findViewById(R.id.taopiao_jiahao_iv);
            imageJianhao = (ImageView) itemView.findViewById(R.id.taopiao_jianhao_iv);
            allPrice = (TextView) itemView.findViewById(R.id.taopiao_price_all_tv);
            tvIntroTitle1=(TextView) itemView.findViewById(R.id.taopiao_text1_tv);
            tvIntroTitle2=(TextView) itemView.findViewById(R.id.taopiao_text2_tv);
            tvIntroTitle3=(TextView) itemView.findViewById(R.id.taopiao_text3_tv);
        }
    }

    /**
     * Receives the new mTotalPrice after each plus or minus click that changed a count.
     */
    public interface OnPriceListener {
        void onPriceClick(double price);
    }

}
