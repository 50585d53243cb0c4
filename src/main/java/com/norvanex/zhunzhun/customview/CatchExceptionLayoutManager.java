package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBounds
 * crash RecyclerView throws when its data changes between a notify and the next layout: the
 * layout pass is dropped and logged instead.
 */
public class CatchExceptionLayoutManager extends LinearLayoutManager {

    private static final String TAG = "CatchExceptionLM";

    public CatchExceptionLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren", e);
        }
    }
}
