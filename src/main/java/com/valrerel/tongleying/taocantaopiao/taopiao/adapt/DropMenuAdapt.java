/*
 * Builds the three drop-down panels of a filter menu as a cascade over a tree of AreaModel. The
 * first list shows the root models. A pick there loads that node's children into the second list
 * and empties the third, and a pick in the second list loads the grandchildren into the third.
 * Each pick records the item's name, code and menu position on FilterUrl.instance() and then
 * signals the listener. The adapters are only created in getView, so setList and the click
 * handlers rely on getView having built positions 0, 1 and 2 first.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.adapt;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.valrerel.tongleying.common.model.AreaModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.entity.FilterUrl;

import java.util.List;

public class DropMenuAdapt implements MenuAdapter {
    private final Context mContext;
    /**
     * One title per menu tab; its length is the menu count, and getMenuTitle indexes it directly,
     * so positions must stay below titles.length.
     */
    private String[] titles;//顶部内容
    /**
     * Index in mDatas of the last item picked in the CHENG_SHI list; the QU_YU click handler uses
     * it to find which node's grandchildren to show.
     */
    private int QYPosition;
    private OnFilterDoneListener onFilterDoneListener;//选择条件后回掉

    private SingleListView<AreaModel> mChengShiListView;
    private SimpleTextAdapter mChengshiAdaper;
    private SingleListView<AreaModel> mQuYuListView;
    private SimpleTextAdapter mQuYuAdapter;
    private SingleListView<AreaModel> mShangQuanListView;
    private SimpleTextAdapter mShangQuanAdapter;

    /**
     * Root level of the area tree, shown in the CHENG_SHI list; deeper levels are reached through
     * getChildren.
     */
    private List<AreaModel> mDatas;

    public enum Type {
        CHENG_SHI, QU_YU, SHANG_QUAN
    }

    public DropMenuAdapt(Context mContext, OnFilterDoneListener onFilterDoneListener, String[] titles, List<AreaModel> models) {
        super();
        this.mContext = mContext;
        this.onFilterDoneListener = onFilterDoneListener;
        this.titles = titles;
        this.mDatas = models;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {//第4项不留底部边距
        return position == 3 ? 0 : UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // For positions 0 to 2, the child already in the container is discarded and a fresh list
        // with a fresh adapter is built, replacing the matching fields; any other position returns
        // whatever child the container holds at that index.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0: {
                view = createChengShiView(position);
                break;
            }
            case 1: {
                view = createQuYuView(position);
                break;
            }
            case 2: {
                view = createShangQuanView(position);
                break;
            }
            default: {
                break;
            }
        }
        return view;
    }

    /**
     * Replaces the items of the adapter chosen by type. That adapter field stays null until
     * getView has created its position, and a null type changes nothing.
     */
    public void setList(List<AreaModel> list, DropMenuAdapt.Type type) {
        if (type == DropMenuAdapt.Type.CHENG_SHI) {
            mChengshiAdaper.setList(list);
        } else if (type == DropMenuAdapt.Type.QU_YU) {
            mQuYuAdapter.setList(list);

        } else if (type == DropMenuAdapt.Type.SHANG_QUAN) {
            mShangQuanAdapter.setList(list);
        }
    }

    private View createChengShiView(final int position) {
        // Created with no items; the root list is set at the end of this method, after the click
        // handler is attached.
        mChengshiAdaper = new SimpleTextAdapter<AreaModel>(null, mContext) {
            @Override
            public String provideText(AreaModel areaModel) {
                return areaModel.getName();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                // The same padding is used in all three lists: 15 (passed through UIUtil.dp) on
                // the left, top and bottom, and none on the right.
                int padding = UIUtil.dp(mContext, 15);
                checkedTextView.setPadding(padding, padding, 0, padding);
            }
        };
        mChengShiListView = new SingleListView<AreaModel>(mContext)
                .adapter(mChengshiAdaper)
                .onItemClick(new OnFilterItemClickListener<AreaModel>() {
                    @Override
                    public void onItemClick(AreaModel item, int pos) {

                        // The same four fields are written by every list, so FilterUrl.instance()
                        // holds only the most recent pick, whichever level it came from; position
                        // is the menu tab index captured when getView built this list.
                        FilterUrl.instance().singleListPosition = item.getName();
                        FilterUrl.instance().position = position;
                        FilterUrl.instance().positionTitle = item.getName();
                        FilterUrl.instance().code = item.getCode();
                        // pos is the clicked row in this list, which was filled with mDatas, so
                        // mDatas.get(pos) is the clicked node; its children become the QU_YU rows.
                        setList(mDatas.get(pos).getChildren(), Type.QU_YU);
                        // The business areas shown belong to the previous city's district.
                        setList(null, Type.SHANG_QUAN);
                        QYPosition = pos;
                        onFilterDone();
                    }
                });
        mChengshiAdaper.setList(mDatas);
        return mChengShiListView;
    }

    private View createQuYuView(final int position) {

        mQuYuAdapter = new SimpleTextAdapter<AreaModel>(null, mContext) {
            @Override
            public String provideText(AreaModel areaModel) {
                return areaModel.getName();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                int padding = UIUtil.dp(mContext, 15);
                checkedTextView.setPadding(padding, padding, 0, padding);
            }
        };

        mQuYuListView = new SingleListView<AreaModel>(mContext)
                .adapter(mQuYuAdapter)
                .onItemClick(new OnFilterItemClickListener<AreaModel>() {
                    @Override
                    public void onItemClick(AreaModel item, int pos) {

                        FilterUrl.instance().singleListPosition = item.getName();
                        FilterUrl.instance().position = position;
                        FilterUrl.instance().positionTitle = item.getName();
                        FilterUrl.instance().code = item.getCode();
                        // Walks two levels down from the root saved in QYPosition. For example,
                        // after picking row 2 in CHENG_SHI and row 1 here, the SHANG_QUAN list
                        // shows mDatas.get(2).getChildren().get(1).getChildren().
                        setList(mDatas.get(QYPosition).getChildren().get(pos).getChildren(), Type.SHANG_QUAN);
                        onFilterDone();
                    }
                });

        return mQuYuListView;
    }

    private View createShangQuanView(final int position) {

        mShangQuanAdapter = new SimpleTextAdapter<AreaModel>(null, mContext) {
            @Override
            public String provideText(AreaModel areaModel) {
                return areaModel.getName();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                int padding = UIUtil.dp(mContext, 15);
                checkedTextView.setPadding(padding, padding, 0, padding);
            }
        };

        mShangQuanListView = new SingleListView<AreaModel>(mContext)
                .adapter(mShangQuanAdapter)
                .onItemClick(new OnFilterItemClickListener<AreaModel>() {
                    @Override
                    public void onItemClick(AreaModel item, int pos) {
                        // The last level loads nothing further; it only records the pick and
                        // signals.
                        FilterUrl.instance().singleListPosition = item.getName();
                        FilterUrl.instance().position = position;
                        FilterUrl.instance().positionTitle = item.getName();
                        FilterUrl.instance().code = item.getCode();
                        onFilterDone();
                    }
                });

        return mShangQuanListView;
    }

    /**
     * Called after every pick in any of the three lists. The arguments are the same fixed values
     * each time, so the chosen item is carried only by the fields written on FilterUrl.instance().
     */
    private void onFilterDone() {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }
}
