/**
 * Stand-in for MagicIndicator's CommonNavigator: a row of the adapter's title views (equal shares
 * by getTitleWeight in adjust mode, otherwise scrollable) with the adapter's indicator drawn over
 * it. Page events move the title colours (onEnter/onLeave/onSelected/onDeselected) and the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private int mCurrentIndex;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) return;
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        init();
    }

    public CommonNavigatorAdapter getAdapter() { return mAdapter; }
    public boolean isAdjustMode() { return mAdjustMode; }
    public void setAdjustMode(boolean adjustMode) { mAdjustMode = adjustMode; }
    public LinearLayout getTitleContainer() { return mTitleContainer; }
    public IPagerIndicator getPagerIndicator() { return mIndicator; }

    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) return null;
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private void init() {
        removeAllViews();
        Context context = getContext();
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);
        FrameLayout layer = new FrameLayout(context);
        layer.addView(mTitleContainer, new LayoutParams(mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            mScrollView = null;
            addView(layer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIndicator = null;
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (!(title instanceof View)) continue;
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = mAdapter.getTitleWeight(context, i);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView((View) title, lp);
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mCurrentIndex >= count) mCurrentIndex = 0;
        dispatchSelected(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) return;
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = v.getLeft();
            d.mTop = v.getTop();
            d.mRight = v.getRight();
            d.mBottom = v.getBottom();
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                float textWidth = tv.getPaint().measureText(String.valueOf(tv.getText()));
                d.mContentLeft = (int) (d.mLeft + (d.width() - textWidth) / 2);
                d.mContentRight = (int) (d.mContentLeft + textWidth);
                d.mContentTop = d.mTop;
                d.mContentBottom = d.mBottom;
            } else {
                d.mContentLeft = d.mLeft;
                d.mContentTop = d.mTop;
                d.mContentRight = d.mRight;
                d.mContentBottom = d.mBottom;
            }
            mPositionDataList.add(d);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        }
    }

    private void dispatchSelected(int index) {
        int count = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView t = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == index) {
                t.onEnter(i, count, 1f, true);
                t.onSelected(i, count);
            } else {
                t.onLeave(i, count, 1f, true);
                t.onDeselected(i, count);
            }
        }
        if (mScrollView != null && index < count) {
            View v = mTitleContainer.getChildAt(index);
            mScrollView.smoothScrollTo(Math.max(0, v.getLeft() - (mScrollView.getWidth() - v.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        // Titles here always get leftToRight as true, whichever way the pages move. The library's
        // navigator works out the scroll direction and passes that instead.
        if (positionOffset > 0 && position + 1 < count) {
            ((IPagerTitleView) mTitleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) mTitleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        dispatchSelected(position);
        if (mIndicator != null) mIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
