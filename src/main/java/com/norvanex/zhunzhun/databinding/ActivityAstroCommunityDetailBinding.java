package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

/**
 * Typed view holder for the activity_astro_community_detail layout. Each public field is a view
 * from that layout, set once in the constructor and never null.
 */
public abstract class ActivityAstroCommunityDetailBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * _localFieldCount is handed unchanged to ViewDataBinding. The three views must come from the
     * same inflated layout as _root.
     */
    protected ActivityAstroCommunityDetailBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout loadingLayout, RecyclerView recyclerView,
        TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * Uses the app-wide default binding component, which is null when none has been set.
     */
    @NonNull
    public static ActivityAstroCommunityDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_astro_community_detail, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ActivityAstroCommunityDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the new view is added to root. A non-null root also supplies
        // layout params for the layout's top view.
        return ViewDataBinding.<ActivityAstroCommunityDetailBinding>inflateInternal(inflater, R.layout.activity_astro_community_detail, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the result is not attached. The layout_ attributes on the top
     * view only take effect once it is added to a parent.
     */
    @NonNull
    public static ActivityAstroCommunityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_astro_community_detail, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ActivityAstroCommunityDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityAstroCommunityDetailBinding>inflateInternal(inflater, R.layout.activity_astro_community_detail, null, false, component);
    }

    /**
     * The view must be the top view of an inflated activity_astro_community_detail layout, because
     * the result is cast to this type.
     */
    public static ActivityAstroCommunityDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ActivityAstroCommunityDetailBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ActivityAstroCommunityDetailBinding)bind(component, view, R.layout.activity_astro_community_detail);
    }
}
