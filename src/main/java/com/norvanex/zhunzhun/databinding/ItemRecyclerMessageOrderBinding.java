/*
 * Gives typed access to the three views of the item_recycler_message_order layout: the Button
 * btnFillInfo, the LinearLayout emptyMessage and a RecyclerView. The static factories resolve a
 * component, using DataBindingUtil's default when none is passed. They then call inflateInternal
 * or bind with R.layout.item_recycler_message_order and cast the result to this abstract type,
 * whose subclass passes the three views into the constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.R;

public abstract class ItemRecyclerMessageOrderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFillInfo;

  @NonNull
  public final LinearLayout emptyMessage;

  @NonNull
  public final RecyclerView messageRecyclerView;

  public ItemRecyclerMessageOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnFillInfo, LinearLayout emptyMessage,
      RecyclerView messageRecyclerView) {
    // The super call registers the component, the root and the local field count, and only after
    // that are the three final view fields assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFillInfo = btnFillInfo;
    this.emptyMessage = emptyMessage;
    this.messageRecyclerView = messageRecyclerView;
  }

  public static ItemRecyclerMessageOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRecyclerMessageOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is non-null, the inflated view uses its layout parameters, and attachToRoot controls
    // whether the view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecyclerMessageOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // This only works if view is the root of an item_recycler_message_order layout, since the
    // inherited bind is asked for that layout id and its result is cast.
    return (ItemRecyclerMessageOrderBinding)bind(component, view, R.layout.item_recycler_message_order);
  }

  @Deprecated
  @NonNull
  public static ItemRecyclerMessageOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemRecyclerMessageOrderBinding)inflateInternal(inflater, R.layout.item_recycler_message_order, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecyclerMessageOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecyclerMessageOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false, so nothing is added to a view
    // group here.
    return (ItemRecyclerMessageOrderBinding)inflateInternal(inflater, R.layout.item_recycler_message_order, null, false, component);
  }
}
