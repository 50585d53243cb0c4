/*
 * Item-click listener for a BaseQuickAdapter list. It keeps an activity and four values fixed when
 * it is built. On every item tap it passes them, with the adapter, the tapped view and the row
 * position, to AskTalentPuzzleActivity.onExpertItemClick.
 */
package com.norvanex.zhunzhun.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import l3.k1_2;

public final class AskTalentPuzzleItemClickListener implements OnItemClickListener {
    public final AskTalentPuzzleActivity activity;
    public final k1_2.h_2 primaryItem;
    public final k1_2.h_2 quaternaryItem;
    public final k1_2.f_2 secondaryItem;
    public final k1_2.h_2 tertiaryItem;

    public AskTalentPuzzleItemClickListener(k1_2.h_2 primaryItem, k1_2.f_2 secondaryItem, AskTalentPuzzleActivity activity, k1_2.h_2 tertiaryItem, k1_2.h_2 quaternaryItem) {
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
        this.activity = activity;
        this.tertiaryItem = tertiaryItem;
        this.quaternaryItem = quaternaryItem;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Three parameters are k1_2.h_2, so the compiler would not catch a reordered argument. The
        // order here must match onExpertItemClick exactly.
        AskTalentPuzzleActivity.onExpertItemClick(this.primaryItem, this.secondaryItem, this.activity, this.tertiaryItem, this.quaternaryItem, baseQuickAdapter, view, position);
    }
}
