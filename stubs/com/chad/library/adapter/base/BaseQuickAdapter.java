/**
 * Stand-in for BRVAH's BaseQuickAdapter (com.github.CymChad:BaseRecyclerViewAdapterHelper, v3 API):
 * a RecyclerView.Adapter over a data list (the list passed in is used as is, not copied), with an
 * optional header row, footer row and empty view, item/child click listeners, and the load-more
 * row of BaseLoadMoreModule for adapters that implement LoadMoreModule. Positions given to
 * listeners and convert exclude the header row.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private List<T> data;

    private boolean headerWithEmptyEnable;
    private boolean footerWithEmptyEnable;
    private boolean isUseEmpty = true;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private DiffUtil.ItemCallback<T> mDiffCallback;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childLongClickViewIds = new LinkedHashSet<>();

    private BaseLoadMoreModule mLoadMoreModule;
    private RecyclerView recyclerViewOrNull;
    private Context context;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<>();
        // Only LoadMoreModule is checked here; BRVAH's constructor also sets up its up-fetch and
        // draggable modules for adapters that implement those interfaces, and this stub never
        // does.
        if (this instanceof LoadMoreModule) mLoadMoreModule = new BaseLoadMoreModule(this);
    }

    // ------------------------------------------------------------------ to implement / override

    protected abstract void convert(VH holder, T item);

    /** Partial bind with the payloads of notifyItemChanged(position, payload). */
    protected void convert(VH holder, T item, List<Object> payloads) {
    }

    protected int getDefItemCount() {
        return data.size();
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    /** Called once for each new item holder (not for header/footer/empty/load-more rows). */
    protected void onItemViewHolderCreated(VH viewHolder, int viewType) {
    }

    // ------------------------------------------------------------------ RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (hasEmptyView()) {
            int count = 1;
            if (headerWithEmptyEnable && hasHeaderLayout()) count++;
            if (footerWithEmptyEnable && hasFooterLayout()) count++;
            return count;
        }
        int loadMore = mLoadMoreModule != null && mLoadMoreModule.hasLoadMoreView() ? 1 : 0;
        return getHeaderLayoutCount() + getDefItemCount() + getFooterLayoutCount() + loadMore;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            boolean header = headerWithEmptyEnable && hasHeaderLayout();
            switch (position) {
                case 0: return header ? HEADER_VIEW : EMPTY_VIEW;
                case 1: return header ? EMPTY_VIEW : FOOTER_VIEW;
                case 2: return FOOTER_VIEW;
                default: return EMPTY_VIEW;
            }
        }
        boolean hasHeader = hasHeaderLayout();
        if (hasHeader && position == 0) return HEADER_VIEW;
        int adjusted = hasHeader ? position - 1 : position;
        int dataSize = data.size();
        if (adjusted < dataSize) return getDefItemViewType(adjusted);
        adjusted -= dataSize;
        return adjusted < (hasFooterLayout() ? 1 : 0) ? FOOTER_VIEW : LOAD_MORE_VIEW;
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW;
    }

    private static View detached(View v) {
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(v);
        return v;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        switch (viewType) {
            case LOAD_MORE_VIEW: {
                VH vh = createBaseViewHolder(mLoadMoreModule.getLoadMoreView(parent));
                mLoadMoreModule.setupViewHolder(vh);
                return vh;
            }
            case HEADER_VIEW:
                return createBaseViewHolder(detached(mHeaderLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detached(mEmptyLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detached(mFooterLayout));
            default: {
                VH vh = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(vh, viewType);
                onItemViewHolderCreated(vh, viewType);
                return vh;
            }
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // BRVAH also calls the up-fetch module's autoUpFetch here before autoLoadMore; this stub
        // only triggers load-more.
        if (mLoadMoreModule != null) mLoadMoreModule.autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case LOAD_MORE_VIEW:
                mLoadMoreModule.convertLoadMoreView(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        if (mLoadMoreModule != null) mLoadMoreModule.autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case LOAD_MORE_VIEW:
                mLoadMoreModule.convertLoadMoreView(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Unlike BRVAH, no GridLayoutManager span-size lookup is installed here, so in a grid the
        // header, footer, empty and load-more rows take one span rather than the whole row; BRVAH
        // also marks them full-span in a StaggeredGridLayoutManager, which this stub does not.
        super.onAttachedToRecyclerView(recyclerView);
        recyclerViewOrNull = recyclerView;
        context = recyclerView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (recyclerViewOrNull == recyclerView) recyclerViewOrNull = null;
    }

    // ------------------------------------------------------------------ holders and clicks

    protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** Makes the holder of the adapter's VH class (found from the subclass's type arguments), else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        Class<?> vhClass = null;
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    // Only plain class arguments are matched; BRVAH also accepts a parameterized
                    // holder type by its raw class, which here leaves vhClass null and ends in a
                    // plain BaseViewHolder.
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        vhClass = (Class<?>) arg;
                        break;
                    }
                }
            }
            if (vhClass != null) break;
        }
        if (vhClass != null && vhClass != BaseViewHolder.class) {
            try {
                // Only a constructor taking a single View is tried: a non-static inner holder
                // class, which BRVAH builds by passing the adapter as the outer instance, makes
                // this throw, and a plain BaseViewHolder is returned instead.
                Constructor<?> ctor = vhClass.getDeclaredConstructor(View.class);
                ctor.setAccessible(true);
                return (VH) ctor.newInstance(view);
            } catch (Exception ignored) {
            }
        }
        return (VH) new BaseViewHolder(view);
    }

    protected void bindViewClickListener(VH viewHolder, int viewType) {
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                setOnItemClick(v, position - getHeaderLayoutCount());
            });
        }
        if (mOnItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return false;
                return setOnItemLongClick(v, position - getHeaderLayoutCount());
            });
        }
        if (mOnItemChildClickListener != null) {
            for (int id : childClickViewIds) {
                View child = viewHolder.itemView.findViewById(id);
                if (child == null) continue;
                if (!child.isClickable()) child.setClickable(true);
                child.setOnClickListener(v -> {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    setOnItemChildClick(v, position - getHeaderLayoutCount());
                });
            }
        }
        if (mOnItemChildLongClickListener != null) {
            for (int id : childLongClickViewIds) {
                View child = viewHolder.itemView.findViewById(id);
                if (child == null) continue;
                if (!child.isLongClickable()) child.setLongClickable(true);
                child.setOnLongClickListener(v -> {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return false;
                    return setOnItemChildLongClick(v, position - getHeaderLayoutCount());
                });
            }
        }
    }

    protected void setOnItemClick(View v, int position) {
        if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, v, position);
    }

    protected boolean setOnItemLongClick(View v, int position) {
        return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(this, v, position);
    }

    protected void setOnItemChildClick(View v, int position) {
        if (mOnItemChildClickListener != null) mOnItemChildClickListener.onItemChildClick(this, v, position);
    }

    protected boolean setOnItemChildLongClick(View v, int position) {
        return mOnItemChildLongClickListener != null && mOnItemChildLongClickListener.onItemChildLongClick(this, v, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) { mOnItemClickListener = listener; }
    public void setOnItemLongClickListener(OnItemLongClickListener listener) { mOnItemLongClickListener = listener; }
    public void setOnItemChildClickListener(OnItemChildClickListener listener) { mOnItemChildClickListener = listener; }
    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) { mOnItemChildLongClickListener = listener; }
    public OnItemClickListener getOnItemClickListener() { return mOnItemClickListener; }
    public OnItemLongClickListener getOnItemLongClickListener() { return mOnItemLongClickListener; }
    public OnItemChildClickListener getOnItemChildClickListener() { return mOnItemChildClickListener; }
    public OnItemChildLongClickListener getOnItemChildLongClickListener() { return mOnItemChildLongClickListener; }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) childClickViewIds.add(id);
    }

    public void addChildLongClickViewIds(int... viewIds) {
        for (int id : viewIds) childLongClickViewIds.add(id);
    }

    public LinkedHashSet<Integer> getChildClickViewIds() { return childClickViewIds; }
    public LinkedHashSet<Integer> getChildLongClickViewIds() { return childLongClickViewIds; }

    // ------------------------------------------------------------------ access

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getItemPosition(T item) {
        return item != null && !data.isEmpty() ? data.indexOf(item) : -1;
    }

    public Context getContext() {
        if (context == null && recyclerViewOrNull != null) context = recyclerViewOrNull.getContext();
        if (context == null) throw new IllegalStateException("Please get the context after onAttachedToRecyclerView()");
        return context;
    }

    public RecyclerView getRecyclerView() {
        if (recyclerViewOrNull == null) throw new IllegalStateException("Please get it after onAttachedToRecyclerView()");
        return recyclerViewOrNull;
    }

    public RecyclerView getRecyclerViewOrNull() {
        return recyclerViewOrNull;
    }

    /** The view with viewId in the item shown at layout position position, or null. */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerViewOrNull == null) return null;
        RecyclerView.ViewHolder vh = recyclerViewOrNull.findViewHolderForLayoutPosition(position);
        if (!(vh instanceof BaseViewHolder)) return null;
        return ((BaseViewHolder) vh).getViewOrNull(viewId);
    }

    public BaseLoadMoreModule getLoadMoreModule() {
        if (mLoadMoreModule == null) {
            throw new IllegalStateException("Please first implements LoadMoreModule");
        }
        return mLoadMoreModule;
    }

    /**
     * This stub only stores the callback and nothing here reads it, whereas BRVAH builds an async
     * differ from it that its setDiffNewData uses.
     */
    public void setDiffCallback(DiffUtil.ItemCallback<T> diffCallback) {
        mDiffCallback = diffCallback;
    }

    public DiffUtil.ItemCallback<T> getDiffCallback() {
        return mDiffCallback;
    }

    // ------------------------------------------------------------------ data changes

    private void compatibilityDataSizeChanged(int size) {
        if (data.size() == size) notifyDataSetChanged();
    }

    private void resetLoadMore() {
        if (mLoadMoreModule != null) mLoadMoreModule.reset();
    }

    /** Uses the given list itself as the data (null means a new empty list). */
    public void setNewInstance(List<T> list) {
        if (list == data) return;
        data = list != null ? list : new ArrayList<>();
        resetLoadMore();
        notifyDataSetChanged();
    }

    @Deprecated
    public void setNewData(List<T> list) {
        setNewInstance(list);
    }

    /** Replaces the contents of the data list by the given items. */
    public void setList(Collection<? extends T> list) {
        if (list != data) {
            data.clear();
            if (list != null && !list.isEmpty()) data.addAll(list);
        } else if (list != null && !list.isEmpty()) {
            List<T> copy = new ArrayList<>(list);
            data.clear();
            data.addAll(copy);
        } else {
            data.clear();
        }
        resetLoadMore();
        notifyDataSetChanged();
    }

    public void setData(int index, T item) {
        if (index >= data.size()) return;
        data.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, Collection<? extends T> newData) {
        data.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void removeAt(int position) {
        if (position >= data.size()) return;
        data.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internal, data.size() - internal);
    }

    public void remove(T item) {
        int index = data.indexOf(item);
        if (index == -1) return;
        removeAt(index);
    }

    // ------------------------------------------------------------------ header, footer, empty view

    public boolean hasHeaderLayout() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0;
    }

    public boolean hasFooterLayout() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0;
    }

    public int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return hasFooterLayout() ? 1 : 0;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    private LinearLayout newLayout(View child) {
        LinearLayout l = new LinearLayout(child.getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        // Always vertical, full width and wrap height: BRVAH's addHeaderView and addFooterView
        // also take an orientation and give a horizontal layout wrap width and full height.
        l.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return l;
    }

    private int headerViewPosition() {
        return hasEmptyView() && !headerWithEmptyEnable ? -1 : 0;
    }

    private int footerViewPosition() {
        if (hasEmptyView()) {
            if (!footerWithEmptyEnable) return -1;
            return headerWithEmptyEnable && hasHeaderLayout() ? 2 : 1;
        }
        return getHeaderLayoutCount() + data.size();
    }

    public int addHeaderView(View view) {
        return addHeaderView(view, -1);
    }

    public int addHeaderView(View view, int index) {
        if (mHeaderLayout == null) mHeaderLayout = newLayout(view);
        int childCount = mHeaderLayout.getChildCount();
        int i = index < 0 || index > childCount ? childCount : index;
        // detached first takes the view out of any parent it has; BRVAH adds the view as is, so
        // there ViewGroup.addView throws IllegalStateException for a view that already has a
        // parent.
        mHeaderLayout.addView(detached(view), i);
        if (mHeaderLayout.getChildCount() == 1) {
            int position = headerViewPosition();
            if (position != -1) notifyItemInserted(position);
        }
        return i;
    }

    public int addFooterView(View view) {
        return addFooterView(view, -1);
    }

    public int addFooterView(View view, int index) {
        if (mFooterLayout == null) mFooterLayout = newLayout(view);
        int childCount = mFooterLayout.getChildCount();
        int i = index < 0 || index > childCount ? childCount : index;
        // As with headers, a footer view that already has a parent is moved here, where BRVAH's
        // addView would throw IllegalStateException.
        mFooterLayout.addView(detached(view), i);
        if (mFooterLayout.getChildCount() == 1) {
            int position = footerViewPosition();
            if (position != -1) notifyItemInserted(position);
        }
        return i;
    }

    public void removeHeaderView(View header) {
        if (!hasHeaderLayout()) return;
        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) {
            int position = headerViewPosition();
            if (position != -1) notifyItemRemoved(position);
        }
    }

    public void removeFooterView(View footer) {
        if (!hasFooterLayout()) return;
        int position = footerViewPosition();
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0 && position != -1) notifyItemRemoved(position);
    }

    public void removeAllHeaderView() {
        if (!hasHeaderLayout()) return;
        mHeaderLayout.removeAllViews();
        int position = headerViewPosition();
        if (position != -1) notifyItemRemoved(position);
    }

    public void removeAllFooterView() {
        if (!hasFooterLayout()) return;
        int position = footerViewPosition();
        mFooterLayout.removeAllViews();
        if (position != -1) notifyItemRemoved(position);
    }

    public void setHeaderWithEmptyEnable(boolean enable) { headerWithEmptyEnable = enable; }
    public boolean getHeaderWithEmptyEnable() { return headerWithEmptyEnable; }
    public void setFooterWithEmptyEnable(boolean enable) { footerWithEmptyEnable = enable; }
    public boolean getFooterWithEmptyEnable() { return footerWithEmptyEnable; }
    public void setUseEmpty(boolean useEmpty) { isUseEmpty = useEmpty; }
    public boolean isUseEmpty() { return isUseEmpty; }

    /** The empty view shows (as the only data row) while the data list is empty. */
    public void setEmptyView(View emptyView) {
        int oldCount = getItemCount();
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        } else {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                ViewGroup.LayoutParams own = mEmptyLayout.getLayoutParams();
                own.width = lp.width;
                own.height = lp.height;
                mEmptyLayout.setLayoutParams(own);
            }
        }
        mEmptyLayout.removeAllViews();
        // A view with a parent is moved into the empty layout, where BRVAH adds it as is and
        // addView throws IllegalStateException.
        mEmptyLayout.addView(detached(emptyView));
        isUseEmpty = true;
        if (insert && hasEmptyView()) {
            int position = headerWithEmptyEnable && hasHeaderLayout() ? 1 : 0;
            if (getItemCount() > oldCount) notifyItemInserted(position);
            else notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(int layoutResId) {
        if (recyclerViewOrNull == null) return;
        setEmptyView(LayoutInflater.from(recyclerViewOrNull.getContext()).inflate(layoutResId, recyclerViewOrNull, false));
    }

    public void removeEmptyView() {
        if (mEmptyLayout != null) mEmptyLayout.removeAllViews();
    }

    public FrameLayout getEmptyLayout() {
        return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 ? null : mEmptyLayout;
    }

    public boolean hasEmptyView() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) return false;
        if (!isUseEmpty) return false;
        return data.isEmpty();
    }
}
