/*
 * Click listener that holds one activity and seven values fixed when it is built. On every click
 * it passes all of them, plus the clicked view, to AskTalentPuzzleActivity.onPayButtonClick.
 */
package com.norvanex.zhunzhun.activity;

import android.view.View;

import l3.k1_2;

public final class AskTalentPuzzleClickListener implements View.OnClickListener {
    public final AskTalentPuzzleActivity activity;
    public final k1_2.d_2 extraItem;
    public final String label;
    public final k1_2.h_2 primaryItem;
    public final String quaternaryItem;
    public final k1_2.f_2 secondaryItem;
    public final k1_2.h_2 tag;
    public final k1_2.f_2 tertiaryItem;

    public AskTalentPuzzleClickListener(k1_2.h_2 primaryItem, k1_2.f_2 secondaryItem, AskTalentPuzzleActivity activity, k1_2.f_2 tertiaryItem, k1_2.d_2 extraItem, String label, k1_2.h_2 tag, String quaternaryItem) {
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
        this.activity = activity;
        this.tertiaryItem = tertiaryItem;
        this.extraItem = extraItem;
        this.label = label;
        this.tag = tag;
        this.quaternaryItem = quaternaryItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The static handler receives the same fields on each click, since they are final. The
        // argument order must match onPayButtonClick's parameter list exactly, because several
        // parameters share a type and a swap would still compile.
        AskTalentPuzzleActivity.onPayButtonClick(this.primaryItem, this.secondaryItem, this.activity, this.tertiaryItem, this.extraItem, this.label, this.tag, this.quaternaryItem, view);
    }
}
