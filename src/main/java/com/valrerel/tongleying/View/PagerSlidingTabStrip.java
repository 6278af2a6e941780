/*
 * setViewPager hooks the strip to a pager twice: a page-change listener and an observer on the
 * pager's adapter. Adapter changes rebuild every tab through notifyDataSetChanged. Scroll frames
 * from the pager store the current position and offset, which both scrollToTab and onDraw read, so
 * the strip and the indicator move with the pager. Page selection changes only mSelectedPosition
 * and the text colours. Tab clicks call into mViewPager, so setViewPager must run before any tab
 * exists.
 */
package com.valrerel.tongleying.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one per page of a ViewPager (titles from PagerAdapter.getPageTitle), with an
 * indicator line under the current tab that follows the pager while it scrolls. A tab click
 * selects its page and reports onPageItemClick; the page set by setOnTontPiaoPage is only
 * reported, not selected, because the listener opens another screen for it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private OnPageSelectListener mOnPageSelectListener;

    /**
     * Tab count taken from the adapter; while it is 0, scrollToTab and onDraw do nothing.
     */
    private int mTabCount;
    /**
     * The page left of the pager's scroll, and the fraction (0 to 1) it has moved towards the next
     * page; onDraw places the indicator from these two values.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    /**
     * Set only when a page becomes selected or the tabs are rebuilt, so text colours change once
     * per page and not on every scroll frame.
     */
    private int mSelectedPosition;
    /**
     * Tab positions start at 0, so -1 matches no tab and every tab click selects its page.
     */
    private int mOnTontPiaoPage = -1;

    private int mIndicatorHeight;
    private int mDividerPadding;
    private int mDividerWidth;
    private int mTabPadding;
    /**
     * The strip scrolls this far left of a tab's left edge, so part of the tab before it stays in
     * view.
     */
    private int mScrollOffset;
    private int mTextSize;
    private int mTextColor = Color.DKGRAY;
    private int mSelectedTextColor = Color.BLACK;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // Runs on every scroll frame, so the row of tabs follows the pager and does not jump
            // once the page is chosen.
            scrollToTab(position, positionOffset);
            // Redraws so onDraw moves the indicator to the new offset.
            invalidate();
            if (mOnPageSelectListener != null) {
                mOnPageSelectListener.onPageChange(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            if (mOnPageSelectListener != null) {
                mOnPageSelectListener.onPageSelect(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
                // When the pager comes to rest, the strip snaps to the chosen tab with offset 0,
                // whatever the last scroll frame left.
                scrollToTab(mViewPager.getCurrentItem(), 0);
            }
        }
    };

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change to the adapter rebuilds every tab, so titles and count always match the
            // adapter.
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tabs container to the strip's width when the tabs are narrower, so their
        // weights can share the spare room.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this line the indicator and dividers would
        // never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        mIndicatorHeight = dp(2);
        mDividerPadding = dp(12);
        mDividerWidth = dp(1);
        mTabPadding = dp(16);
        mScrollOffset = dp(52);
        // Converted to pixels once here; updateTabStyles applies it with COMPLEX_UNIT_PX so it is
        // not scaled a second time.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());

        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(Color.BLACK);
        mDividerPaint.setStrokeWidth(mDividerWidth);
        mDividerPaint.setColor(Color.LTGRAY);
    }

    private int dp(int value) {
        // Truncates to whole pixels: dp(2) at density 1.5 gives 3, and dp(1) at 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Binds the strip to the pager (which must have its adapter) and builds one tab per page.
     */
    public void setViewPager(ViewPager pager) {
        // Leaves the previous pager and adapter first, so they stop driving this strip and a
        // second call adds no duplicate listener.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = pager;
        mAdapter = pager.getAdapter();
        mAdapter.registerDataSetObserver(mAdapterObserver);
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /**
     * The page whose tab only reports its click (onPageItemClick) without being selected; -1 for
     * none.
     */
    public void setOnTontPiaoPage(int onTontPiaoPage) {
        this.mOnTontPiaoPage = onTontPiaoPage;
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.mOnPageSelectListener = onPageSelectListener;
    }

    /** Height of the indicator line, in pixels. */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.mIndicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    /** Colour of the lines between tabs; 0 (transparent) hides them. */
    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    /** Text colour of the tabs that are not selected. */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        updateTabStyles();
    }

    /** Text colour of the selected tab. */
    public void setSelectedTextColor(int selectedTextColor) {
        this.mSelectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        // Old tabs are dropped and new ones built; each click listener keeps the position it was
        // built with.
        mTabsContainer.removeAllViews();
        mTabCount = mAdapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = mAdapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // After a rebuild, the selection and the indicator start again from the pager's current
        // page with no offset.
        mSelectedPosition = mViewPager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        mCurrentPositionOffset = 0f;
        updateTabStyles();
        // Posted because the new tabs have no left edges until the next layout; scrolling now
        // would use positions of 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(mCurrentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        android.widget.TextView tab = new android.widget.TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab of mOnTontPiaoPage leaves the pager where it is; the listener still
                // hears the click below.
                if (position != mOnTontPiaoPage) {
                    mViewPager.setCurrentItem(position);
                }
                if (mOnPageSelectListener != null) {
                    mOnPageSelectListener.onPageItemClick(position);
                }
            }
        });
        // Tabs keep their text width and share any room left over, so a few tabs fill the row.
        mTabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Every child is a TextView made by addTab.
            android.widget.TextView tab = (android.widget.TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
        }
    }

    private void scrollToTab(int position, float offset) {
        // Skips calls made before any tab exists, or with a position past the rebuilt tabs.
        if (mTabCount == 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        // Moves with the pager: a tab whose left edge is 300 px and width 200 px, at offset 0.5,
        // gives 400 px, then less mScrollOffset.
        int newScrollX = tab.getLeft() + (int) (offset * tab.getWidth());
        // The first tab with no offset stays at the start of the row and keeps no gap to its left.
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing in the layout editor, or when mCurrentPosition points past the tabs.
        if (isInEditMode() || mTabCount == 0 || mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();

        // Indicator under the current tab, moved towards the next one by the scroll offset.
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends the two tabs' edges: current 0–200, next 200–450, offset 0.25 gives left 50 and
        // right 262.5.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        // Drawn along the strip's bottom edge, mIndicatorHeight pixels tall.
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mIndicatorPaint);

        // Lines between the tabs.
        if (Color.alpha(mDividerPaint.getColor()) != 0) {
            // One line at the right edge of each tab except the last, kept mDividerPadding away
            // from the top and the bottom.
            for (int i = 0; i < mTabCount - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
            }
        }
    }

    /**
     * Page events of the strip: a page became selected, a tab was clicked, and the pager scrolled.
     */
    public interface OnPageSelectListener {
        /**
         * Called from onPageSelected, whether a tab click, a swipe or code changed the page.
         */
        void onPageSelect(int position);

        /**
         * Called on every tab click, including the tab of mOnTontPiaoPage, which does not select
         * its page.
         */
        void onPageItemClick(int position);

        /**
         * Called on every scroll frame with the pager's own values, after the strip has scrolled.
         */
        void onPageChange(int position, float positionOffset, int positionOffsetPixels);
    }
}
